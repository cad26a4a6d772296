/*
 * Wraps a string into lines with StringUtil.wrapLines and caches the results: the break indices,
 * each line's pixel width, the total height, the y offset of the last line and the x where the
 * text ends. layout must run before the getters. isValid is true only after a layout that produced
 * breaks.
 */
package unnamed;

public final class WrapLayout {
	private short[] breaks;
	private short[] offsets;
	private int width;
	private int end;

	private int totalHeight;
	private int lastLineOffset;

	private int lineHeight;

	public final void layout(String input, TextMetrics font, int startX, int maxWidth, boolean pixelLimit, int mode, int firstWrapWidth, int wrapOffset, int maxLinesAllowed) {
		breaks = null;
		offsets = null;

		this.width = maxWidth;

		// In mode 1, startX itself is the space left on the first line. Otherwise it is what
		// remains of maxWidth after wrapOffset and startX; for example, 200 - 10 - 30 = 160.
		int spaceRemaining = mode == 1 ? startX : maxWidth - wrapOffset - startX;
		breaks = StringUtil.wrapLines(input, font, spaceRemaining, pixelLimit, firstWrapWidth, wrapOffset, maxLinesAllowed);

		lineHeight = font.getHeight();

		if (breaks == null) {
			totalHeight = lineHeight;
			lastLineOffset = 0;
		} else {
			// For example, 3 breaks with lineHeight 12 give totalHeight 36 and lastLineOffset 24.
			totalHeight = (breaks.length * lineHeight);
			lastLineOffset = (breaks.length - 1) * lineHeight;
		}

		// end is the x of the last pixel drawn: the width of the last line plus startX, minus one.
		// With several lines, the last line starts after the second-to-last break.
		if (breaks == null || breaks.length <= 1) {
			end = font.stringWidth(input) + startX - 1;
		} else {
			end = font.stringWidth(input.substring(breaks[breaks.length - 2] + 1)) + startX - 1;
			if (lastLineOffset <= maxLinesAllowed) {
				end += wrapOffset;
			}
		}

		if (breaks != null) {
			offsets = new short[breaks.length];
			int start = 0;

			// Each line's width runs from one past the previous break through its own break, and
			// the last line runs to the end of the input. A -1 break stores -1. Any exception
			// stops the filling and leaves the remaining widths at 0.
			try {
				for (int index = 0; index < breaks.length; index++) {
					if (breaks[index] == -1) {
						offsets[index] = -1;
					} else if (index != breaks.length - 1) {
						String line = (String) input.substring(start, breaks[index] + 1);
						offsets[index] = (short) font.stringWidth(line);
						start = breaks[index] + 1;
					} else {
						String line = (String) input.substring(start, input.length());
						offsets[index] = (short) font.stringWidth(line);
					}
				}
			} catch (Exception ignored) {
			}
		}
	}

	public final short[] getBreaks() {
		return breaks;
	}

	public final short[] getLineWidths() {
		return offsets;
	}

	public final int getWidth() {
		return width;
	}

	public final int getLastLineOffset() {
		return lastLineOffset;
	}

	public final int getLineHeight() {
		return lineHeight;
	}

	public final int getEnd() {
		return end;
	}

	public final int getTotalHeight() {
		return totalHeight;
	}

	public final boolean isValid() {
		if (breaks != null && offsets != null) {
			return true;
		}

		return false;
	}
}
