package unnamed;

import java.util.Vector;

public class LabelLayout
{

    /**
     * True only when every point, widened by markerWidth/2 on each side and extended markerHeight
     * upward, stays inside 0..width across and 0..height down. An empty array returns true. With
     * markerWidth=10, markerHeight=8, width=100, height=50, the point (3,20) fails because 3-5 < 0.
     */
    public static boolean fitsWithin(int points[][], int width, int height, int markerWidth, int markerHeight)
    {
        for(int i = 0; i < points.length; i++)
            if(points[i][0] + markerWidth / 2 > width || points[i][1] > height || points[i][1] - markerHeight < 0 || points[i][0] - markerWidth / 2 < 0)
                return false;

        return true;
    }

    /**
     * Builds one TreeItem per index below count, so vector and points need at least count entries. model is
     * set only by the Region constructor; built with the no-arg constructor, model.getPoint throws
     * NullPointerException.
     */
    public final Vector createLandmarks(int count, Vector vector, int points[][])
    {
        Vector vector1 = new Vector(0, 1);
        for(int j = 0; j < count; j++)
        {
            Rect rect = (Rect)vector.elementAt(j);
            int x = points[j][0];
            int y = points[j][1];
            TreeItem labellandmark = new TreeItem(model.getPoint(j), rect, new Rect(0, 0, x, y), false, false, true);
            vector1.addElement(labellandmark);
        }

        return vector1;
    }

    /**
     * Numbers only items whose isGroup() is true, from 0 upward in vector order. Other items keep
     * whatever index they had.
     */
    public static void assignIndices(Vector vector)
    {
        int i = 0;
        for(int j = 0; j < vector.size(); j++)
        {
            TreeItem labellandmark = (TreeItem)vector.elementAt(j);
            if(labellandmark.isGroup())
            {
                labellandmark.setIndex(i);
                i++;
            }
        }

    }

    /**
     * The caller's vector is changed: every grouped item is removed from it while the outer loop
     * runs. The counter i is increased before and again inside the name, so clusters are named
     * "MultiLandmark1", "MultiLandmark3", and so on.
     */
    public final Vector clusterLandmarks(Vector vector, Bitmap markerImage)
    {
        int i = 0;
        boolean flag = false;
        Vector obj = new Vector();
        Vector clt = new Vector();
        for(int j = 0; j < vector.size(); j++)
        {
            TreeItem label = (TreeItem)vector.elementAt(j);
            flag = false;
            for(int l = 0; l < vector.size(); l++)
            {
                TreeItem label2 = (TreeItem)vector.elementAt(l);
                if(label.equals(label2))
                    continue;
                int y = label.getPosition().getHeight();
                int otherY = label2.getPosition().getHeight();
                int x = label.getPosition().getWidth();
                int otherX = label2.getPosition().getWidth();
                if(Math.abs(y - otherY) < markerImage.getHeight() && Math.abs(x - otherX) < markerImage.getWidth())
                {
                    flag = true;
                    clt.addElement(label2);
                }
            }

            if(flag)
                clt.addElement(label);
            // Removes every item in clt from the caller's vector, the current label included.
            for(int len = 0; len < clt.size(); len++)
                vector.removeElement(clt.elementAt(len));

            if(clt.size() > 0)
            {
                i++;
                Rect _centroid = centroid(clt);
                // With a centroid width of 100 and markerImage width 20, the box spans 90..110. Its
                // bottom is the centroid height and its top is that height minus markerImage height.
                int left = _centroid.getWidth() - markerImage.getWidth() / 2;
                int right = _centroid.getWidth() + markerImage.getWidth() / 2;
                int bottom = _centroid.getHeight();
                int top = _centroid.getHeight() - markerImage.getHeight();
                Rect box = new Rect(left, top, right, bottom);
                TreeItem newLm = new TreeItem((new StringBuffer("MultiLandmark")).append(String.valueOf(i++)).toString(), box, _centroid, false, true, true);
                for(int k = 0; k < clt.size(); k++)
                {
                    TreeItem orig = (TreeItem)clt.elementAt(k);
                    newLm.addChild(orig);
                }

                obj.addElement(newLm);
                clt.removeAllElements();
                j--;
                continue;
            }
            obj.addElement(label);
        }

        return obj;
    }

    /**
     * The vector must not be empty, because firstElement throws NoSuchElementException. Integer
     * division truncates, so end widths 3 and 4 average to 3. The result sits at the origin.
     */
    private static Rect centroid(Vector vector)
    {
        int widthSum = 0;
        int heightSum = 0;
        int width = 0;
        int height = 0;
        int size = vector.size();
        TreeItem first = (TreeItem)vector.firstElement();
        width = first.getPosition().getWidth();
        height = first.getPosition().getHeight();
        widthSum += width;
        heightSum += height;
        for(int i = 1; i < vector.size(); i++)
        {
            TreeItem landmark = (TreeItem)vector.elementAt(i);
            width = landmark.getPosition().getWidth();
            height = landmark.getPosition().getHeight();
            widthSum += width;
            heightSum += height;
        }

        int meanWidth = widthSum / size;
        int meanHeight = heightSum / size;
        Rect newSize;
        newSize = new Rect();
        newSize.setSize(0, 0, meanWidth, meanHeight);
        return newSize;
    }

