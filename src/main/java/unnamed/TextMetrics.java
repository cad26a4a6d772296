/*
 * Wraps an LCDUI Font to give text widths, character boxes and line height, and keeps a size code
 * derived from the font's size each time a font is set.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class TextMetrics {
    private Font font;
    private byte sizeCode;

    public byte getSizeCode() {
        return this.sizeCode;
    }

    /**
     * Returns a box at origin 0,0 whose width is the character's advance width and whose height is
     * the full font height.
     */
    public Rect measureChar(final char c) {
        return new Rect(0, 0, this.charWidth(c), this.getHeight());
    }

    /**
     * A null string measures 0 instead of throwing.
     */
    public int stringWidth(final String text) {
        if (text == null) {
            return 0;
        }
        return this.font.stringWidth(text);
    }

    public int substringWidth(final String text, final int offset, final int length) {
        if (text == null) {
            return 0;
        }
        return this.font.substringWidth(text, offset, length);
    }

    public int charWidth(final char c) {
        return this.font.charWidth(c);
    }

    public int getHeight() {
        return this.font.getHeight();
    }

    public TextMetrics(final Font font) {
        this.font = font;
        this.updateSizeCode();
    }

    public Font getFont() {
        return this.font;
    }

    public void setFont(final Font font) {
        this.font = font;
        this.updateSizeCode();
    }

    /**
     * Maps SIZE_SMALL, SIZE_MEDIUM and SIZE_LARGE to 0, 1 and 2. Any other size keeps the previous
     * code, 0 at first. Both the constructor and setFont call this, so a null font throws
     * NullPointerException there.
     */
    private void updateSizeCode() {
        switch (this.font.getSize()) {
            case Font.SIZE_MEDIUM: {
                this.sizeCode = 1;
                break;
            }
            case Font.SIZE_SMALL: {
                this.sizeCode = 0;
                break;
            }
            case Font.SIZE_LARGE: {
                this.sizeCode = 2;
                break;
            }
        }
    }
}
