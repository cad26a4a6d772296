package unnamed;

import java.util.Vector;

public class LabelLayout
{

    /**
     * True only when every point, widened by k/2 on each side and extended l upward, stays inside
     * 0..i across and 0..j down. An empty array returns true. With k=10, l=8, i=100, j=50, the
     * point (3,20) fails because 3-5 < 0.
     */
    public static boolean fitsWithin(int ai[][], int i, int j, int k, int l)
    {
        for(int i1 = 0; i1 < ai.length; i1++)
            if(ai[i1][0] + k / 2 > i || ai[i1][1] > j || ai[i1][1] - l < 0 || ai[i1][0] - k / 2 < 0)
                return false;

        return true;
    }

    /**
     * Builds one TreeItem per index below i, so vector and ai need at least i entries. model is
     * set only by the Region constructor; built with the no-arg constructor, model.getPoint throws
     * NullPointerException.
     */
    public final Vector createLandmarks(int i, Vector vector, int ai[][])
    {
        Vector vector1 = new Vector(0, 1);
        for(int j = 0; j < i; j++)
        {
            Rect rect = (Rect)vector.elementAt(j);
            int k = ai[j][0];
            int l = ai[j][1];
            TreeItem labellandmark = new TreeItem(model.getPoint(j), rect, new Rect(0, 0, k, l), false, false, true);
            vector1.addElement(labellandmark);
        }

        return vector1;
    }

    /**
     * Numbers only items whose isNamed() is true, from 0 upward in vector order. Other items keep
     * whatever index they had.
     */
    public static void assignIndices(Vector vector)
    {
        int i = 0;
        for(int j = 0; j < vector.size(); j++)
        {
            TreeItem labellandmark;
            if((labellandmark = (TreeItem)vector.elementAt(j)).isNamed())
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
    public final Vector clusterLandmarks(Vector vector, Bitmap k)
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
                int fwTest_width1 = label.getEnd().getHeight();
                int fwTest_height1 = label2.getEnd().getHeight();
                int fwTest_width2 = label.getEnd().getWidth();
                int fwTest_height2 = label2.getEnd().getWidth();
                if(Math.abs(fwTest_width1 - fwTest_height1) < k.getHeight() && Math.abs(fwTest_width2 - fwTest_height2) < k.getWidth())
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
                Rect random = _centroid;
                Bitmap side = k;
                Rect fwTest_side1 = random;
                // With a centroid width of 100 and k width 20, the box spans 90..110. Its top is
                // the centroid height and its bottom is that height minus k height.
                int fwTest_side1_width = fwTest_side1.getWidth() - side.getWidth() / 2;
                int fwTest_side1_height = fwTest_side1.getWidth() + side.getWidth() / 2;
                int fwTest_side2_width = fwTest_side1.getHeight();
                int fwTest_side2_height = fwTest_side1.getHeight() - side.getHeight();
                Rect _leftLandmark = new Rect(fwTest_side1_width, fwTest_side2_height, fwTest_side1_height, fwTest_side2_width);
                TreeItem newLm = new TreeItem((new StringBuffer("MultiLandmark")).append(String.valueOf(i++)).toString(), _leftLandmark, _centroid, false, true, true);
                for(int k2 = 0; k2 < clt.size(); k2++)
                {
                    TreeItem orig = (TreeItem)clt.elementAt(k2);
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
        TreeItem label = (TreeItem)vector.firstElement();
        width = label.getEnd().getWidth();
        height = label.getEnd().getHeight();
        widthSum += width;
        heightSum += height;
        for(int i = 1; i < vector.size(); i++)
        {
            TreeItem label1 = (TreeItem)vector.elementAt(i);
            width = label1.getEnd().getWidth();
            height = label1.getEnd().getHeight();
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
    public static Vector boxesFromPoints(int ai[][], Bitmap bitmap)
    {
        Vector obj = new Vector();
        for(int i = 0; i < ai.length; i++)
        {
            int x_left = ai[i][0] - bitmap.getWidth() / 2;
            int x_right = ai[i][0] + bitmap.getWidth() / 2;
            int y_top = ai[i][1];
            int y_bottom = ai[i][1] - bitmap.getHeight();
            Rect rp = new Rect(x_left, y_bottom, x_right, y_top);
            obj.addElement(rp);
        }

        return obj;
    }

    /**
     * Each offset from af is scaled by 256 and added to the pixel origin ai, and the cast
     * truncates toward zero. With af=(1.0,2.0), point (1.5,2.25) and ai=(10,20), the result is
     * (138,84).
     */
    public static int[][] projectToPixels(float af[], float af1[][], int ai[])
    {
        int ai1[][] = new int[af1.length][2];
        for(int i = 0; i < af1.length; i++)
        {
            float x1 = af1[i][0];
            float x0 = af[0];
            float fx = x1 - x0;
            fx = fx * 256F;
            fx = 0.0F + fx;
            float fx2 = ai[0] + fx;
            float y1 = af1[i][1];
            float y0 = af[1];
            float fy = y1 - y0;
            fy = fy * 256F;
            fy = 0.0F + fy;
            float fy2 = ai[1] + fy;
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
            LabelInfo _geopzero = region.getPoint(i);
            // The point's x is passed as latitude and its y as longitude.
            float mp[] = mercatorProject(_geopzero.x, _geopzero.y, zoomLevel);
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
        float ny = (float)calc.power(2D, zoomLevel);
        float x = (float)((longs + 180D) / 360D * ny);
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
        float y = (float)((1.0D - (series * 2D + exponent * 0.6931471805599453D) / 3.141592653589793D) * ny / 2D);
        res[0] = x;
        res[1] = y;
        return res;
    }

    public LabelLayout()
    {
    }

    public LabelLayout(Region g1)
    {
        model = g1;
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
        return (float) (incoming * (double)(Engine.getGraphics().createSubRegion(unit, (byte)1).stringWidth("m") / 60D));
    }
}