    /**
     * Each box is centred across the point, half the bitmap width to each side, and reaches the
     * bitmap height below y. The point (50,40) with width 20 and height 10 gives (40,30,60,40).
     */
    public static Vector boxesFromPoints(int points[][], Bitmap bitmap)
    {
        Vector obj = new Vector();
        for(int i = 0; i < points.length; i++)
        {
            int left = points[i][0] - bitmap.getWidth() / 2;
            int right = points[i][0] + bitmap.getWidth() / 2;
            int bottom = points[i][1];
            int top = points[i][1] - bitmap.getHeight();
            Rect rp = new Rect(left, top, right, bottom);
            obj.addElement(rp);
        }

        return obj;
    }

    /**
     * Each offset from origin is scaled by 256 and added to the pixel center, and the cast
     * truncates toward zero. With origin=(1.0,2.0), point (1.5,2.25) and center=(10,20), the
     * result is (138,84).
     */
    public static int[][] projectToPixels(float origin[], float points[][], int center[])
    {
        int ai1[][] = new int[points.length][2];
        for(int i = 0; i < points.length; i++)
        {
            float x1 = points[i][0];
            float x0 = origin[0];
            float fx = x1 - x0;
            fx = fx * 256F;
            fx = 0.0F + fx;
            float fx2 = center[0] + fx;
            float y1 = points[i][1];
            float y0 = origin[1];
            float fy = y1 - y0;
            fy = fy * 256F;
            fy = 0.0F + fy;
            float fy2 = center[1] + fy;
            int x_right = (int)fx2;
            int y_bottom = (int)fy2;
            ai1[i][0] = x_right;
            ai1[i][1] = y_bottom;
        }

        return ai1;
    }

    public final float[][] projectAll(Region region, int zoomLevel)
    {
        float fi[][] = new float[region.size()][2];
        for(int i = 0; i < region.size(); i++)
        {
            LabelInfo point = region.getPoint(i);
            // Latitude goes first, longitude second.
            float mp[] = mercatorProject(point.latitude, point.longitude, zoomLevel);
            fi[i][0] = mp[0];
            fi[i][1] = mp[1];
        }

        return fi;
    }

    /**
     * Both results are in units where 2^zoomLevel spans the whole axis. Longitude 0 at zoom 2
     * gives x=2, and latitude 0 gives y=2, the middle.
     */
    public static float[] mercatorProject(double lat, double lon, int zoomLevel)
    {
        double longs = lon;
        PowerCalculator calc = new PowerCalculator();
        float res[] = new float[2];
        lat = Math.toRadians(lat);
        float latf = (float)lat;
        float scale = (float)calc.power(2D, zoomLevel);
        float x = (float)((longs + 180D) / 360D * scale);
        double secPlusTan = Math.tan(latf) + 1.0D / Math.cos(latf);
        // natural log: binary exponent times ln 2 plus a short series for the mantissa
        long bits = Double.doubleToLongBits(secPlusTan);
        // Holds only for positive inputs, which tan+sec is for latitudes strictly between -90 and
        // 90. The sign bit is masked away, and zero or subnormal inputs are not handled.
        // 4.503599627370496E15 is 2^52, so the mantissa falls in [1,2).
        long exponent = ((0x7ff0000000000000L & bits) >> 52) - 1023L;
        double mantissa = (0xfffffffffffffL & bits) / 4.503599627370496E15 + 1.0D;
        double series = 0.0D;
        double ratio = (mantissa - 1.0D) / (mantissa + 1.0D);
        for(int n = 1; n < 10; n += 2)
            series += calc.power(ratio, n) / n;
        float y = (float)((1.0D - (series * 2D + exponent * 0.6931471805599453D) / 3.141592653589793D) * scale / 2D);
        res[0] = x;
        res[1] = y;
        return res;
    }

    public LabelLayout()
    {
    }

    public LabelLayout(Region region)
    {
        model = region;
    }

    private Region model;

	public static int maxOfThree(int a, int b, int c)
	{
		int first_max = Math.max(a, b);
		int second_max = Math.max(first_max, c);
		return second_max;
	}

	/**
	 * Expects ai sorted ascending and returns the index before the first element >= _key. If _key
	 * <= ai[0], the result is -1. For {0,10,20} with key 15, the result is 1. A key above every
	 * element gives length-2, or 0 for arrays shorter than 2.
	 */
	public static short findBucket(short ai[], short _key)
	{
		for(int i = 0; i < ai.length; i++)
			if(_key <= ai[i])
				return (short)(i - 1);

		return (short)Math.max(0, ai.length - 2);
	}

    /**
     * Scales by the entry's "m" value over 60, so an "m" of 120 doubles the input.
     */
    public static float scaleByUnit(float incoming, byte unit)
    {
        return (float) (incoming * (Engine.getGraphics().getFont(unit, (byte)1).stringWidth("m") / 60D));
    }
}
