/*
 * Password-style text entry for a multi-tap keypad: each press of a keypad key starts or cycles a
 * pending character slot, and the text is shown as asterisks except for the character still being
 * chosen. handleKey, handleKeyReleased and handleKeyRepeated send a key to direct character entry,
 * to multi-tap cycling or to handleControl for editing keys and events. Inserts, replacements and
 * deletions go through insertChar, replaceChar and deleteBack, and each of these rebuilds the
 * masked string, moves the caret, rewraps the lines and calls sendValue(0). onTick blinks the
 * caret and commits a pending slot after 750 ms without input, and paint draws the text, the caret
 * and the highlighted slot.
 */
package unnamed;

import java.util.Hashtable;

public final class MaskedTextField extends Element {
	private String text;
	private String masked;

	private short[] breaks;
	private short cursor;

	/**
	 * 0 keeps letters as given, 1 upper-cases every letter, and 2 upper-cases only at a sentence
	 * start or when forced (see applyCase).
	 */
	private int caseMode;
	/**
	 * The pending multi-tap choice. low is the key index, reserved is the position in that key's
	 * string, high is the text index being edited, enabled is the sentence-start flag at creation,
	 * and time is the last press.
	 */
	private PendingPick slot;

	/**
	 * True when the last non-space character before the caret is '.', '!' or '?', or when nothing
	 * precedes the caret.
	 */
	private boolean sentenceStart;

	/**
	 * Shared by every instance. It holds String arrays indexed by key position, and repeated
	 * presses cycle through the characters of each string.
	 */
	private static Hashtable words;
	private boolean altWords;

	private boolean caretVisible;
	private int caretX;
	/**
	 * Milliseconds added up by onTick; the caret toggles once this passes 300.
	 */
	private long blinkTime;

	private int scrollX;

	private int currentKey;
	/**
	 * Set by insertChar to the key that produced the insert, and reset to -1 on each new press.
	 * handleKeyRepeated deletes back only when the held key matches it.
	 */
	private int lastKey;

	private boolean pressed;

	static {
		new Hashtable();
		new Hashtable();
		words = new Hashtable();
	}

	public MaskedTextField(int id, PointListener owner, Rect bounds) {
		super(id, owner, bounds);
	}

	/**
	 * Becoming visible restarts the blink with the caret shown.
	 */
	public final void setVisible(boolean visible) {
		super.setVisible(visible);

		if (visible) {
			blinkTime = 0;
			caretVisible = true;
		}
	}

	/**
	 * Losing selection drops the pending slot by ending the word edit with remove set.
	 */
	public final void setSelected(boolean wantSelected) {
		super.setSelected(wantSelected);

		if (wantSelected) {
			blinkTime = 0;
			caretVisible = true;
		} else {
			endWordEdit(true);
		}
	}

	/**
	 * Inserts the character mapped to keyCode. An out-of-range index ends the word edit instead.
	 */
	private void typeCharacter(int keyCode) {
		try {
			Character character = (Character) ((Hashtable) null).get(new Integer(keyCode));
			insertChar(character.charValue());
		} catch (StringIndexOutOfBoundsException e) {
			endWordEdit(true);
		}
	}

	/**
	 * Accepts codes 0 to 11, 16, 31 to 241 and 300 to 333. For example, 12 and 250 are rejected.
	 */
	public static boolean isPrintable(int c) {
		if (c >= 0 && c <= 11 || c == 16) {
			return true;
		}

		if (c >= 31 && c <= 241) {
			return true;
		}

		if (c >= 300 && c <= 333) {
			return true;
		}

		return false;
	}

