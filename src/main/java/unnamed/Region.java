/*
 * Stores a latitude/longitude pair, a level and a Vector of points, which size and getPoint read
 * back by index.
 */
package unnamed;

import java.util.Vector;

 public final class Region extends Component implements Holder {

     private double latitude;
     private double longitude;
     private Vector points;
     private int level;

 	public Region(String name, double latitude, double longitude, Vector points, int level) {
 		this.latitude = latitude;
 		this.longitude = longitude;
 		this.points = points;
 		this.level = level;
 	}

 	public final double getLatitude(){
          return latitude;
     }

      public final double getLongitude(){
          return longitude;
      }

      public final int size() {
         return points.size();
      }

      /**
       * index must lie from 0 to size()-1, or Vector throws; each stored element must be a
       * LabelInfo for the cast to succeed.
       */
      public final LabelInfo getPoint(int index) {
     	return (LabelInfo) points.elementAt(index);
      }

      public final int getLevel() {
         return level;
      }
 }
