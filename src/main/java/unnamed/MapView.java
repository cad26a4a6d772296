/*
 * Shows a static map image fetched over HTTP for a set of points, with a marker for each point or
 * each group, and lets keys or touches move the selection between markers. The constructor picks a
 * zoom level, downloads the map and builds the markers through LabelLayout. paint then draws the
 * map, every marker, and the checked marker's text in a strip below the map. The selection is the
 * checked flag on the markers: findSelected reads it, and pickNext and pickPrevious move it.
 * Choosing a marker sends 10 for a single marker or 20 for a group.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class MapView extends Element
{
	/**
	 * Marker bitmaps for single and grouped markers, each in a plain and a selected form.
	 * markerImage's size also drives the zoom fit test and the building of boxes and clusters.
	 */
	private Bitmap markerImage = null;
	private Bitmap markerSelImage = null;
	private Bitmap multiMarkerImage = null;
	private Bitmap multiMarkerSelImage = null;
	private Renderer imageLoader = Engine.getGraphics();
	/**
	 * Intermediate results of marker building: candidates holds boxes made from the projected
	 * points, and groups holds what createLandmarks builds from them.
	 */
	private Vector groups, candidates;
	/**
	 * Markers that are drawn and navigated, each a TreeItem whose checked flag marks the
	 * selection. It stays null when there are no points or no groups were built; paint, key and
	 * touch handling then skip marker work.
	 */
	private Vector markers;
	private Bitmap mapImage = null;
	private Region mapLocation;
	private int type;
	private LabelLayout helper;
	private int width, height;
	/**
	 * Strip directly below the map, three title-font lines tall, used as the clip for the selected
	 * marker's text.
	 */
	private Rect infoBounds;
	
	public MapView (int id, PointListener target, int x1, int y1, int mapWidth,
					int mapHeight, Region mapLocationParam, int mapType)
	{
		super(id, target, new Rect(0, y1, mapWidth, y1 + mapHeight));
		this.mapLocation = mapLocationParam;
		this.type = mapType;
		this.height = mapHeight;
		this.width = mapWidth;
		this.helper = new LabelLayout(mapLocationParam);
		// The requested map size is written as width x height, for example 240x180. center is the
		// pixel middle of the map, around which the points are projected.
		String sizeParam = Integer.toString(width) + "x" + Integer.toString(height);
		int center[] = new int[2];
		center[0] = width/2;
		center[1] = height/2;
		String centerParam = String.valueOf(mapLocation.getLatitude()) + ","
				+ String.valueOf(mapLocation.getLongitude());
		this.markerImage = imageLoader.loadBitmap("/marker_wiki.png");
		this.markerSelImage = imageLoader.loadBitmap("/marker_wiki_sel.png");
		this.multiMarkerImage = imageLoader.loadBitmap("/marker_wiki_multi.png");
		this.multiMarkerSelImage = imageLoader.loadBitmap("/marker_wiki_multi_sel.png");
		// With no points nothing is loaded, so mapImage stays null and paint returns false.
		if (mapLocation.size() != 0) {
			// Zoom search: starting at 1, each pass projects every point around center and moves
			// one level in while the points fit. The first level that does not fit steps back one
			// level, and the loop runs once more so that projection matches the final zoom. For
			// example, if the points fit at levels 1 to 4 but not at 5, the result is zoom 4.
			// Reaching 15 stops without a fit test, and a failure already at 1 ends at 0.
			int zoom = 1;
			int projection[][];
			boolean steppedBack = false;
			// zoom in while all markers still fit, then step back one level
			do {
				projection = LabelLayout.projectToPixels(
							 LabelLayout.mercatorProject(mapLocation.getLatitude(), mapLocation.getLongitude(), zoom),
							 helper.projectAll(mapLocation, zoom),
							 center);
				 if (zoom != 15 && zoom != 0 && !steppedBack) {
					 if (!LabelLayout.fitsWithin(projection, width, height, markerImage.getWidth(), markerImage.getHeight())) {
						 zoom--;
						 steppedBack = true;
					 } else {
						 zoom++;
					 }
				 }
				 else {
					 break;
				 }
			} while (true);
			// The URL carries the chosen zoom, the location's latitude and longitude as the
			// center, and the pixel size: the same values the projection used.
			String url = "http://maps.google.com/maps/api/staticmap?sensor=false&zoom="
							+ Integer.toString(zoom) + "&center=" + centerParam + "&size="
							+ sizeParam + "&maptype=hybrid&markers=color%2Ablue";	
			// A failed download leaves mapImage null. Markers are still built, but paint draws
			// no map and returns false.
			try {
				this.mapImage = downloadImage(url);
			}
			catch (IOException e){
				e.printStackTrace();
			}
			// Markers come from the same projection: boxes around the projected points, then
			// landmarks built from those boxes, then clustering into markers. clusterLandmarks
			// runs only when createLandmarks returned a vector.
			candidates = LabelLayout.boxesFromPoints(projection, markerImage);
			groups = helper.createLandmarks(mapLocation.size(), candidates, projection);
			markers = null;
			if (groups != null){
				markers = helper.clusterLandmarks(groups, markerImage);
			}
			if (markers != null && markers.size() > 0) {
				// After indices are assigned, the first marker is checked, so findSelected has a
				// selection to start from for keys and touches.
				LabelLayout.assignIndices(markers);
				((TreeItem)markers.firstElement()).setChecked(true);
				markers.firstElement();
			}
			TextMetrics tm = Engine.getGraphics().getFont((byte) 0, (byte) 2);
			// infoBounds starts at the element's bottom edge and spans its full width.
			infoBounds = new Rect(0, this.bounds.getBottom(), bounds.getRight(),
						 this.bounds.getBottom() + 3 * tm.getHeight());
		}
	}
	
	/**
	 * Reads the whole response body in 1024-byte chunks into memory, then decodes it as a bitmap.
	 * The finally block closes the connection and the stream whether reading succeeds or throws,
	 * and any IOException passes to the caller.
	 */
	private static Bitmap downloadImage(String url) throws IOException {
		Renderer g2D = Engine.getGraphics();
	    HttpConnection hpc = null;
	    DataInputStream dis = null;
	    Bitmap bitmap = null;

	    try {
	      hpc = (HttpConnection) Connector.open(url);

	      long length = hpc.getLength();

	      dis = new DataInputStream(hpc.openInputStream());
	      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	      byte[] chunk = new byte[1024];
	      int n;
	      while ((n = dis.read(chunk)) != -1) {
	        buffer.write(chunk, 0, n);
	      }
	      byte[] imageData = buffer.toByteArray();
	      // getLength is negative when the server sends no length. Otherwise, receiving fewer
	      // bytes than announced, say 3000 of 4096, throws EOFException instead of decoding a cut
	      // image.
	      if (length >= 0 && imageData.length < length) {
	        throw new EOFException();
	      }
	      bitmap = g2D.decodeBitmap(imageData, 0);
	    } finally {
	      if (hpc != null) {
	        hpc.close();
	      }

	      if (dis != null) {
	        dis.close();
	      }
	    }
	    return bitmap;
	  }
	
	public final boolean paint()
	{	
		Renderer g2D = Engine.getGraphics();
		// Drawing is clipped to the map's bounds. Without a downloaded map only the clip is set,
		// and paint returns false.
		g2D.setClip(bounds);
		if (mapImage != null) {
			g2D.drawBitmap(mapImage, 0, bounds.getTop());
			if (markers == null)
				return true;
			for (int i = 0; i < markers.size(); i++)
			{
				g2D.setClip(bounds);
				TreeItem marker;
				int markerX, markerY;
				marker = (TreeItem) markers.elementAt(i);
				// Each marker image sits with its bottom center on the marker's point, using the
				// position's getWidth and getHeight as x and y. For example, a point at 100,80
				// with a 20 by 30 image draws at 90,50, shifted down by the map's top.
				markerX = marker.getPosition().getWidth() - markerImage.getWidth()/2;
				markerY = marker.getPosition().getHeight() - markerImage.getHeight();
				String thirdLine;
				TextMetrics titleMetrics = g2D.getFont((byte) 0, (byte) 2);
				TextMetrics textMetrics = g2D.getFont((byte) 0, (byte) 1);
				short lines[];
				// Unchecked markers draw only their image, multi or single. A checked marker also
				// writes its text, with the clip switched to infoBounds for that text.
				if (marker.isGroup() && !marker.isChecked()){
					g2D.drawBitmap(multiMarkerImage, markerX, markerY + bounds.getTop());
				}
				else if (!marker.isChecked() && !marker.isGroup()){
					g2D.drawBitmap(markerImage, markerX, markerY + bounds.getTop());
				}
				else {
					if (marker.isGroup())
					{
						g2D.drawBitmap(multiMarkerSelImage, markerX, markerY + bounds.getTop());
						g2D.setColor(0);
						g2D.setFont(textMetrics);
						g2D.setClip(infoBounds);
						String tt;
						// A group's text is its members' titles joined with commas, then wrapped
						// to the map width.
						tt = ((TreeItem)marker.getChildren().elementAt(0)).getTitle();
						for (int j = 1; j < marker.getChildren().size(); j++)
						{
							tt = tt + ", " + ((TreeItem)marker.getChildren().elementAt(j)).getTitle();
						}
						lines = splitLines(tt, 0, textMetrics);
						if (lines == null)
							g2D.drawString(tt, 0, bounds.getBottom());
						else {
							// Two break entries mean two lines, and the second line runs through
							// lines[1] inclusive. With more entries, only the first three lines
							// are drawn.
							if (lines.length == 2) {
								g2D.drawString(tt.substring(0, lines[0]), 0, bounds.getBottom());
								g2D.drawString(tt.substring(lines[0], lines[1]+1).trim(),
											   0, bounds.getBottom() + textMetrics.getHeight());
							}
							else {
								// With three lines the last entry is the string's last index, not an end.
								if (lines.length == 3)
									lines[2]++;
								g2D.drawString(tt.substring(0, lines[0]).trim(),  0, bounds.getBottom());
								g2D.drawString(tt.substring(lines[0], lines[1]).trim(), 0,
										bounds.getBottom() + textMetrics.getHeight());
								int textSize = tt.substring(lines[0], lines[1]).length();
								int textAddSize = tt.substring(lines[1], lines[2]).length();
								// The third line is shown whole only when it is more than 3
								// characters shorter than the second, which leaves room on the
								// line. For example, with a second line of 20 characters, a third
								// line of 16 draws as is, while one of 18 is cut and given an
								// ellipsis.
								if (textAddSize + 3 < textSize)
									g2D.drawString(tt.substring(lines[1], lines[2]).trim(),
											   0, bounds.getBottom() + 2 * textMetrics.getHeight());
								else {
									// Here the third line ends early to make room for "...". trimmed
									// counts the whitespace trim drops, and the end moves to
									// lines[2] + trimmed - 3. For example, 2 trimmed spaces make it end
									// 1 character before lines[2].
									thirdLine = tt.substring(lines[1], lines[2]);
									int trimmed = thirdLine.length() - thirdLine.trim().length();
									g2D.drawString( tt.substring(lines[1],
											lines[2] + trimmed  - 3).trim() + "...",
											0, bounds.getBottom() + 2 * textMetrics.getHeight());
								}
							}
						}
					}
					else
					{
						g2D.setClip(bounds);
						g2D.drawBitmap(markerSelImage, markerX, markerY + bounds.getTop());
						g2D.setColor(0);
						g2D.setFont(titleMetrics);
						g2D.setClip(infoBounds);
						lines = splitLines(marker.getTitle(), 0, titleMetrics);
						if (lines == null)
							g2D.drawString(marker.getTitle(), 0, bounds.getBottom());
						else {
							// A wrapped title is kept to one line: it is cut 3 characters before
							// its first break and ends in an ellipsis.
							g2D.drawString(marker.getTitle().substring(0, lines[0] - 3).trim() + "...", 0, bounds.getBottom());
						}
						g2D.setFont(textMetrics);
						lines = splitLines(marker.getSubtitle(), 0, textMetrics);
						if (lines == null)
							g2D.drawString(marker.getSubtitle(), 0, bounds.getBottom() + textMetrics.getHeight());
						else {
							// With two lines the last entry is the string's last index, not an end.
							if (lines.length == 2)
								lines[1]++;
							g2D.drawString(marker.getSubtitle().substring(0, lines[0]).trim(), 0,
										   bounds.getBottom() + 1 * textMetrics.getHeight());
							int textSize = marker.getSubtitle().substring(0, lines[0]).length();
							int textAddSize = marker.getSubtitle().substring(lines[0], lines[1]).length();
							// The subtitle's second line follows the same rule as a group's third
							// line, compared against the length of the subtitle's first line.
							if (textAddSize + 3 < textSize) {
								g2D.drawString(marker.getSubtitle().substring(lines[0], lines[1]).trim(), 0,
										   bounds.getBottom() + 2 * textMetrics.getHeight());
							}
							else {
								String secondLine = marker.getSubtitle().substring(lines[0], lines[1]);
								int trimmed = secondLine.length() - secondLine.trim().length();
								g2D.drawString(marker.getSubtitle().substring(lines[0],
											   lines[1]  + trimmed  - 3).trim() + "...",
											   0, bounds.getBottom() + 2 * textMetrics.getHeight());
							}
						}
					}
				}
			}
			return true;
		}
	
		else
			return false;
	}
	
	private short[] splitLines(String text, int width, TextMetrics tm) {
		// Wraps text to the downloaded map image's width, so it relies on mapImage being non-null,
		// as it is whenever paint reaches this call.
		return StringUtil.wrapLines(text, tm, 0, true, mapImage.getWidth(), 0, 0);
	}
	
	public final void onTick (long frames)
	{
	}
	
	public final boolean handleKey (int code)
	{
		return false;
	}
	
	public final boolean handleKeyRepeated (int keyCode)
	{
		// Held keys repeat the release handling, so holding a direction keeps moving the
		// selection.
		return handleKeyReleased(keyCode);
	}

	public final boolean handleKeyReleased (int action)
	{
		// Key codes fall into five groups of three. The first and third groups move the selection
		// with pickNext, the second and fourth with pickPrevious, and the fifth sends 20 for a
		// checked group or 10 for a single marker. Each recognized code returns true even when
		// there are no markers.
		if (action == 14 || action == 4 || action == 70) {
			if (markers != null) {
				TreeItem selected = findSelected(markers);
				TreeItem target = pickNext(markers, selected);
				// Unchecking before checking matters: when the pick returns the selected marker
				// itself, that marker ends up checked again.
				selected.setChecked(false);
				target.setChecked(true);
			}
			return true;
		}
		else if (action == 15 || action == 6 || action == 75) {
			if (markers != null) {
				TreeItem selected = findSelected(markers);
				TreeItem target = pickPrevious(markers, selected);
				selected.setChecked(false);
				target.setChecked(true);
			}
			return true;
		}
		else if (action == 12 || action == 2 || action == 89) {
			if (markers != null) {
				TreeItem selected = findSelected(markers);
				TreeItem target = pickNext(markers, selected);
				selected.setChecked(false);
				target.setChecked(true);	
			}
			return true;
		}
		else if (action == 13 || action == 8 || action == 86) {
				if (markers != null) {
					TreeItem selected = findSelected(markers);
					TreeItem target = pickPrevious(markers, selected);
					selected.setChecked(false);
					target.setChecked(true);
				}
				return true;
		}
		else if (action == 16 || action == 5 || action == 72) {
			if (markers != null) {
				TreeItem selected = findSelected(markers);
				if (selected.isGroup()) {
					sendValue(20);
					return true;
				}
				sendValue(10);
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 * Touch hit test. Marker rectangles are tested moved down by the map's top, the same offset used
	 * for the info area.
	 */
	public final boolean onPointerPressed (int dx, int dy)
	{
		if (markers == null) 
			return false;
		TreeItem selected = findSelected(markers);
		for (int i = 0; i < markers.size(); i++) {
			TreeItem item = (TreeItem) markers.elementAt(i);
			// Marker boxes are tested in list order, and touching an unselected marker selects it.
			// A touch below the map, up to three text-font lines under it, sends 20 or 10 like the
			// fifth key group. Touching the selected marker's own box changes nothing.
			if ((dx >= item.getBox().getLeft() && dx <= item.getBox().getRight() &&
				 dy >= item.getBox().getTop() + bounds.getTop() && 
				 dy <= item.getBox().getBottom() + bounds.getTop())) {
				if (!item.equals(selected)) {
					item.setChecked(true);
					selected.setChecked(false);
					return true;
				}
			}
			else if (this.mapImage != null && dx >= 0 && dx <= this.mapImage.getWidth() && 
					dy >= this.mapImage.getHeight() + bounds.getTop()) {
				int proviewHeight = 0;
				TextMetrics tm = Engine.getGraphics().getFont((byte) 0, (byte) 1);
				// touch inside the info area below the map
				if (dy <= this.mapImage.getHeight() + bounds.getTop() + 3*tm.getHeight()) {
					if (selected.isGroup()) {
						sendValue(20);
						return true;
					}
					sendValue(10);
					return true;
				}
			}
		}
		return false;
	}
	
	public final boolean onPointerDragged (int dx, int dy, int dwidth, int dheight)
	{
		return false;
	}
	
	public final boolean onPointerReleased (int dx, int dy)
	{
		return false;
	}
	
	/**
	 * Returns the first checked item in list order, or null when none is checked.
	 */
	private static TreeItem findSelected (Vector items)
	{
		for (int i = 0; i < items.size(); i++) {
			TreeItem curTreeItem = (TreeItem) items.elementAt(i);
			if (curTreeItem.isChecked()) {
				return curTreeItem;
			}
		}
		return null;
	}
	
	/**
	 * Topmost means the smallest y, and on a tie the earlier marker wins. findBottommost mirrors
	 * this with the largest y.
	 */
	private TreeItem findTopmost()
	{
		TreeItem topmost = (TreeItem) markers.firstElement();
		int value = topmost.getPosition().getHeight();
		for (int i = 1; i < markers.size(); i++) {
			TreeItem curTreeItem = (TreeItem) markers.elementAt(i);
			int cur = curTreeItem.getPosition().getHeight();
			if (cur < value) {
				value = cur;
				topmost = curTreeItem;
			}
		}
		return topmost;
	}
	
	
	private TreeItem findBottommost()
	{
		TreeItem bottommost = (TreeItem) markers.firstElement();
		int value = bottommost.getPosition().getHeight();
		for (int i = 1; i < markers.size(); i++) {
			TreeItem curTreeItem = (TreeItem) markers.elementAt(i);
			int cur = curTreeItem.getPosition().getHeight();
			if (cur > value) {
				value = cur;
				bottommost = curTreeItem;
			}
		}
		return bottommost;
	}
	
	/**
	 * Moves the selection up to the nearest marker above the current one. With exactly two markers
	 * on the same row it just toggles between them, and the topmost marker wraps to the
	 * bottommost. Otherwise it keeps the marker with the largest distance from the top among those
	 * with smaller y, testing the head first. Example: with y values A 50, B 30 and C 70 and C
	 * selected, A scores 20 and B scores 0, so A is chosen.
	 */
	private TreeItem pickNext (Vector items, TreeItem current)
	{
		TreeItem dest = current;
		TreeItem head = (TreeItem) items.firstElement();
		TreeItem topmost = findTopmost();
		int currentY = dest.getPosition().getHeight();
		int topY = topmost.getPosition().getHeight();
		int value = 0;
		int headY = head.getPosition().getHeight();
		if (items.size() == 2) {
			TreeItem first = (TreeItem)items.elementAt(0);
			TreeItem second = (TreeItem)items.elementAt(1);
			int firstY = first.getPosition().getHeight();
			int secondY = second.getPosition().getHeight();
			if (firstY == secondY) {
				if (first.isChecked())
					return second;
				return first;
			}	
		}
		
		if(dest.equals(findTopmost())) {
			return findBottommost();
		}
		if (currentY - headY > 0) {
			value = headY - topY; 
			dest = head;
		}
		for (int i = 1; i < items.size(); i++) {
			TreeItem curTreeItem = (TreeItem) items.elementAt(i);
			int cur = curTreeItem.getPosition().getHeight();
			if (currentY - cur > 0) {
				if (cur - topY >= value){
					value = cur - topY;
					dest = curTreeItem;
				}
			}
		}
		return dest;
	}
	
	/**
	 * Mirror of pickNext that moves down, with the bottommost marker wrapping to the topmost.
	 * Among markers with larger y, the one with the smallest y wins, because cur - bottomY is
	 * never positive and the smallest value is kept. Example: with y values A 40, B 90 and C 70
	 * and A selected, B scores 0 and C scores -20, so C is chosen.
	 */
	private TreeItem pickPrevious(Vector items, TreeItem current) 
	{
		TreeItem dest = current;
		TreeItem head = (TreeItem) items.firstElement();
		TreeItem bottommost = findBottommost();
		int currentY = dest.getPosition().getHeight();
		int bottomY = bottommost.getPosition().getHeight();
		int value = 0;
		int headY = head.getPosition().getHeight();
		if (items.size() == 2) {
			TreeItem first = (TreeItem)items.elementAt(0);
			TreeItem second = (TreeItem)items.elementAt(1);
			int firstY = first.getPosition().getHeight();
			int secondY = second.getPosition().getHeight();
			if (firstY == secondY) {
				if (first.isChecked())
					return second;
				return first;
			}	
		}
		if(dest.equals(findBottommost())) {
			return findTopmost();
		}
		if (currentY - headY < 0) {
			value = headY - bottomY; 
			dest = head;
		}
		for (int i = 1; i < items.size(); i++) {
			TreeItem curTreeItem = (TreeItem) items.elementAt(i);
			int cur = curTreeItem.getPosition().getHeight();
			if (currentY - cur < 0) {
				if (cur - bottomY <= value){
					value = cur - bottomY;
					dest = curTreeItem;
				}
			}
		}
		return dest;
	}
	
	/**
	 * Same lookup as findSelected over markers; returns null when nothing is checked.
	 */
	public final TreeItem getSelectedMarker() {
		for (int i = 0; i < markers.size(); i++) {
			TreeItem tm = (TreeItem)markers.elementAt(i);
			if (tm.isChecked()) {
				return tm;
			}
		}
		return null;
	}
	
	public final void reload() {
		// The element's type doubles as the id of an Actor among the items of the renderer's
		// current item. That Actor's decor list holds the entries linked below.
		Actor actor = (Actor) GameManager.getInstance().getRenderer().getCurrent().getItems().getById(this.type);
		ScrollList list = actor.getDecor();
		int count = list.getItemCount();
		boolean hasGroups = false;
		if (markers != null)
			for (int i = 0; i < markers.size(); i++)
			{
				if (((TreeItem)this.markers.elementAt(i)).isGroup()){
					hasGroups = true;
					break;
				}
			}
		// Entries are relinked only when at least one marker is a group.
		if (hasGroups){
			// point each camera object at the grouped marker that contains its group name
			for (int j = 0; j < count; j++) {
				Menu entry = (Menu) list.getItems().elementAt(j);
				NamedGroup group = (NamedGroup)entry.getItems().getItems().firstElement();
				String groupName = group.getName();
				for (int i = 0; i < this.markers.size(); i++)
				{
					TreeItem marker = (TreeItem) this.markers.elementAt(i);
					if(marker.isGroup()) {
						Vector members = marker.getChildren();
						for (int k = 0; k < members.size(); k++)
						{
							TreeItem member = (TreeItem)members.elementAt(k);
							String title = member.getTitle();
							if (title.equalsIgnoreCase(groupName)) {
								// break leaves only the member loop, so every grouped marker is
								// checked in turn. The last grouped marker holding a title that
								// matches, ignoring case, sets the entry's pending index.
								entry.setPendingIndex(marker.getIndex());
								break;
							}
						}
					}
				}
			}
		}
	}
	
	public final int getType() {
		return type;
	}
	

}
