/*
 * GameView is the full-screen canvas that turns platform callbacks into queued events and replays
 * them on its own game thread. Key, pointer, size, show/hide and command callbacks each append to
 * one of four Vectors while holding that Vector's lock. Each frame, run drains every queue into
 * the GameManager singleton, then calls update and draw, and flushes the screen only when draw
 * returns true. At construction the canvas detects the platform and works out the soft-key,
 * clear-key and keyboard settings that mapKey uses to turn raw codes into game key values. resume
 * binds the graphics and starts the loop thread; pause and hideNotify make the loop idle.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class GameView extends GameCanvas implements Runnable,
		CommandListener {

	/**
	 * Class constructor
	 */
	public GameView(MIDlet midlet) {
		// Passing false keeps the normal key events reaching keyPressed, keyReleased and
		// keyRepeated.
		super(false);
		clearMap = new Hashtable();
		setCommandListener(this);
		setFullScreenMode(true); // Always use full-screen mode
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

		// Get midlet parent
		this.midlet = midlet;

		// Display this Canvas
		Display.getDisplay(this.midlet).setCurrent(this);

		// Detect the platform and look up certain soft key codes
		platform = detectPlatform();
		// detectPlatform must run first, because these lookups branch on the platform field it
		// sets.
		leftSoftKey = findLeftSoftKey();
		rightSoftKey = findRightSoftKey();
		clearKey = findClearKey();
		// Only platform 3 gets a special key code; every other platform gets 0.
		specialKey = (platform == 3) ? -11 : 0;

		// Detect keypad type
		fullKeyboard = hasFullKeyboard();
	}

	public final void resume() {
		Painter painter;
		Object object;
		object = Engine.getGraphics();
		painter = (Painter) (object);
		object = getGraphics();
		// The shared Painter from Engine is pointed at this canvas's off-screen Graphics, so
		// whatever gameManager.draw paints lands in the buffer that flushGraphics shows.
		painter.attachGraphics(((javax.microedition.lcdui.Graphics) (object)));
		// The loop thread is created only once; later calls only rebind the graphics and set the
		// state back to 0.
		if (thread == null) {
			object = new Thread(this);
			thread = ((Thread) (object));
			thread.start();
		}
		state = 0;
	}

	public final void run() {
		GameManager gameManager = GameManager.getInstance();
		DeviceInfo deviceinfo = Engine.getDevice();

		while (true) {
			try {

				// While paused with no pending pause or resume events, each pass sleeps 200 ms
				// instead of running a frame, so a queued resume is picked up within about that
				// time.
				if (state == 1 && (lifecycleEvents.size() == 0)) {
					deviceinfo.sleep(200L);
				} else {

					long now = deviceinfo.now();
					// The first frame uses a delta of 1 ms; after that, dt is the time since the
					// previous frame, e.g. 1030 then 1063 gives 33. lastTime is not updated while
					// the loop sleeps paused, so the first delta after a pause includes the whole
					// paused time.
					long dt = (started) ? (now - lastTime) : 1L;
					lastTime = now;
					started = true;
					// activeTime adds up frame deltas and calls runGc about once per second of
					// running time. It then restarts at 0, dropping any amount over 1000.
					activeTime += dt;
					if (activeTime >= 1000L) {
						activeTime = 0L;
						deviceinfo.runGc();
					}

					KeyEvent keyevent;

					// Process queued input key events
					synchronized (keyEvents) {

						// The count is read once and the whole batch is dispatched while the lock
						// is held, so input callbacks wait until it finishes. That is why
						// removeAllElements clears exactly the events that were handled.
						int k = keyEvents.size();
						for (int i = 0; i < k; i++) {
							keyevent = (KeyEvent) keyEvents.elementAt(i);

							// Types 0 to 5 are the codes that the pointer and key callbacks below
							// queue; any other type is skipped.
							switch (keyevent.type) {
							case 0: // key pressed
								GameManager.getInstance().keyPressed(
										keyevent.keyCode);
								break;

							case 1: // key released
								GameManager.getInstance().keyReleased(
										keyevent.keyCode);
								break;

							case 2: // key repeated
								GameManager.getInstance().keyRepeated(
										keyevent.keyCode);
								break;

							case 3: // pointer pressed
								GameManager.getInstance().onPointerPressed(keyevent.x,
										keyevent.y);
								break;

							case 4: // pointer released
								GameManager.getInstance().onPointerReleased(keyevent.x,
										keyevent.y);
								break;

							case 5: // pointer dragged
								// A drag passes both the last press position and the current
								// position.
								GameManager.getInstance().onPointerDragged(
										keyevent.pressX,
										keyevent.pressY, keyevent.x,
										keyevent.y);
								break;

							default:
								break;
							}

						}

						if (k > 0) {
							keyEvents.removeAllElements();
						}

					}

					// Process queued pause/resume events
					synchronized (lifecycleEvents) {

						Integer integer;

						int lifecycleCount = lifecycleEvents.size();
						for (int l = 0; l < lifecycleCount; l++) {
							integer = (Integer) lifecycleEvents.elementAt(l);
							// The reference comparison works because the callbacks queue these
							// same shared Integer objects. Events are applied in queue order, so
							// the last pause or resume in a batch decides the final state.
							if (integer == PAUSE_MARK) {
								state = 1;
								GameManager.getInstance().pause();
							} else if (integer == RESUME_MARK) {
								state = 0;
								GameManager.getInstance().resume();
							}
						}

						if (lifecycleCount > 0) {
							lifecycleEvents.removeAllElements();

						}

					}

					// Process queued size events
					synchronized (sizeEvents) {
						int sizeCount = sizeEvents.size();
						for (int m = 0; m < sizeCount; m++) {
							Span span = (Span) sizeEvents.elementAt(m);
							// Only spans whose pos is 0 are forwarded, with start and end passed
							// on as the new size.
							if (span.pos == 0) {
								GameManager.getInstance().sizeChanged(span.start,
										span.end);
							}
						}

						if (sizeCount > 0) {
							sizeEvents.removeAllElements();
						}
					}

					// Process queued command events
					synchronized (commandEvents) {

						Slot slot;

						int commandCount = commandEvents.size();
						for (int n = 0; n < commandCount; n++) {
							slot = (Slot) commandEvents.elementAt(n);
							// Each command is forwarded with the source id looked up in
							// commandAction and the fixed action 10.
							GameManager.getInstance().onAction(slot.sourceId,
									slot.action);
						}

						if (commandCount > 0) {
							commandEvents.removeAllElements();
						}

					}

					// Do game update tasks
					gameManager.update(dt);

					// Do game draw tasks
					boolean drawn = gameManager.draw(dt);

					// Yield briefly to other threads
					Thread.sleep(1L);

					// When draw reports nothing painted, the flush is skipped and the previous
					// image stays on screen.
					if (drawn) {
						flushGraphics();
					}

				}
			} catch (Throwable throwable) {
				// An exception anywhere in a frame is printed and the loop carries on with the
				// next pass, so one failing handler does not end the thread.
				throwable.printStackTrace();
				throwable.toString();
			}
		}

	}

	public final void pause() {
		// Unlike a queued PAUSE_MARK, this only changes the state and does not call
		// GameManager.pause.
		state = 1;
	}

	/**
	 * Show notify, translate to an event and queue it so that the game thread
	 * can process it.
	 */
	protected final void showNotify() {
		try {
			// Queues a resume together with the current screen size. The locks are nested,
			// lifecycle first and then size; run takes them one at a time. Any error is swallowed
			// so the platform callback never throws.
			synchronized (lifecycleEvents) {
				lifecycleEvents.addElement(RESUME_MARK);
				synchronized (sizeEvents) {
					Renderer screen = Engine.getGraphics();
					sizeEvents.addElement(new Span(0, screen
							.getWidth(), screen.getHeight()));
				}
			}
		} catch (Throwable throwable) {
		}
	}

	/**
	 * Hide notify, translate to an event and queue it so that the game thread
	 * can process it.
	 */
	protected final void hideNotify() {
		try {
			// Only queues PAUSE_MARK; the game thread sets state 1 and calls GameManager.pause
			// when it drains the queue.
			synchronized (lifecycleEvents) {
				if (lifecycleEvents != null)
					lifecycleEvents.addElement(PAUSE_MARK);
			}
		} catch (Throwable throwable) {
		}
	}

	/**
	 * Reports pointer motion events as supported.
	 */
	public final boolean hasPointerMotionEvents() {
		// The canvas always claims pointer motion support, and hasRepeatEvents always claims
		// repeat support.
		return true;
	}

	public final boolean hasRepeatEvents() {
		return true;
	}

	protected final void pointerPressed(int x, int y) {
		synchronized (keyEvents) {
			// The press position is saved under the keyEvents lock, the same lock pointerDragged
			// holds when it reads the position as the drag origin.
			pointerX = x;
			pointerY = y;
			keyEvents.addElement(new KeyEvent(this, 3, x, y));
		}
	}

	protected final void pointerReleased(int x, int y) {
		synchronized (keyEvents) {
			keyEvents.addElement(new KeyEvent(this, 4, x, y));
		}
	}

	protected final void pointerDragged(int x, int y) {
		synchronized (keyEvents) {
			keyEvents.addElement(new KeyEvent(this, 5, pointerX, pointerY,
							x, y));
		}
	}

	protected final void sizeChanged(int x, int y) {
		synchronized (sizeEvents) {
			sizeEvents.addElement(new Span(0, x, y));
		}
	}

	protected final void keyPressed(int keyCode) {
		// The raw code is kept so the matching release can be recognised, but the queued event
		// carries the value from mapKey.
		pressedKey = keyCode;
		synchronized (keyEvents) {
			keyEvents.addElement(new KeyEvent(this, 0, mapKey(keyCode)));
		}
	}

	protected final void keyReleased(int keyCode) {
		// A key pressed while another displayable was shown (a TextBox command) ends there.
		if (keyCode != pressedKey) {
			return;
		}
		// Only a release of the last pressed raw code is queued. For example, after pressing 53, a
		// release of 54 is dropped, and a second release of 53 is dropped too because pressedKey
		// is now 0.
		pressedKey = 0;
		synchronized (keyEvents) {
			keyEvents.addElement(new KeyEvent(this, 1, mapKey(keyCode)));
		}
	}

	protected final void keyRepeated(int keyCode) {
		synchronized (keyEvents) {
			// Repeats are queued without checking pressedKey.
			keyEvents.addElement(new KeyEvent(this, 2, mapKey(keyCode)));
		}
	}

	/**
	 * Returns the raw code of the left soft key. Some platforms use fixed codes; others are probed
	 * by reading key names that contain SOFT plus 1 or LEFT. When nothing is found, or anything
	 * throws, the result is -6.
	 */
	private int findLeftSoftKey() {

		int leftSoft = 0;

		try {

			if (platform == 1) {

				String sKeys1 = "";
				String sKeys2 = "";
				String sKeys3 = "";

				try {
					// Each name lookup is guarded on its own, so a code the device rejects leaves
					// its string empty and the other two codes are still checked.
					sKeys1 = getKeyName(-21).toUpperCase();
				} catch (Exception e) {
				}
				try {
					sKeys2 = getKeyName(21).toUpperCase();
				} catch (Exception e) {
				}
				try {
					sKeys3 = getKeyName(-20).toUpperCase();
				} catch (Exception e) {
				}

				// SOFT with 1 is preferred over SOFT with LEFT across all three codes. For
				// example, if -21 is named SOFT LEFT and 21 is named SOFT1, the result is 21.
				if ((sKeys1.indexOf("SOFT") >= 0)
						&& (sKeys1.indexOf("1") >= 0)) {

					leftSoft = -21;

				} else if ((sKeys2.indexOf("SOFT") >= 0)
						&& (sKeys2.indexOf("1") >= 0)) {

					leftSoft = 21;

				} else if ((sKeys3.indexOf("SOFT") >= 0)
						&& (sKeys3.indexOf("1") >= 0)) {

					leftSoft = -20;

				} else if ((sKeys1.indexOf("SOFT") >= 0)
						&& (sKeys1.indexOf("LEFT") >= 0)) {

					leftSoft = -21;

				} else if ((sKeys2.indexOf("SOFT") >= 0)
						&& (sKeys2.indexOf("LEFT") >= 0)) {

					leftSoft = 21;

				} else if ((sKeys3.indexOf("SOFT") >= 0)
						&& (sKeys3.indexOf("LEFT") >= 0)) {

					leftSoft = -20;

				}

			} else if (platform == 5) {

				leftSoft = -6;

			} else if (platform == 0) {

				leftSoft = -6;

			} else if (platform == 2) {

				leftSoft = -6;

			} else if (platform == 3) {

				leftSoft = -6;

			} else if (platform == 4) {

				// Only code -1 is checked. A name without SOFT leaves leftSoft at 0, which falls
				// back to -6. A failure in getKeyName reaches the outer catch and also gives -6.
				String sKeys1 = getKeyName(-1).toUpperCase();

				if (sKeys1.indexOf("SOFT") >= 0) {
					if (sKeys1.indexOf("1") >= 0) {

						leftSoft = -1;

					} else if (sKeys1.indexOf("LEFT") >= 0) {

						leftSoft = -1;

					}
				}

			} else if (platform == 7) {

				leftSoft = 57345;

			} else if (platform == 9) {

				// Scan the key codes for a left soft key
				for (int k = -125; k <= 125; ) {
					if (k == 0) {
						k = k + 1;
					}
					String sKeys1 = getKeyName(k).toUpperCase();

					if (sKeys1.indexOf("SOFT") >= 0) {
						if (sKeys1.indexOf("1") >= 0) {

							leftSoft = k;
							break;

						} else if (sKeys1.indexOf("LEFT") >= 0) {

							leftSoft = k;
							break;

						}

					}
					k = k + 1;

				}

			}

			if (leftSoft != 0)
				return leftSoft;

			// Return a reasonable default
			return -6;

		} catch (Throwable exception) {

			return -6;

		}

	}

	/**
	 * Works like findLeftSoftKey but looks for 2, 4 or RIGHT in the key names, and falls back to
	 * -7.
	 */
	private int findRightSoftKey() {

		int rightSoft = 0;

		try {

			if (platform == 1) {

				String sKeys1 = "";
				String sKeys2 = "";
				String sKeys3 = "";

				try {
					sKeys1 = getKeyName(21).toUpperCase();
				} catch (Exception e) {
				}
				try {
					sKeys2 = getKeyName(-22).toUpperCase();
				} catch (Exception e) {
				}
				try {
					sKeys3 = getKeyName(22).toUpperCase();
				} catch (Exception e) {
				}

				// Code -22 is checked first here. If -22 and 22 are both named SOFT2, the result
				// is -22.
				if ((sKeys2.indexOf("SOFT") >= 0)
						&& (sKeys2.indexOf("2") >= 0)) {

					rightSoft = -22;

				} else if ((sKeys1.indexOf("SOFT") >= 0)
						&& (sKeys1.indexOf("2") >= 0)) {

					rightSoft = 21;

				} else if ((sKeys3.indexOf("SOFT") >= 0)
						&& (sKeys3.indexOf("2") >= 0)) {

					rightSoft = 22;

				} else if ((sKeys2.indexOf("SOFT") >= 0)
						&& (sKeys2.indexOf("RIGHT") >= 0)) {

					rightSoft = -22;

				} else if ((sKeys1.indexOf("SOFT") >= 0)
						&& (sKeys1.indexOf("RIGHT") >= 0)) {

					rightSoft = 21;

				} else if ((sKeys3.indexOf("SOFT") >= 0)
						&& (sKeys3.indexOf("RIGHT") >= 0)) {

					rightSoft = 22;

				}

			} else if (platform == 5) {

				rightSoft = -7;

			} else if (platform == 0) {

				rightSoft = -7;

			} else if (platform == 2) {

				rightSoft = -7;

			} else if (platform == 3) {

				rightSoft = -7;

			} else if (platform == 4) {

				String sKeys1 = getKeyName(-4).toUpperCase();

				if (sKeys1.indexOf("SOFT") >= 0) {
					if (sKeys1.indexOf("4") >= 0) {

						rightSoft = -4;

					} else if (sKeys1.indexOf("RIGHT") >= 0) {

						rightSoft = -4;

					}
				}

			} else if (platform == 7) {

				rightSoft = 57346;

			} else if (platform == 9) {

				// Scan the key codes for a right soft key
				for (int k = -125; k <= 125; ) {
					if (k == 0) {
						k = k + 1;
					}
					String sKeys1 = getKeyName(k).toUpperCase();

					if (sKeys1.indexOf("SOFT") >= 0) {
						// The preference for 2 over 4 over RIGHT applies only within one key name;
						// in the scan overall, the lowest matching code still wins.
						if (sKeys1.indexOf("2") >= 0) {

							rightSoft = k;
							break;

						} else if (sKeys1.indexOf("4") >= 0) {

							rightSoft = k;
							break;

						} else if (sKeys1.indexOf("RIGHT") >= 0) {

							rightSoft = k;
							break;

						}

					}

					k = k + 1;

				}

			}

			if (rightSoft != 0)
				return rightSoft;

			// Return a reasonable default
			return -7;

		} catch (Throwable exception) {

			return -7;

		}

	}

	/**
	 * Most platforms listed here use -8 for the clear key. Platform 5 uses -8 only when that key's
	 * name contains CLEAR, platform 8 uses 8, and any unlisted platform gets 0. Any failure gives
	 * -8.
	 */
	private int findClearKey() {

		try {

			if (platform == 2) {

				return -8;

			} else if (platform == 5) {

				String sKeys1 = getKeyName(-8).toUpperCase();

				if (sKeys1.indexOf("CLEAR") >= 0) {

					return -8;

				}

				return 0;

			} else if (platform == 3) {

				return -8;

			} else if (platform == 0) {

				return -8;

			} else if (platform == 8) {

				return 8;

			} else if (platform == 1) {

				return -8;

			}

			return 0;

		} catch (Throwable exception) {

			return -8;

		}

	}

	/**
	 * Turns a raw code into a game key value. On full keyboards, printable ASCII passes through
	 * unchanged. Otherwise digits, * and # become 0 to 11, directions 12 to 15, select or fire 16,
	 * soft keys 17 and 18, clear 19, special 20, and -50 on keypad phones 21. Anything else gives
	 * -1.
	 */
	private int mapKey(int KEY) {

		// Map platform specific key codes into the game's own key values.
		int key;

		// True when the device has a full character keyboard.
		if (fullKeyboard) {

			// Printable characters map to themselves
			if ((KEY > 31) && (KEY < 127)) {

				return KEY;

			}

			// Map the remaining non-character keys
			switch (KEY) {

			case -5: // select key
			case 10: // enter
				return 16;

			case 8: // the backspace char
				return 19;

			case 161: // Reverse exclamation mark
				return 161;

			case 164: // Standard international currency symbol
				// The currency sign and the yen sign share the game values 241 and 209 with the
				// two tilde letters below.
				return 241;

			case 165: // Yen symbol
				return 209;

			case 191: // Reverse question mark
				return 191;

			case 199: // Capital C with cedilla
				return 199;

			case 209: // N with tilde
				return 209;

			case 231: // c with cedilla
				return 231;

			case 241: // n with tilde
				return 241;

			default:
				break;
			}

		}

		// Check for the phone-keypad type keys
		switch (KEY) {

		case '0':
			return 0;

		case '1':
			return 1;

		case '2':
			return 2;

		case '3':
			return 3;

		case '4':
			return 4;

		case '5':
			return 5;

		case '6':
			return 6;

		case '7':
			return 7;

		case '8':
			return 8;

		case '9':
			return 9;

		case '*':
			return 10;

		case '#':
			return 11;

		}

		// The checks run in order: left soft, right soft, clear, special. When two of these fields
		// hold the same code, the earlier check wins; e.g. with clearKey and specialKey both 0,
		// code 0 gives 19.
		if (KEY == leftSoftKey) {

			return 17;

		} else if (KEY == rightSoftKey) {

			return 18;

		} else if (KEY == clearKey) {

			return 19;

		} else if (KEY == specialKey) {

			return 20;

		}

		if (!fullKeyboard) {

			switch (KEY) {

			case -50:
				return 21;

			}

		}

		// Fall back to getGameAction() to resolve the remaining codes.
		try {

			// An invalid code throws IllegalArgumentException and gives -1. A code with no game
			// action falls through and also gives -1.
			key = getGameAction(KEY);

			if (key != 0) {

				switch (key) {

				case 1: // UP
					return 12;

				case 2: // LEFT
					return 14;

				case 5: // RIGHT
					return 15;

				case 6: // DOWN
					return 13;

				case 8: // FIRE
					return 16;

				}

			}

		} catch (IllegalArgumentException illegalargumentexception) {
			return -1;
		}

		// Unrecognised key; the description is built but not used
		String message = "Unknown key: " + Integer.toString(KEY) + "/ Name = "
				+ getKeyName(KEY);

		return -1;

	}

	/**
	 * Platform codes: 0 Sun, 1 Motorola, 2 Nokia, 3 Sony Ericsson, 4 Siemens,
	 * 5 Samsung, 6 mmpp, 7 "intent" platform, 9 unknown.
	 */
	private int detectPlatform() {

		try {
			// A missing property throws at indexOf and lands in the catch, which tries one extra
			// class before the shared probes below. A property that matches none of the four
			// fragments skips that extra class and goes straight to the shared probes. Otherwise,
			// the first probe that succeeds decides the platform.
			String platform = System.getProperty("microedition.platform");

			if (platform.indexOf("Nokia") != -1) {

				return 2;

			} else if (platform.indexOf("SonyEricsson") != -1) {

				return 3;

			} else if (platform.indexOf("SunMicrosystems") != -1) {

				return 0;

			} else if (platform.indexOf("intent") != -1) {
				return 7;

			}
		} catch (Throwable exception) {

			// Fall back to probing for a Nokia class

			try {

				Class.forName("com.nokia.mid.ui.FullCanvas");

				return 2;

			} catch (Throwable t) {
			}

		}

		// Try for a samsung
		try {
			Class.forName("com.samsung.util.Vibration");

			return 5;
		} catch (Throwable t) {
		}
		// Try for a motorola

		try {

			Class.forName("com.motorola.multimedia.Vibrator");

			return 1;

		} catch (Throwable t) {
		}

		// Try for a motorola

		try {

			Class.forName("com.motorola.graphics.j3d.Effect3D");

			return 1;

		} catch (Throwable t) {
		}

		// Try for a motorola

		try {

			Class.forName("com.motorola.multimedia.Lighting");

			return 1;

		} catch (Throwable t) {
		}

		// Try for a motorola

		try {

			Class.forName("com.motorola.multimedia.FunLight");

			return 1;

		} catch (Throwable t) {
		}

		// Try for a motorola

		try {

			// Each later code is tried only when the previous getKeyName call threw; a name that
			// simply lacks SOFT ends this check without trying the other codes.
			if (getKeyName(-21).toUpperCase().indexOf("SOFT") > -1) {
				return 1;
			}

		} catch (Throwable t) {

			try {

				if (getKeyName(21).toUpperCase().indexOf("SOFT") > -1) {
					return 1;
				}

			} catch (Throwable t2) {

				try {

					if (getKeyName(-20).toUpperCase().indexOf("SOFT") > -1) {
						return 1;
					}

				} catch (Throwable t3) {
				}

			}

		}

		// Try for a Siemens

		try {

			Class.forName("com.siemens.mp.io.File");

			return 4;

		} catch (Throwable t) {
		}

		// Try for the mmpp classes

		try {

			Class.forName("mmpp.media.MediaPlayer");

			return 6;

		} catch (Throwable t) {
		}

		try {

			Class.forName("mmpp.phone.Phone");

			return 6;

		} catch (Throwable t) {
		}

		try {

			Class.forName("mmpp.lang.MathFP");

			return 6;

		} catch (Throwable t) {
		}

		try {

			Class.forName("mmpp.media.BackLight");

			return 6;

		} catch (Throwable t) {
		}

		// Code 9 means no probe matched, which makes both soft-key finders scan the key codes.
		return 9;

	}

	private boolean hasFullKeyboard() {

		// If no digit key maps to a game action, assume a full keyboard
		if ((getGameAction('0') == 0) && (getGameAction('1') == 0)
				&& (getGameAction('2') == 0) && (getGameAction('3') == 0)
				&& (getGameAction('4') == 0) && (getGameAction('5') == 0)
				&& (getGameAction('6') == 0) && (getGameAction('7') == 0)
				&& (getGameAction('8') == 0) && (getGameAction('9') == 0)) {

			return true;

		}

		// Second, use possible Nokia property
		String type = "";

		try {

			// The property is read only when some digit maps to a game action. If reading it
			// throws, type stays empty and the result is false. A null result means a keypad
			// phone, and any of the four named layouts counts as a full keyboard.
			type = System.getProperty("com.nokia.keyboard.type");

		} catch (Exception e) {

			e.getMessage();

		}

		if (type == null) {

			return false;

		}

		if (type.compareTo("FullKeyboard") == 0) {

			return true;

		}

		if (type.compareTo("LimitedKeyboard3x11") == 0) {

			return true;

		}

		if (type.compareTo("LimitedKeyboard4x10") == 0) {

			return true;

		}

		if (type.compareTo("HalfKeyboard") == 0) {

			return true;

		}

		// Otherwise it's a phone without keyboard ..
		return false;

	}

	public final void commandAction(final Command command, final Displayable d) {
		synchronized (commandEvents) {
			// The command is queued as a Slot holding the id found in clearMap and action 10. A
			// command with no entry is queued with a null id.
			final Integer n = (Integer) clearMap.get(command);
			commandEvents.addElement(new Slot(n, 10));
		}
	}

	/**
	 * run compares these two markers by reference, so the callbacks must queue these exact
	 * objects.
	 */
	private static Integer PAUSE_MARK = new Integer(0);

	private static Integer RESUME_MARK = new Integer(1);

	private Thread thread = null;

	private long lastTime;

	/**
	 * 0 while running and 1 while paused; resume, pause and the game thread all write it.
	 */
	private int state = 0;

	/**
	 * Milliseconds of frame time since runGc was last called.
	 */
	private long activeTime;

	/**
	 * False until the first frame, so that frame uses a delta of 1.
	 */
	private boolean started = false;

	private MIDlet midlet;

	/**
	 * Position of the last pointer press, sent as the origin of later drags.
	 */
	private int pointerX;

	private int pointerY;

	/**
	 * The key last pressed on this canvas, 0 once released.
	 */
	private int pressedKey;

	/**
	 * Each of the four queues is guarded by synchronizing on the Vector itself; this one holds
	 * KeyEvents from both the key and pointer callbacks.
	 */
	private Vector keyEvents = new Vector();

	private Vector lifecycleEvents = new Vector();

	private Vector sizeEvents = new Vector();

	private Vector commandEvents = new Vector();

	/**
	 * Set once by detectPlatform and read by the soft-key and clear-key finders.
	 */
	private int platform;

	/**
	 * Together with rightSoftKey, clearKey and specialKey, these raw codes are compared in mapKey.
	 */
	private int leftSoftKey;

	private int rightSoftKey;

	private int clearKey;

	private int specialKey;

	private boolean fullKeyboard;

	/**
	 * Maps Command objects to the Integer source ids that commandAction queues.
	 */
	private Hashtable clearMap;

	static {
		new Integer(2);
	}
}