	/**
	 * Codes 32 to 241 type a character directly, except that codes above 209 other than 231 and
	 * 241 go to handleControl. Codes from 300 use the alternate word group, and all other codes
	 * use the default group. Any exception is printed and the key still counts as handled.
	 */
	public final boolean handleKey(int keyCode) {
		if (!isSelected()) {
			return false;
		}

		try {
			// Clearing lastKey here means a later repeat deletes back only if this same press
			// inserted a character.
			lastKey = -1;
			currentKey = keyCode;

			if (keyCode >= 32 && keyCode <= 241) {
				boolean valid = false;
				if (keyCode < 32 || keyCode > 209) {
					switch (keyCode) {
					case 199:
					case 231:
					case 161:
					case 241:
					case 191:
					case 209:
						valid = true;
						break;
					}

					if (!valid) {
						return handleControl(keyCode, 0);
					}
				}

				typeCharacter(keyCode);
				return true;
			}

			if (keyCode >= 300) {
				Integer index = (Integer) ((Hashtable) null).get(new Integer(keyCode));
				int pos = index == null ? -1 : index.intValue();
				if (pos < 0) {
					return handleControl(keyCode, 0);
				}

				// Marks the alternate group active, which changes the lookups in endWordEdit,
				// refreshDisplay and the release and repeat handlers.
				altWords = true;
				String base = "pearl";

				int i = pos;
				((byte[]) null)[i] = 1;
				long now = Engine.getDevice().now();
				if (slot != null) {
					// The active slot is reused when the key is the same one or
					// lies 14 positions away, and it has more than one character.
					boolean canReuseSlot = (
							slot.low == i
							||
							slot.low == i - 14
							||
							slot.low == i + 14
						)
					        &&
					        ((String[]) words.get(base))[i].length() != 1;
					// For example, with slot.low 3, index 3 or 17 reuses the slot; with slot.low
					// 17, index 3 does as well.
					if (canReuseSlot) {
						// The modulo wraps the choice: with a three-character string and reserved
						// 2, the next press selects index 0.
						try {
							// Cycle to the next character of the key.
							slot.reserved = (short) (
									(slot.reserved + 1)
									        %
									        ((String[]) words.get(base))[slot.low].length());
							// Refreshing the time stops onTick from committing the slot for
							// another 750 ms.
							slot.time = now;
							char value = applyCase(((String[]) words.get(base))[slot.low].charAt(slot.reserved),
									slot.enabled);
							sentenceStart = ".!?".indexOf(value) != -1;

							// The cycled character overwrites the one at slot.high instead of
							// being inserted, so the caret stays where it is.
							replaceChar(slot.high, value);
						} catch (StringIndexOutOfBoundsException e) {
							endWordEdit(true);
						}

						return true;
					}
				}

				// Start a new slot with the first character of the key.
				char pick;
				try {
					pick = applyCase(((String[]) words.get(base))[i].charAt(0),
							false);
					// The new slot records the caret position as the text index it edits, so later
					// presses of the same key overwrite that character.
					slot = new PendingPick();
					slot.initialize((short) i, (short) 0, cursor, sentenceStart, now);

					insertChar(pick);
				} catch (StringIndexOutOfBoundsException e) {
					endWordEdit(true);
				}

				return true;
			}

			Integer index = (Integer) ((Hashtable) null).get(new Integer(keyCode));
			int pos = index == null ? -1 : index.intValue();
			if (pos < 0) {
				return handleControl(keyCode, 0);
			}

			int i = pos;
			((byte[]) null)[i] = 1;
			long now = Engine.getDevice().now();
			// Unlike the alternate group, only the same key index reuses the slot here.
			if (slot != null) {
				// The active slot is reused when the same key is pressed again
				// and it has more than one character.
				boolean canReuseSlot = slot.low == i && ((String[]) words.get(null))[i].length() != 1;
				if (canReuseSlot) {
					try {
						slot.reserved = (short) (
								(slot.reserved + 1)
										%
										((String[]) words.get(null))[slot.low].length());
						slot.time = now;
						char value = applyCase(((String[]) words.get(null))[slot.low].charAt(slot.reserved),
								slot.enabled);
						sentenceStart = ".!?".indexOf(value) != -1;

						replaceChar(slot.high, value);
					} catch (StringIndexOutOfBoundsException e) {
						endWordEdit(true);
					}

					return true;
				}
			}

			// Start a new slot with the first character of the key.
			char pick;
			try {
				pick = applyCase(((String[]) words.get(null))[i].charAt(0),
						false);
				slot = new PendingPick();
				slot.initialize((short) i, (short) 0, cursor, sentenceStart, now);

				insertChar(pick);
			} catch (StringIndexOutOfBoundsException e) {
				endWordEdit(true);
			}

			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Event 1 comes from handleKeyReleased and event 0 from handleKey. Key 19 deletes, 14 and 15 move
	 * the caret, 13 and 12 send 20 and 30, 10 cycles the case mode unless shift is held, and 11
	 * cycles it only while shift is held.
	 */
	private boolean handleControl(int keyCode, int event) {
		if (event == 1) {
			switch (keyCode) {
			case 16:
				sendValue(10);
				return true;
			}
		} else if (event == 0) {
			switch (keyCode) {
			case 19: // Back
				deleteBack();
				slot = null;
				return true;
			case 14: // Left
				endWordEdit(true);

				// Left first drops any pending slot, then moves back one position when possible.
				if (cursor > 0) {
					setCursor((short) (cursor - 1));
					slot = null;

					updateSentenceStart();
				}

				caretVisible = true;
				return true;
			case 15: // Right
				// Right moves only when no word edit was pending; if one was pending, it is only
				// closed and the caret stays where it is.
				if (!endWordEdit(true)) {
					if (cursor < text.length()) {
						setCursor((short) (cursor + 1));
						slot = null;

						updateSentenceStart();
					}
				}

				caretVisible = true;
				return true;
			case 13:
				sendValue(20);
				return true;
			case 12:
				sendValue(30);
				return true;
			case 10:
				// With shift held, the key returns false and is reported unhandled.
				if (Engine.getDevice().isShiftHeld()) {
					return false;
				}

				// The case mode cycles 0, 1, 2 and back to 0.
				if (caseMode == 0) {
					caseMode = 1;
				} else if (caseMode == 1) {
					caseMode = 2;
				} else if (caseMode == 2) {
					caseMode = 0;
				}

				return true;
			case 11:
				if (Engine.getDevice().isShiftHeld()) {
					if (caseMode == 0) {
						caseMode = 1;
					} else if (caseMode == 1) {
						caseMode = 2;
					} else if (caseMode == 2) {
						caseMode = 0;
					}

					return true;
				}
			// Key 11 without shift falls through to here and is reported unhandled.
			default:
				return false;
			}
		}

		return false;
	}

	/**
	 * Moving the caret also restarts the blink cycle with the caret shown, then rebuilds the
	 * masked text and caretX.
	 */
	private void setCursor(short index) {
		cursor = index;
		blinkTime = 0;
		caretVisible = true;

		refreshDisplay();
	}

	public final boolean handleKeyReleased(int keyCode) {
		if (!isSelected()) {
			return false;
		}

		try {
			if (keyCode >= 97 && keyCode <= 46) {
				typeCharacter(keyCode);
				return true;
			}

			// Releasing a key with a known index clears its pressed flag. An unknown key goes to
			// handleControl as a release event only in default mode, where only 16 acts; the
			// alternate mode reports it unhandled.
			if (altWords) {
				Integer index = (Integer) ((Hashtable) null)
						.get(new Integer(keyCode));
				int pos = index == null ? -1 : index.intValue();
				if (pos >= 0) {
					((byte[]) null)[pos] = 0;
					return true;
				}

				return false;
			} else {
				Integer index = (Integer) ((Hashtable) null)
						.get(new Integer(keyCode));
				int pos = index == null ? -1 : index.intValue();
				if (pos >= 0) {
					((byte[]) null)[pos] = 0;
					return true;
				} else {
					return handleControl(keyCode, 1);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return true;
		}
	}

	public final boolean handleKeyRepeated(int keyCode) {
		if (!isSelected()) {
			return false;
		}

		switch (keyCode) {
		case 21:
		case 16:
		case 11:
		case 35: // #
			// Holding 16, 11 or '#' deletes the character that same key just inserted; then, as
			// with 21, value 50 is sent.
			if (keyCode != 21) {
				if (lastKey == keyCode) {
					deleteBack();
				}
			}
			sendValue(50);
			return true;
		default:
			if (keyCode >= 97 && keyCode <= 46) {
				return handleKey(keyCode);
			}

			// Keys with a known index are ignored while held, so holding a key does not cycle it.
			// Other keys repeat as fresh presses through handleKey.
			if (altWords) {
				Integer index = (Integer) ((Hashtable) null)
						.get(new Integer(keyCode));
				int pos = index == null ? -1 : index.intValue();
				if (pos >= 0) {
					return false;
				}

				return handleKey(keyCode);
			} else {
				Integer index = (Integer) ((Hashtable) null)
						.get(new Integer(keyCode));
				int pos = index == null ? -1 : index.intValue();
				if (pos >= 0) {
					return false;
				}

				return handleKey(keyCode);
			}
		}
	}

	public final void onTick(long delta) {
		try {

		long now = Engine.getDevice().now();
		blinkTime += delta;

		// A timeout commits the pending character, because remove is false.
		if (slot != null && now - slot.time > 750) {
			// If it's been some time since last
			// user input, end the word editing.
			endWordEdit(false);
		}

		// For example, three 120 ms ticks add up to 360, so the caret toggles on the third tick.
		if (blinkTime <= 300) {
			return;
		}

		blinkTime = 0;
		caretVisible = !caretVisible;
		// Requests a redraw so the blink becomes visible.
		GameManager.getInstance().markDirty();
		}catch(Exception ee) {}
	}

	/**
	 * Clips to the field and clears it. It then draws the masked text either on one line shifted
	 * by scrollX or across the wrapped lines in breaks, or a centred placeholder when the text is
	 * empty. When selected, it adds the caret bar and a box behind the pending character.
	 */
	public final boolean paint() {
		Renderer g = Engine.getGraphics();
		g.setClip(
				bounds.getLeft(),
				bounds.getTop(),
				bounds.getWidth(), bounds.getHeight());

		g.fillScreen(0);

		if (text.length() > 0) {
		if (breaks == null) {
			// Text fits into one line.
			g.setColor(0);
			g.setFont(null);
			g.drawString(masked, bounds.getLeft() - scrollX, bounds.getTop());
		} else {
			// Text spans across many lines.
			int x = bounds.getLeft();
			int y = bounds.getTop();
			int ymax = bounds.getTop() + bounds.getHeight();
			int s = 0;
			int e = 0;

			g.setColor(0);
			g.setFont(null);
			// Each break holds the index of a line's last character, so the next line starts one
			// after it. Drawing stops once y passes the bottom of the field.
			for (int index = 0; y <= ymax && index < breaks.length; index++) {
				e = breaks[index];

				// drawSubstring takes a start and a length, so e becomes the line length, capped
				// at the text length. For example, breaks [4, 9] give two lines of length 5.
				e = Math.min(masked.length(), e - s + 1);

				g.drawSubstring(masked, s, e, x, y);
				x += ((TextMetrics) null).substringWidth(text, s, e);

				if (index != breaks.length - 1) {
					// If this was not the last line of the input string, then reposition the next line.
					x = bounds.getLeft();
					y += ((TextMetrics) null).getHeight();
				}

				s = breaks[index] + 1;
			}
		}
		} else {
			// Empty text: draw the placeholder centred in the field.
			TextMetrics m = g.getFont(((TextMetrics) null).getSizeCode(), (byte) 8);
			int y = bounds.getTop() + ((bounds.getHeight() - m.getHeight()) / 2);
			int x = bounds.getLeft() + ((bounds.getWidth() - m.stringWidth("")) / 2);
			g.setFont(m);
			g.setColor(9408399);
			g.drawString("", x, y);
		}
		
		if (isSelected()) {
			if (breaks == null) {
				// On a single line, the caret x is the width of the masked text before the cursor,
				// shifted by scrollX.
				String s = masked.substring(0, cursor);
				int y = bounds.getTop();
				caretX = measure(s);
				if (caretVisible) {
					g.setColor(0);
					g.fillRect(caretX, y, 1, ((TextMetrics) null).getHeight());
				}

				if (slot != null) {
					Rect r = ((TextMetrics) null).measureChar(masked.charAt(slot.high));
					s = masked.substring(0, slot.high);
					y = bounds.getTop();
					r.translate(bounds.getLeft() + ((TextMetrics) null).stringWidth(s)
							- scrollX, y);

					g.setColor(0);
					g.fillRect(r.getLeft(), r.getTop(), r.getWidth(),
							r.getHeight());
					g.setColor(0);
					g.drawChar(masked.charAt(slot.high), r.getLeft(),
							r.getTop());
				}
			} else {
				String s = "";
				int offset = 0;

				// Using the break index from findBucket, the caret goes on row line + 1 and is
				// measured from the character after that break; -1 means the first row.
				short line = LabelLayout.findBucket(breaks, cursor);
				if (line == -1 || breaks == null) {
					offset = 0;
					s = masked.substring(0, cursor);
				} else {
					offset = line + 1;
					s = masked.substring(
							Math.min(breaks[line] + 1, masked.length()), cursor);
				}

				int y = bounds.getTop() + (offset * ((TextMetrics) null).getHeight());
				int x = bounds.getLeft() + ((TextMetrics) null).stringWidth(s);

				caretX = x;
				if (caretVisible) {
					g.setColor(0);
					g.fillRect(x, y, 1, ((TextMetrics) null).getHeight());
				}

				if (slot != null) {
					Rect r = ((TextMetrics) null).measureChar(masked.charAt(slot.high));

					line = breaks == null ? -1 : LabelLayout.findBucket(breaks,
							slot.high);
					if (line == -1) {
						offset = 0;
						s = masked.substring(0, slot.high);
					} else {
						offset = line + 1;
						s = masked.substring(Math.min(breaks[line] + 1,
								masked.length()), slot.high);
					}

					y = bounds.getTop() + (offset * ((TextMetrics) null).getHeight());
					x = bounds.getLeft() + ((TextMetrics) null).stringWidth(s);

					r.translate(x, y);

					g.setColor(0);
					g.fillRect(r.getLeft(), r.getTop(), r.getWidth(),
							r.getHeight());
					g.setColor(0);
					g.drawChar(masked.charAt(slot.high), r.getLeft(),
							r.getTop());
				}
			}
		}

		return true;
	}

	/**
	 * Returns the screen x where s ends: the field's left edge plus the width of s, minus the
	 * horizontal scroll.
	 */
	private int measure(String s) {
		return bounds.getLeft() + ((TextMetrics) null).stringWidth(s) - scrollX;
	}

	/**
	 * Ends multi-tap editing and returns whether a slot was pending. In the alternate group the
	 * slot is always dropped, after first writing the chosen character if its key is still marked
	 * down and remove is false. In the default group, under the same condition, the key's last
	 * character is written and the slot is kept, with its time pushed 75 ms ahead; otherwise the
	 * slot is dropped.
	 */
	private boolean endWordEdit(boolean remove) {
		boolean editing = slot != null;

		if (altWords) {
			if (slot != null && ((byte[]) null)[slot.low] != 0 && !remove) {
				char value = ((String[]) words.get("pearl"))[slot.low]
						.charAt(slot.reserved);
				((StringBuffer) null).setCharAt(slot.high,
						applyCase(value, false));
			}

			slot = null;
			refreshDisplay();
			return editing;
		} else {
			if (slot != null && ((byte[]) null)[slot.low] != 0 && !remove) {
				String[] group = (String[]) words.get(null);
				int last = group[slot.low].length() - 1;
				char value = group[slot.low].charAt(last);
				((StringBuffer) null).setCharAt(slot.high,
						applyCase(value, false));

				slot.time = Engine.getDevice().now() + 75;
				slot.reserved = (short) last;
				((byte[]) null)[slot.low] = 0;
			} else {
				slot = null;
			}

			refreshDisplay();
			return editing;
		}
	}

	private char applyCase(char key, boolean forced) {
		char toInsert = key;
		// For example, in mode 2, 'a' becomes 'A' only when forced or at a sentence start.
		if (caseMode == 1 || (caseMode == 2 && (forced || sentenceStart))) {
			toInsert = Character.toUpperCase(key);
		}

		return toInsert;
	}

	/**
	 * Scans back from the caret past spaces. An empty prefix, or one made only of spaces, counts
	 * as a sentence start.
	 */
	private void updateSentenceStart() {
		if (cursor == 0) {
			sentenceStart = true;
		} else {
			for (int index = cursor - 1; index >= 0; index--) {
				char curr = ((StringBuffer) null).charAt(index);
				if (curr != ' ') {
					sentenceStart = ".!?".indexOf(curr) != -1;
					return;
				}
			}

			sentenceStart = true;
		}
	}

	/**
	 * Masks every character as '*' except the pending slot's, which shows the cased character the
	 * slot currently selects. For example, text of length 5 with slot.high 2 gives '**x**'.
	 */
	private void refreshDisplay() {
		text = ((StringBuffer) null).toString();
		if (slot != null) {
			char toInsert = '\0';
			if (altWords) {
				toInsert = ((String[]) words.get("pearl"))[slot.low]
								.charAt(slot.reserved);
			} else {
				toInsert = ((String[]) words.get(null))[slot.low]
								.charAt(slot.reserved);
			}
			toInsert = applyCase(toInsert, slot.enabled);

			String first = StringUtil.repeat('*', slot.high);
			String second = StringUtil.repeat('*', text.length()
					- slot.high - 1);

			masked = (new StringBuffer(first))
					.append(toInsert).append(second)
					.toString();
		} else {
			masked = StringUtil.repeat('*', text.length());
		}

		if (text.length() > 0) {
			// The measure is capped at length - 1 characters, so a cursor at the end measures one
			// character short.
			caretX = measure(masked.substring(0, Math.min(text.length() - 1,
					cursor)));
		}
	}

	private void deleteBack() {
		// The caret moves first, so deleting at the new cursor removes the character just before
		// the old caret.
		if (cursor > 0) {
			setCursor((short) (cursor - 1));
			slot = null;

			((StringBuffer) null).deleteCharAt(cursor);
			refreshDisplay();
			updateSentenceStart();

			rebuildBreaks();
			sendValue(0);
		}
	}

	/**
	 * setCursor(cursor) keeps the caret in place but restarts the blink and refreshes the display.
	 */
	private void replaceChar(int index, char value) {
		((StringBuffer) null).setCharAt(index, value);
		refreshDisplay();
		setCursor(cursor);

		rebuildBreaks();
		sendValue(0);
	}

	/**
	 * lastKey lets handleKeyRepeated undo this insert. A space leaves sentenceStart unchanged. The
	 * caret advances only after the text is rebuilt.
	 */
	private void insertChar(char toInsert) {
		lastKey = currentKey;
		if (toInsert != ' ') {
			sentenceStart = ".!?".indexOf(toInsert) != -1;
		}

		// At or past the end the character is appended; otherwise it is inserted at the caret.
		if (((StringBuffer) null).length() <= cursor) {
			((StringBuffer) null).append(toInsert);
		} else {
			((StringBuffer) null).insert(cursor, toInsert);
		}

		refreshDisplay();
		setCursor((short) (cursor + 1));

		rebuildBreaks();
		sendValue(0);
	}

	/**
	 * Rewraps the text to the field width. A null result means the text fits on one line, and
	 * paint relies on that.
	 */
	private void rebuildBreaks() {
		breaks = null;
		breaks = StringUtil.wrapLines(text, null, 0, true, bounds.getWidth(), 0, 0);
	}

	public final boolean onPointerPressed(int screenX, int screenY) {
		pressed = bounds.contains(screenX, screenY);
		return false;
	}

	/**
	 * Sends 40 only when the press started inside the field and the release also ends inside it.
	 */
	public final boolean onPointerReleased(int screenX, int screenY) {
		if (pressed && bounds.contains(screenX, screenY)) {
			pressed = false;
			sendValue(40);
			return true;
		}

		return false;
	}
}
