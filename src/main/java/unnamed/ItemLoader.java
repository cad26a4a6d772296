/*
 * Downloads a binary item stream over an HTTP POST connection on a background thread and hands the
 * decoded items to a RingBuffer. The constructor starts the thread at once. run() opens the
 * connection through Engine's connector, checks for response 200, then calls readItem()
 * repeatedly; readItem() reads a type byte and a 24-bit payload size, decodes that type, and
 * checks the bytes it read against the declared size. Items go to the queue unless a container
 * opened by readItemList() is being skipped, and waitForRoom() polls while the queue is full.
 * Other threads see progress through status and errorMessage, can call pause(), resume() or
 * cancel(), and release() drops the held references.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

public final class ItemLoader implements Runnable {
	
	/**
	 * Scratch area of 4096 bytes shared by readString() and readBytes(). Strings and blobs are
	 * copied through it in chunks of at most this size.
	 */
	private byte[] buffer;
	/**
	 * Receiver of decoded items. It is set to null by release(), after which waitForRoom() returns
	 * at once.
	 */
	private RingBuffer queue;
	/**
	 * Request description passed to the connector in run() and also handed to every Widget built
	 * for type 35.
	 */
	private RequestParams param;
	private Thread thread;
	private CountingReader dataInput;
	private HttpPostClient connection;
	// 6 while paused, 7 after an error, 8 after cancel ()
	private int status, savedStatus;
	/**
	 * cancelled is set by cancel() and checked in the generic exception handler; reading stays
	 * true until an end, error or size-mismatch item clears it; inContainer marks that items are
	 * being skipped rather than queued.
	 */
	private boolean cancelled, reading, inContainer;
	/**
	 * Nesting count used only while inContainer is true: ItemHolder items raise it and TextEntity
	 * items lower it in run(), and readItem() leaves container mode on a TextEntity once it is
	 * zero or below.
	 */
	private int containerDepth;
	/**
	 * Starts empty so getErrorMessage() never returns null, even when no error has happened.
	 */
	private String errorMessage = "";

	/**
	 * Status starts at 2 (waiting), and the worker thread is started before the constructor
	 * returns, using type as the thread priority. The buffer, param and queue fields are therefore
	 * assigned before run() can read them.
	 */
	public ItemLoader (int nouse, RequestParams param, RingBuffer listener, int type) {
		buffer = new byte [4096];
		status = savedStatus = 2;
		cancelled = false;
		this.param = param;
		this.queue = listener;
		thread = new Thread (this);
		thread.setPriority (type);
		thread.start ();
	}

	public final int getStatus () {
		return status;
	}

	/**
	 * True for 2 (not yet connected), 3 (reading), 4 (a widget item was read) and 6 (paused).
	 * False for 5 (end item read), 7 (error), 8 (cancelled) and 9, the transient value that
	 * readItem() holds while it reads a header.
	 */
	public final boolean isActive () {
		return (status == 2 || status == 3) || status == 4 || status == 6;
	}

	public final String getErrorMessage () {
		return errorMessage;
	}

	/**
	 * The flag is set before the connection is closed, so the reading thread, which usually fails
	 * with an exception once its stream closes, finds cancelled already true and does not
	 * overwrite the status.
	 */
	public final void cancel () {
		cancelled = true;
		try {
			if (connection != null) {
				connection.close ();
			}
		}
		catch (Throwable err) {
			status = 7;
		}
		// A failure while closing leaves status 7. Otherwise the status becomes 8, which run()
		// checks on entry and every exception handler respects.
		if (status != 7) {
			status = 8;
		}
		release ();
	}

	/**
	 * Called both from cancel() and from the finally block of run(), so it can run twice. The null
	 * check and the swallowed exception keep the second close harmless, and the finally block
	 * clears the references even when close() throws.
	 */
	public final void release () {
		try {
			if (connection != null) {
				connection.close ();
			}
		}
		catch (Throwable err) {
		}
		finally {
			queue = null;
			param = null;
			buffer = null;
			connection = null;
			dataInput = null;
			thread = null;
		}
	}

	/**
	 * An errored loader cannot be paused, so status 7 is never hidden behind 6.
	 */
	public final void pause () {
		if (status == 7) {
			return;
		}
		// The current status is remembered here so that resume() can put it back.
		savedStatus = status;
		status = 6;
	}

	/**
	 * Has an effect only while paused; from any other status the call does nothing.
	 */
	public final void resume () {
		if (status != 6) {
			return;
		}
		status = savedStatus;
	}

	/**
	 * Body of the worker thread. Every exit path, including the early returns, goes through the
	 * finally block, so release() always runs when the thread finishes.
	 */
	public final void run () {
		try {
			// A cancel() that happens before the thread is scheduled sets status 8, and then no
			// connection is opened.
			if (status == 8) {
				thread = null;
				return;
			}
			
			connection = Engine.getConnector ().create (param);
			int statuscode = connection.getResponseCode ();
			if (statuscode != 200) {
				// The server's reason text encodes line breaks as the marker #CR#, which is turned
				// into real newlines for display.
				errorMessage = StringUtil.replace (connection.getResponseMessage (), "#CR#", "\n");
				status = 7;
				return;
			}
			// Status 3 marks that the headers are accepted and body items are about to be read.
			dataInput = connection.getMessageReader ();
			status = 3;
			reading = true;
			// The loop ends only when readItem() clears reading, which happens on an end item
			// (48), a server error item (50) or a size mismatch. Otherwise it ends when an
			// exception leaves the loop.
			do {
				Object item;
				// A null item still costs its bytes, as with an empty title, an unknown
				// non-container type or a size mismatch; nothing is queued for it.
				if ((item = readItem ()) != null) {
					// inside a container only the nesting depth is tracked
					if (inContainer) {
						if (item instanceof ItemHolder) {
							containerDepth++;
						} else if (item instanceof TextEntity) {
							containerDepth--;
						}
					} else {
						// Blocks this thread until the queue has space, so a slow consumer
						// throttles the download instead of losing items.
						waitForRoom ();
						queue.offer (item);
					}
				}
				// The end item is checked even while skipping a container, so status 5 reports
				// completion either way.
				if (item instanceof GroupEntity) {
					status = 5;
				}
			}
			while (reading);
		}
		catch (SecurityException e) {
			
			new StringBuffer().append("SecurityException ")
			.append(e.toString()).toString();
			// Skipped when the loader was cancelled or has already failed, so the first recorded
			// outcome stays. The message is localised for the profile languages es and en, and any
			// other language gets the exception text.
			if (status != 8 && status != 7)
			{
				if("es".equals(GameManager.getInstance().getProfile().getLanguage())){
					errorMessage = "Permiso denegado para conexi\u00f3n a internet";
				}
				else if("en".equals(GameManager.getInstance().getProfile().getLanguage()))
				{
					errorMessage = "Permission denied for internet connection";
				}
				else
				{
					errorMessage = e.toString ();
				}
				status = 7;
			}	
			return;
		}
		catch (ConnectionNotFoundException e) {
			
			new StringBuffer().append("ConnectionNotFoundException ")	.append(e.toString()).toString();
			// Same pattern for a missing connection target: the message is localised only for es
			// and en, and the status becomes 7.
			if (status != 8 && status != 7)
			{
				if("es".equals(GameManager.getInstance().getProfile().getLanguage())){
					errorMessage = "Imposible conectar a internet";
				}
				else if("en".equals(GameManager.getInstance().getProfile().getLanguage()))
				{
					errorMessage = "Unable to connect to the internet";
				}
				else
				{
					errorMessage = e.toString ();
				}
				status = 7;
				e.printStackTrace();
				
			}
			return;
		}
		catch (IOException e) {
			
			new StringBuffer().append("IOException ")
			.append(e.toString()).toString();
			// An IOException also arises when cancel() closes the stream under a blocked read. In
			// that case status is already 8 and this branch is skipped.
			if (status != 8 && status != 7)
			{
				if("es".equals(GameManager.getInstance().getProfile().getLanguage())){
					errorMessage = "Error en la conexi\u00f3n. Por favor intentelo de nuevo";
				}
				else if("en".equals(GameManager.getInstance().getProfile().getLanguage()))
				{
					errorMessage = "Error in the connection. Please try again";
				}
				else
				{
					errorMessage = e.toString ();
				}
				new StringBuffer().append(" e.toString () : ")
				.append(e.toString()).toString();

				status = 7;
				e.printStackTrace();
				
			}
			return;
		}
		catch (Exception e) {
			
			new StringBuffer().append("Exception ")
			.append(e.toString()).toString();
			// Also covers runtime failures in the decoders, for example a NumberFormatException
			// from the coordinate parsing of type 56 or a negative array size in readMapData().
			if (status != 8 && status != 7 && !cancelled) {
				new StringBuffer().append("BlockLoader EXCEPTION->")
				.append(e.toString()).toString();
				errorMessage = e.toString ();
				status = 7;
				e.printStackTrace();
			}
			return;
		}
		catch ( Throwable t) {
			// Errors such as OutOfMemoryError always set status 7 without a message, and the
			// statistics held by GameManager are cleared to free memory.
			t.printStackTrace();
			status = 7;
			GameManager.getInstance ().getStats ().clear ();
			return;
		}
		finally {
			// Runs after every return above, so the connection is closed and the buffer, queue and
			// param references are dropped whatever the outcome.
			release ();
		}
	}

	/**
	 * Reads one item: a 5-byte header, then the payload for that type. Some types call readItem()
	 * again for nested items, and those nested calls consume bytes that fall inside this item's
	 * declared size. Returns the built item, or null when the type yields nothing or the size
	 * check fails.
	 */
	private Object readItem () throws IOException {
		int prevstatus = status;
		// While the header read blocks, the status reads 9; the previous value is restored once
		// the header is in.
		status = 9;
		// header: type byte, then the payload size in the low 24 bits and a container flag in the top bit
		byte type = (byte) dataInput.readByte ();
		int sizeAndFlag = dataInput.readInt ();
		// Example: a header int of 0x80000010 gives size 0x10 = 16 bytes and isContainer true;
		// 0x00000010 gives the same size without the flag.
		int size = sizeAndFlag & 0xFFFFFF;
		boolean isContainer = (sizeAndFlag & 0x80000000) != 0;
		// The position after the header is the base for the size check at the end, so only payload
		// bytes are counted.
		long startpos = dataInput.getPosition ();
		status = prevstatus;
		Component item = null;
		switch (type) {
			case 0: {
				String title = readString ();
				byte style = (byte) dataInput.readByte ();
				int flags = 0;
				boolean hasflags = false;
				// Bit 0x10 of style announces an extra flags int and is cleared before use. For
				// example, style 0x13 reads the int and stores style 0x03.
				if ((style & 0x10) != 0) {
					flags = dataInput.readInt ();
					hasflags = true;
					style &= ~0x10;
				}
				int option = dataInput.readInt ();
				// An empty title produces no item, although all of its fields have been consumed.
				item = title.length () == 0? null : new NamedGroup (title, 0xFFFFFF, flags, style, hasflags, option);
				break;
			}
			case 1: {
				item = new DefaultLayer ();
				break;
			}
			case 2: {
				item = new IndexHolder (dataInput.readInt ());
				break;
			}
			case 3: {
				int id = dataInput.readInt ();
				int childindex = dataInput.readInt ();
				int styleid = dataInput.readInt ();
				item = new StyleItem (id, childindex, styleid);
				break;
			}
			case 4: {
				int imageId = dataInput.readInt ();
				int selRow = dataInput.readInt ();
				int rows = dataInput.readInt ();
				int cgrid = dataInput.readInt ();
				int imageType = dataInput.readByte ();
				int preferred = dataInput.readInt ();
				String title = readString ();
				byte fgid = (byte) dataInput.readByte ();
				int att = dataInput.readInt ();
				int code = dataInput.readInt ();
				boolean flag = dataInput.readByte () != 0;
				// A non-negative fgid that differs from the image type replaces it; -1 keeps the
				// type read earlier.
				if (fgid > -1 && fgid != imageType) {
					imageType = fgid;
				}
				ModelData set = GameManager.getInstance ().getState ().getModel ();
				byte kind = set.header.kind;
				// The four sizes are converted with the unit kind of the model currently held in
				// the game state, so the result depends on which model is loaded when this item
				// arrives.
				int width = (int) LabelLayout.scaleByUnit (dataInput.readInt (), kind);
				int height = (int) LabelLayout.scaleByUnit (dataInput.readInt (), kind);
				int ir = (int) LabelLayout.scaleByUnit (dataInput.readInt (), kind);
				int uri = (int) LabelLayout.scaleByUnit (dataInput.readInt (), kind);
				new StringBuffer ().append ("Received item image id (src id = ").append (Integer.toString (code)).append (")").toString ();
				item = new Caret (imageId, selRow, rows, imageType, preferred, cgrid, title, fgid, att, flag, width, height, ir, uri);
				break;
			}
			case 5: {
				int index = dataInput.readInt ();
				int tab = dataInput.readInt ();
				byte[] imagedata = readBytes ();
				IconItem icon = null;
				// readBytes() returns null for blobs skipped for lack of memory, and then no icon
				// and no item are produced.
				if (imagedata != null) {
					icon = new IconItem (index, Engine.getGraphics ().decodeBitmap (imagedata, tab), tab);
				}
				AnimationPlayer player;
				// Only multi-frame animations are registered with GameManager, presumably so they
				// receive its updates; a single-frame image is used as is.
				if (icon != null && icon.getImage () instanceof AnimationPlayer && (player = (AnimationPlayer) icon.getImage ()).getFrameCount () > 1) {
					GameManager.getInstance ().addListener (player);
				}
				new StringBuffer ().append ("Received item image data (id = ").append (Integer.toString (index)).append (")").toString ();
				item = icon;
				break;
			}
			case 6: {
				byte flags = (byte) dataInput.readByte ();
				Caret sprite = null;
				int barscolor = 0xFFFFFF;
				Object nested;
				// Bit 1 of flags announces a nested item, which is read in full even when it is
				// not a Caret, and then discarded; bit 2 announces a colour that replaces the
				// default 0xFFFFFF.
				if ((flags & 1) != 0 && (nested = readItem ()) != null && nested instanceof Caret) {
					sprite = (Caret) nested;
				}
				if ((flags & 2) != 0) {
					barscolor = dataInput.readInt ();
				}
				int hAlign = dataInput.readInt ();
				int vAlign = dataInput.readInt ();
				item = new BackgroundSpec (flags, sprite, barscolor, hAlign, vAlign);
				break;
			}
			case 7: {
				int top = dataInput.readInt ();
				int bottom = dataInput.readInt ();
				int separator = dataInput.readInt ();
				int style = dataInput.readInt ();
				item = new Margin (top, bottom, separator, style);
				break;
			}
			case 8: {
				String text = readString ();
				item = new TextLabel (text);
				break;
			}
			case 9: {
				String text = readString ();
				boolean exitAfter = dataInput.readByte () != 0;
				item = new UrlLink (text, exitAfter);
				break;
			}
			case 10: {
				int x = dataInput.readInt ();
				int y = dataInput.readInt ();
				int z = dataInput.readInt ();
				item = new CellHolder (new ScreenAddress (x, y, z));
				break;
			}
			case 11: {
				String caption = readString ();
				item = new PhoneCall (caption);
				break;
			}
			case 12: {
				String text = readString ();
				String value = readString ();
				boolean required = dataInput.readBoolean ();
				String url = "";
				// The url string is on the wire only when required is true, so the read order must
				// follow that flag.
				if (required) {
					url = readString ();
				}
				item = new Property (text, value, required, url);
				break;
			}
			case 13: {
				item = new Spacer ();
				break;
			}
			case 14: {
				String name = readString ();
				int index = dataInput.readInt ();
				int x = dataInput.readInt ();
				int y = dataInput.readInt ();
				int z = dataInput.readInt ();
				item = new NamedItem (name, index, new ScreenAddress (x, y, z));
				break;
			}
			case 15: {
				item = new Button ();
				break;
			}
			case 16: {
				String name = readString ();
				item = new SubmitButton (name, readString ());
				break;
			}
			case 17: {
				item = readStringPairs ();
				break;
			}
			case 18: {
				String text = readString ();
				boolean hasextra = dataInput.readBoolean ();
				String extra = null;
				if (hasextra) {
					extra = readString ();
				}
				item = new ValidationError (text, extra);
				break;
			}
			case 19: {
				String first = readString ();
				String second = readString ();
				item = new TextPair (first, second);
				break;
			}
			case 20: {
				String title = readString ();
				int index = dataInput.readInt ();
				Caret icon = null;
				Object nested;
				// The nested icon is read only when the preceding boolean is true; a non-Caret
				// nested item is consumed and dropped.
				if (dataInput.readBoolean () && (nested = readItem ()) != null && nested instanceof Caret) {
					icon = (Caret) nested;
				}
				String typename = readString ();
				boolean enabled = dataInput.readBoolean ();
				boolean selected = dataInput.readBoolean ();
				item = new Event (title, index, icon, typename, enabled, selected);
				break;
			}
			case 21: {
				boolean isindex = dataInput.readByte () != 0;
				item = new ContentPanel (true, isindex);
				break;
			}
			case 22: {
				item = new ContentPanel (false, false);
				break;
			}
			case 23: {
				item = readItemList ();
				break;
			}
			case 24: {
				int txt = dataInput.readInt ();
				Caret icon = null;
				Object nested;
				if (dataInput.readByte () != 0 && (nested = readItem ()) != null && nested instanceof Caret) {
					icon = (Caret) nested;
				}
				boolean isindex = dataInput.readByte () != 0;
				int textend = -1;
				// textend is present only for index frames and stays -1 otherwise.
				if (isindex) {
					textend = dataInput.readInt ();
				}
				item = new ChildFrame (txt, isindex, textend, icon);
				break;
			}
			case 25: {
				int index = dataInput.readInt ();
				String name = null;
				String url = null;
				String text = null;
				if (dataInput.readBoolean ()) {
					name = readString ();
				}
				if (dataInput.readBoolean ()) {
					url = readString ();
				}
				if (dataInput.readBoolean ()) {
					text = readString ();
				}
				item = new FormRequest (index, name, url, text);
				break;
			}
			case 26: {
				String text = readString ();
				String name = readString ();
				boolean selected = dataInput.readByte () != 0;
				String url = readString ();
				byte html = (byte) dataInput.readInt ();
				int style = dataInput.readInt ();
				boolean required = dataInput.readBoolean ();
				item = new TextInput (text, name, selected, url, html, style, required);
				break;
			}
			case 27: {
				String name = readString ();
				String label = readString ();
				boolean visible = dataInput.readBoolean ();
				item = new Entity (name, label, visible);
				break;
			}
			case 28: {
				String key = readString ();
				String value = readString ();
				item = new KeyValue (key, value);
				break;
			}
			case 29: {
				String url = readString ();
				String text = readString ();
				int row = dataInput.readInt ();
				int column = dataInput.readInt ();
				boolean secondary = dataInput.readByte () != 0;
				boolean rtl = dataInput.readByte () != 0;
				boolean selected = dataInput.readBoolean ();
				MenuItem mitem = new MenuItem (row, column, url, text, rtl, secondary, selected);
				item = mitem;
				break;
			}
			case 30: {
				String text = readString ();
				int code = dataInput.readInt ();
				boolean isOpen = dataInput.readBoolean ();
				item = new Option (text, code, isOpen);
				break;
			}
			case 31: {
				String title = readString ();
				boolean enabled = dataInput.readBoolean ();
				boolean isindex = dataInput.readBoolean ();
				item = new ListPanel (title, enabled, isindex);
				break;
			}
			case 32: {
				String url = readString ();
				String tab = readString ();
				boolean fill = dataInput.readByte () != 0;
				boolean border = dataInput.readByte () != 0;
				boolean isHalign = dataInput.readBoolean ();
				item = new Placemark (url, tab, fill, border, isHalign);
				break;
			}
			case 33: {
				String url = readString ();
				String tab = readString ();
				boolean fill = dataInput.readByte () != 0;
				boolean border = dataInput.readByte () != 0;
				boolean isHalign = dataInput.readBoolean ();
				item = new Marker (url, tab, fill, border, isHalign);
				break;
			}
			case 34: {
				int index = dataInput.readInt ();
				String url = readString ();
				int rcount = dataInput.readInt ();
				item = new Actor (index, url, rcount);
				break;
			}
			case 35: {
				int id = dataInput.readInt ();
				String url = readString ();
				int modId = dataInput.readInt ();
				int needPost = dataInput.readInt ();
				item = new Widget (id, param, url, (byte) 2, modId, needPost);
				// Status 4 reports that a widget item has arrived, and isActive() keeps treating
				// it as active.
				status = 4;
				break;
			}
			case 36: {
				String text = readString ();
				item = new LabelItem (text);
				break;
			}
			case 37: {
				item = readMapData ();
				break;
			}
			case 38: {
				item = readNestedMap ();
				break;
			}
			case 39: {
				int rpadding = dataInput.readInt ();
				int list_iconIndex = dataInput.readInt ();
				byte[] imagedata = readBytes ();
				item = new AdSpec (Engine.getGraphics ().decodeBitmap (imagedata), rpadding, list_iconIndex);
				break;
			}
			case 40: {
				item = new SilentEntity ();
				break;
			}
			case 41: {
				int first = dataInput.readInt ();
				int second = dataInput.readInt ();
				item = new IntPair (first, second);
				break;
			}
			case 42: {
				int width = dataInput.readInt ();
				int height = dataInput.readInt ();
				item = new Accumulator (width, height);
				break;
			}
			case 43: {
				boolean isok = dataInput.readBoolean ();
				int code = dataInput.readInt ();
				int errnum = dataInput.readInt ();
				item = new Unit (isok, code, errnum);
				break;
			}
			case 44: {
				byte kind = (byte) dataInput.readByte ();
				int x = dataInput.readInt ();
				int y = dataInput.readInt ();
				int width = dataInput.readInt ();
				int height = dataInput.readInt ();
				// The depth int is present only when bit 2 of kind is set; otherwise depth is 0.
				int depth = (kind & 2) != 0 ? dataInput.readInt () : 0;
				item = new Block (x, y, width, height, depth, kind);
				break;
			}
			case 45: {
				item = new FrameEntity ();
				break;
			}
			case 46: {
				item = new LineEntity ();
				break;
			}
			case 47: {
				item = new TextEntity ();
				// Container mode ends at a TextEntity only when no deeper level is open. run()
				// lowers the depth after this check, so with depth 1 the first TextEntity only
				// brings it to 0 and the next one ends the container; that item is then queued
				// normally.
				if (inContainer && containerDepth <= 0) {
					inContainer = false;
				}
				break;
			}
			case 48: {
				item = new GroupEntity ();
				// Type 48 ends the stream: the loop in run() stops and run() sets status 5.
				reading = false;
				break;
			}
			case 49: {
				item = new LineBreak ();
				break;
			}
			case 50: {
				item = new ErrorEvent (readString ());
				// A server-side error item stops reading and marks status 7. The ErrorEvent itself
				// is still queued unless a container is being skipped.
				reading = false;
				status = 7;
				break;
			}
			case 51: {
				int base = dataInput.readInt ();
				int limit = dataInput.readInt ();
				int progress = dataInput.readInt ();
				item = new Cursor (base, limit, progress);
				break;
			}
			case 52: {
				int width = dataInput.readInt ();
				int height= dataInput.readInt ();
				int depth = dataInput.readInt ();
				ModelData set = GameManager.getInstance ().getState ().getModel ();
				byte kind = set.header.kind;
				// Only height and depth are converted with the model's unit kind; width is used as
				// received.
				height= (int) LabelLayout.scaleByUnit (height, kind);
				depth = (int) LabelLayout.scaleByUnit (depth, kind);
				item = new CounterEntity (width, height, depth);
				break;
			}
			case 53: {
				final ModelData set = GameManager.getInstance ().getState ().getModel ();
				final byte kind = set.header.kind;
				int x = dataInput.readInt ();
				int y = dataInput.readInt ();
				x = (int) LabelLayout.scaleByUnit (x, kind);
				y = (int) LabelLayout.scaleByUnit (y, kind);
				int color = dataInput.readInt ();
				int started = dataInput.readInt ();
				int length = dataInput.readInt ();
				byte flags = (byte) dataInput.readByte ();
				int id = dataInput.readInt ();
				// The arrow int is present only when bit 1 of flags is set.
				int arrow = (flags & 1) != 0? dataInput.readInt () : 0;
				item = new Frame (length, id, x, y, color, started, flags, arrow);
				break;
			}
			case 54: {
				item = new PlainEntity ();
				break;
			}
			case 55: {
				int id= dataInput.readInt ();
				String title = readString ();
				String url = readString ();
				item = new TitledItem (id, title, url);
				break;
			}
			case 56: {
				String text = readString ();
				// Coordinates arrive as text, so a malformed number throws NumberFormatException,
				// which run() turns into status 7.
				double latt = Double.parseDouble (readString ());
				double longi = Double.parseDouble (readString ());
				int count = (int) dataInput.readShort ();
				Vector MapItems = new Vector ();
				LabelInfo MapItem;
				for (int i = 0; i < count; i++) {
					MapItem = new LabelInfo ();
					int fieldCount = dataInput.readShort ();
					for (int e = 0; e < fieldCount; e++) {
						String name = readString ();
						String value = readString ();
						// Each point carries name/value pairs. Unknown names are read and ignored,
						// and a repeated name overwrites the earlier value.
						if (name.equals ("title")) {
							MapItem.title = value;
						} else if (name.equals ("desc")) {
							MapItem.subtitle = value;
						} else if (name.equals ("lat")) {
							MapItem.latitude = Double.parseDouble (value);
						} else if (name.equals ("lon")) {
							MapItem.longitude = Double.parseDouble (value);
						} else if (name.equals ("url")) {
							MapItem.description = value;
						} else if (name.equals ("index")) {
							Integer.parseInt (value);
						}
					}
					MapItems.addElement (MapItem);
				}
				int level = dataInput.readInt ();
				item = new Region (text, latt, longi, MapItems, level);
				break;
			}
			default: {
				// Unknown types are skipped by their declared size. Only those flagged as
				// containers yield an EmptyScreen placeholder; the others yield null.
				dataInput.skipInt (size);
				if (isContainer) {
					item = new EmptyScreen ();
					new StringBuffer ().append ("Unknown CONTAINER item (").append (Integer.toString (type)).append (" with ").append (Integer.toString (size)).append (" bytes). Skip it!").toString ();
				} else {
					new StringBuffer ().append ("Unknown regular item (").append (Integer.toString (type)).append ("). Skip it!").toString ();
				}
				new StringBuffer ().append ("Unknown regular item (").append (Integer.toString (type)).append (" with ").append (Integer.toString (size)).append (" bytes). Skip it!").toString ();
				break;
			}
		}
		long endpos = dataInput.getPosition ();
		if (type == 48) {
			new StringBuffer ().append ("Finished reading ").append (Long.toString (endpos)).append (" bytes").toString ();
		}
		// Example: with a declared size of 20 and 12 bytes consumed, diff is -8 and the 8 trailing
		// bytes are skipped. If 24 bytes were consumed, diff is +4, the stream position can no
		// longer be trusted, and loading stops with status 7 and a null item.
		long diff = endpos - startpos - size;
		if (diff < 0) {
			new StringBuffer ().append ("Server KWL format has grown (Received item = ").append (Integer.toString (type)).append ("). Skip ").append (Integer.toString ((int) -diff)).append (" extra bytes!").toString ();
			dataInput.skipInt ((int) -diff);
		} else if (diff > 0) {
			new StringBuffer ().append ("Server KWL format has decressed (Received item = ").append (Integer.toString (type)).append ("/").append (Integer.toString ((int) diff)).append (" bytes less). Abort loading!").toString ();
			status = 7;
			reading = false;
			item = null;
		}
		return item;
	}

	/**
	 * Reads a model: a header of three ints, then three arrays, each preceded by its element
	 * count. A negative count makes the array allocation throw, which ends loading in run().
	 */
	private Component readMapData () throws IOException {
		ModelData mapData = new ModelData ();
		mapData.header = new Header ();
		mapData.header.kind = (byte) dataInput.readInt ();
		mapData.header.offset = dataInput.readInt ();
		mapData.header.size = dataInput.readInt ();
		int size = dataInput.readInt ();
		mapData.points = new Point [size];
		for (int i = 0; i < size; i++) {
			mapData.points [i] = new Point ();
			mapData.points [i].angle = dataInput.readInt ();
			mapData.points [i].id = dataInput.readInt ();
		}
		size = dataInput.readInt ();
		mapData.lines = new ItemStyle [size];
		for (int i = 0; i < size; i++) {
			mapData.lines [i] = new ItemStyle ();
			mapData.lines [i].value = dataInput.readInt ();
		}
		size = dataInput.readInt ();
		mapData.polygons = new Polygon [size];
		for (int i = 0; i < size; i++) {
			Polygon polygon = new Polygon ();
			mapData.polygons [i] = polygon;
			polygon.type = dataInput.readInt ();
			polygon.start = dataInput.readInt ();
			polygon.end = dataInput.readInt ();
			polygon.flags = dataInput.readInt ();
			polygon.color = dataInput.readInt ();
			polygon.x1 = dataInput.readInt ();
			polygon.y1 = dataInput.readInt ();
			polygon.x2 = dataInput.readInt ();
			polygon.y2 = dataInput.readInt ();
			polygon.x3 = dataInput.readInt ();
			polygon.y3 = dataInput.readInt ();
			polygon.extra = dataInput.readInt ();
		}
		return mapData;
	}

	/**
	 * Builds a two-level table: each outer entry is keyed by a string and holds key/text pairs.
	 * Counts are 16-bit, and a repeated key replaces the earlier entry at either level.
	 */
	private Component readNestedMap () throws IOException {
		Hashtable event = new Hashtable ();
		int languageCount = dataInput.readShort ();
		for (int i = 0; i < languageCount; i++) {
			String typeid = readString ();
			Hashtable group = new Hashtable ();
			int textCount = dataInput.readShort ();
			for (int j = 0; j < textCount; j++) {
				String key = readString ();
				String text = readString ();
				group.put (key, text);
			}
			event.put (typeid, group);
		}
		return new ResponseEvent (event);
	}

	/**
	 * Reads a title and a 16-bit count of string pairs, storing the first string of each pair in
	 * choices and the second in alias at the same index.
	 */
	private Component readStringPairs () throws IOException {
		String title = readString ();
		int count = (int) dataInput.readShort ();
		String[] choices = new String [count];
		String[] alias = new String [count];
		for (int i = 0; i < count; i++) {
			String grid_padding = readString ();
			String tabs = readString ();
			choices [i] = grid_padding;
			alias [i] = tabs;
		}
		return new ChoiceItem (title, choices, alias);
	}

	/**
	 * Reads a list container. The optional background and scroll item are read as nested items and
	 * kept only when they have the expected type, then come fixed settings and a 16-bit count of
	 * child items, each read by readItem().
	 */
	private Component readItemList () throws IOException {
		Object item;
		int preferredwidth = dataInput.readInt ();
		BaseForm background = null;
		boolean hasbackground;
		if ((hasbackground = dataInput.readBoolean ()) && (item = readItem ()) != null && item instanceof BaseForm) {
			background = (BaseForm) item;
		}
		Caret scrollUp = null;
		// The flag boolean is read first; the nested item is read only when it is true.
		if (dataInput.readBoolean () && (item = readItem ()) != null && item instanceof Caret) {
			scrollUp = (Caret) item;
		}
		boolean stretchy = dataInput.readBoolean ();
		int index = -1;
		// index stays -1 unless stretchy is set, in which case an int follows on the wire.
		if (stretchy) {
			index = dataInput.readInt ();
		}
		boolean arrow = dataInput.readBoolean ();
		boolean isindex = dataInput.readBoolean ();
		int scrollStepSize = dataInput.readInt ();
		int stripeColor = dataInput.readInt ();
		int halign = dataInput.readInt ();
		int Selection_arrowStyle = dataInput.readInt ();
		int heightCache = dataInput.readInt ();
		int count = (int) dataInput.readShort ();
		Vector items = new Vector ();
		// Each child is read with readItem() and stored as returned, so a null from an empty title
		// or a size mismatch becomes a null entry; children are never offered to the queue on
		// their own.
		while (count-- > 0) {
			items.addElement (readItem ());
		}
		Menu menu = new Menu (
			preferredwidth,
			background,
			scrollUp,
			scrollStepSize,
			stretchy,
			index,
			arrow,
			isindex,
			stripeColor,
			halign,
			Selection_arrowStyle,
			items);
		menu.setHeightCache (heightCache);
		// A stripe colour of 1 switches on container mode. Because the flag is set before run()
		// inspects the returned item, this menu and the items after it are not offered to the
		// queue until a matching TextEntity ends the mode.
		if (stripeColor == 1) {
			inContainer = true;
		}
		return menu;
	}

	/**
	 * Reads a length-prefixed UTF-8 string. A bad length throws, so the caller's item and the
	 * whole stream fail, instead of the string being skipped the way readBytes() skips blobs.
	 */
	private String readString () throws IOException {
		int in_len = dataInput.readInt ();
		// Twice the length must stay below free memory, covering the byte array plus the decoded
		// string; for example, 600 bytes is refused when 1,200 or fewer bytes are free.
		if (in_len < 0 || ((long) in_len * 2) >= Engine.getDevice ().getFreeMemory ()) {
			throw new IOException ("Invalid string length: " + in_len);
		}
		int consumed = 0;
		byte[] bytes = new byte [in_len];
		int readsize;
		while (in_len > 0) {
			// The reader may return fewer bytes than asked, so the loop advances by what actually
			// arrived. For example, a 10,000-byte string in full reads takes 4,096, 4,096 and then
			// 1,808 bytes.
			if ((readsize = dataInput.readBytes (buffer, 0, Math.min (in_len, 4096))) != -1) {
				Engine.getDevice ().copyBytes (buffer, 0, bytes, consumed, readsize);
				in_len -= readsize;
				consumed += readsize;
			}
			else {
				throw new EOFException ("End of input stream reached!");
			}
		}
		// A zero length skips the loop and decodes an empty array.
		return StringUtil.decodeUtf8 (bytes, 0, bytes.length);
	}

	/**
	 * Reads a length-prefixed blob into a new array and returns null when it cannot hold it,
	 * having consumed the bytes so the stream stays aligned for the next field.
	 */
	private byte[] readBytes () throws IOException {
		int in_len = dataInput.readInt ();
		if (in_len < 0) {
			throw new IOException ("Invalid data length: " + in_len);
		}
		// data too large for the available memory is skipped
		if (((long) in_len * 2) >= Engine.getDevice ().getFreeMemory ()) {
			// The declared bytes are skipped so that the following fields are read from the right
			// position.
			dataInput.skipInt (in_len);
			return null;
		}
		try {
			int consumed = 0;
			byte[] bytes = new byte [in_len];
			int readsize;
			while (in_len > 0) {
				if ((readsize = dataInput.readBytes (buffer, 0, Math.min (in_len, 4096))) != -1) {
					Engine.getDevice ().copyBytes (buffer, 0, bytes, consumed, readsize);
					in_len -= readsize;
					consumed += readsize;
				}
				else {
					throw new EOFException ("End of input stream reached!");
				}
			}
			return bytes;
		}
		catch (OutOfMemoryError outOfMem) {
			// If allocation fails, statistics are cleared and a collection is requested, then the
			// in_len bytes not yet consumed are skipped and null is returned.
			GameManager.getInstance ().getStats ().clear ();
			Engine.getDevice ().runGc ();
			dataInput.skipLong (in_len);
			return null;
		}
	}

	/**
	 * Busy-waits in 10 ms steps until the queue has room. A sleep that is interrupted is ignored
	 * and the wait simply continues.
	 */
	private void waitForRoom () {
		if (queue == null) {
			return;
		}
		while (queue.isFull ()) {
			try { Thread.sleep (10); } catch (Throwable t) { }
		}
	}

}
