package unnamed;

public final class WrapLayout {
	private short[] breaks;
	private short[] lineWidths;
	private int width;
	private int end;

	private int totalHeight;
	private int lastLineOffset;

	private int lineHeight;

	/**
	 * Wraps input with StringUtil.wrapLines and caches the break positions, the width of each line
	 * and the block height.
	 */
	public final void layout(String input, TextMetrics font, int startX, int maxWidth, boolean splitWords, int mode, int maxLineWidth, int reservedWidth, int reservedHeight) {
		breaks = null;
		lineWidths = null;

		this.width = maxWidth;

		// Mode 1 takes startX as the whole space. Otherwise, for example, maxWidth 200, reservedWidth
		// 10 and startX 30 leave 160.
		int spaceRemaining = mode == 1 ? startX : maxWidth - reservedWidth - startX;
		breaks = StringUtil.wrapLines(input, font, spaceRemaining, splitWords, maxLineWidth, reservedWidth, reservedHeight);

		lineHeight = font.getHeight();

		// A null result counts as a single line one lineHeight tall.
		if (breaks == null) {
			totalHeight = lineHeight;
			lastLineOffset = 0;
		} else {
			// For example, 3 breaks with lineHeight 12 give totalHeight 36 and lastLineOffset 24.
			totalHeight = (breaks.length * lineHeight);
			lastLineOffset = (breaks.length - 1) * lineHeight;
		}

		if (breaks == null || breaks.length <= 1) {
			end = font.stringWidth(input) + startX - 1;
		} else {
			// Measures only the text after the second-to-last break, which is the last line.
			end = font.stringWidth(input.substring(breaks[breaks.length - 2] + 1)) + startX - 1;
			if (lastLineOffset <= reservedHeight) {
				end += reservedWidth;
			}
		}

		if (breaks != null) {
			lineWidths = new short[breaks.length];
			int start = 0;

			try {
				for (int index = 0; index < breaks.length; index++) {
					// A -1 break stays -1 in lineWidths and does not move start.
					if (breaks[index] == -1) {
						lineWidths[index] = -1;
					} else if (index != breaks.length - 1) {
						lineWidths[index] = (short) font.stringWidth(input.substring(start, breaks[index] + 1));
						start = breaks[index] + 1;
					} else {
						lineWidths[index] = (short) font.stringWidth(input.substring(start, input.length()));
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
		return lineWidths;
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

	/**
	 * True only after a layout whose wrap produced breaks.
	 */
	public final boolean isValid() {
		if (breaks != null && lineWidths != null) {
			return true;
		}

		return false;
	}
}
