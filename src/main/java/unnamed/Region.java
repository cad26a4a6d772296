package unnamed;

import java.util.Vector;

 /**
  * Stores the points Vector by reference as passed, together with an origin and a level.
  */
 public final class Region extends Component implements Holder {

     private double originX;
     private double originY;
     private Vector points;
     private int level;

 	public Region(String name, double x, double y, Vector points2, int level2) {
 		originX = x;
 		originY = y;
 		this.points = points2;
 		level = level2;
 	}

 	public final double getOriginX(){
          return originX;
     }

      public final double getOriginY(){
          return originY;
      }

      public final int size() {
         return points.size();
      }

      /**
       * Elements must be LabelInfo, or the cast fails.
       */
      public final LabelInfo getPoint(int index) {
     	return (LabelInfo) points.elementAt(index);
      }

      public final int getLevel() {
         return level;
      }
 }
