package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

public final class StringUtil {

    /**
     * Standard Base64 alphabet, filled by the static block: A-Z, a-z, 0-9, then '+' and '/'.
     */
    private static char[] base64Chars = new char[64];

    static  {
        int index = 0;
        char ch;

        for (ch = 'A'; ch <= 'Z'; ch++) {
            base64Chars[index++] = ch;
        }

        for (ch = 'a'; ch <= 'z'; ch++) {
            base64Chars[index++] = ch;
        }

        for (ch = '0'; ch <= '9'; ch++) {
            base64Chars[index++] = ch;
        }

        base64Chars[index++] = '+';
        base64Chars[index] = '/';
    }

    /**
     * Returns an empty string when count is zero or negative.
     */
    public static String repeat(char ch, int count) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < count; i++) {
            s.append(ch);
        }
        return s.toString();
    }

    /**
     * Replaces non-overlapping matches from left to right, e.g. replace("aaa", "aa", "b") gives
     * "ba".
     */
    public static String replace(String source, String token, String val) {
        int start = 0;
        int pos;
        StringBuffer s = new StringBuffer();

        while ((pos = source.indexOf(token, start)) >= 0) {
            s.append(source.substring(start, pos));
            s.append(val);
            start = pos + token.length();
        }

        s.append(source.substring(start));
        return s.toString();
    }

    /**
     * Always returns at least one element, and adjacent delimiters give empty strings. For
     * example, split("a,,b", ",") gives {"a", "", "b"} and split("", ",") gives {""}.
     */
    public static String[] split(String source, String delimiter) {
        Vector vector = new Vector();
        String[] arr;
        String s = source;

        int pos = source.indexOf(delimiter);
        while (pos >= 0) {
            vector.addElement(s.substring(0, pos));
            s = s.substring((pos + delimiter.length()));
            pos = s.indexOf(delimiter);
        }
        vector.addElement(s);

        arr = new String[vector.size()];
        if (vector.size() > 0) {
            for (int i = 0; i < vector.size(); i++) {
                arr[i] = (String) vector.elementAt(i);
            }
        }
        return arr;
    }

    /**
     * Cuts at the first '#', so a line that starts with '#' becomes "".
     */
    public static String stripComment(String source) {
        int pos;

        if ((pos = source.indexOf("#")) == -1) {
            return source;
        }
        if (pos > 0) {
            return source.substring(0, pos);
        }
        return "";
    }

    /**
     * Only CR, LF and space count as blanks, and tabs are kept. For example, " ab \r" gives "ab".
     */
    public static String trim(String input) {
        String trimChars = "\r\n ";
        String output = input;

        if (input.length() == 0) {
            return output;
        }

        int start = 0;
        int end = output.length() - 1;

        for (int i = 0; i < output.length(); i++) {
            if (trimChars.indexOf(output.charAt(i)) == -1) {
                start = i;
                break;
            }
        }
        for (int i = output.length() - 1; i > start; i--) {
            if (trimChars.indexOf(output.charAt(i)) == -1) {
                end = i;
                break;
            }
        }
        if (trimChars.indexOf(output.charAt(start)) != -1) {
            output = "";
        } else {
            output = output.substring(start, end + 1);
        }
        return output;
    }

    /**
   * Wraps the given string into lines that fit the available width
   * and returns the index of the last character of each line.
   * Linebreaks are inserted at spaces. A word that does not fit is
   * moved to the next line; the first word on a line is split at a
   * character instead, unless it is on the first line and splitting
   * is disallowed.
   * @param input the string to wrap
   * @param widthCounter the width counter used for measuring character widths and line height
   * @param startX x position at which the first line starts
   * @param splitWords split the first word of the first line instead of moving it
   * @param softMaxWidth maximum width of a line
   * @param reservedWidth width kept free at the end of lines while reservedHeight is not used up
   * @param reservedHeight height over which reservedWidth stays reserved
   * @return the break offsets followed by the last index of the string, or null if no break is needed
   */

    public static short[] wrapLines(
            String input,
            TextMetrics widthCounter,
            int startX,
            boolean splitWords,
            int softMaxWidth,
            int reservedWidth,
            int reservedHeight) {

        short[] shortArray = null;
        String delim = " ";
        Vector resultVector = new Vector();
        Vector words = new Vector();
        FlagCount run;
        int _w = 0;
        int lineheight = widthCounter.getHeight();

        // Separate words and whitespace between them
        if (input.length() != 0) {
            // Words are maximal runs of spaces or non-spaces. Each FlagCount holds whether the run
            // is spaces and the index of its last char, e.g. "ab  cd" gives (false,1), (true,3),
            // (false,5).
            boolean isWs = delim.indexOf(input.charAt(0)) != -1;
            int len = input.length();

            for (int i = 1; i < len; i++) {
                boolean newIsWs = delim.indexOf(input.charAt(i)) != -1;

                if (isWs != newIsWs) {
                    words.addElement(new FlagCount(isWs, i - 1));
                    isWs = newIsWs;
                }
            }
            words.addElement(new FlagCount(isWs, input.length() - 1));
        }

        // Add each word, wrapping after a word boundary if necessary
        int w = 0;                // start index of the current word
        int l = startX;           // x position on the current line
        int wordsOnLine = 0;
        boolean lastWasWs = false;
        boolean firstLine = true;
        int wordCount = words.size();

        for (int wordIndex = 0; wordIndex < wordCount; wordIndex++) {
            run = (FlagCount) words.elementAt(wordIndex);
            wordsOnLine++;

            _w = 0;
            // The current run covers input indices w through run.count, inclusive.
            int runEnd = run.lastIndex + 1;
            for (int pos = w; pos < runEnd; ++pos) {
                char ch = input.charAt(pos);
                int chw = widthCounter.charWidth(ch);
                // lastWasWs becomes true only after a break lands on a space. The spaces that
                // follow are then skipped and add no width to the new line.
                if (ch == ' ') {
                    if (lastWasWs) {
                        continue;
                    }
                } else {
                    lastWasWs = false;
                }

                _w += chw;

                // A line overflows when it would pass softMaxWidth minus the width still reserved
                // by reservedWidth.
                if (l + chw > softMaxWidth - reservedWidth) {

                    if (!run.blank) {

                        if (wordsOnLine == 1) {
                            // if we're handling the first word on the line
                            if (firstLine && !splitWords) {
                                // put the whole word on the next line
                                // (instead of splitting it)
                                resultVector.addElement(
                                        new Integer(w - 1));
                                // Each break uses up one line height of reservedHeight, and once that
                                // reaches zero the reservation is dropped. With height 10 and
                                // reservedHeight 20, it ends at the second break.
                                if ((reservedHeight -= lineheight) <= 0) {
                                    reservedWidth = 0;
                                }
                                // _w already includes this char, so the new line starts with the
                                // width of the word measured so far.
                                l = _w;
                            } else {
                                // break at character
                                resultVector.addElement(
                                        new Integer(pos - 1));
                                if ((reservedHeight -= lineheight) <= 0) {
                                    reservedWidth = 0;
                                }
                                // continue at the character
                                l = chw;
                            }
                        } else {
                            // put a new word on the next line
                            resultVector.addElement(
                                    new Integer(w - 1));
                            if ((reservedHeight -= lineheight) <= 0) {
                                reservedWidth = 0;
                            }
                            l = _w;
                        }

                    } else {
                        // break before a space
                        resultVector.addElement(new Integer(pos - 1));
                        if ((reservedHeight -= lineheight) <= 0) {
                            reservedWidth = 0;
                        }
                        l = chw;
                    }
                    if (ch == ' ') {
                        // don't carry space to next line (start with zero width)
                        l = 0;
                        lastWasWs = true;
                        wordsOnLine = 0;
                    } else {
                        // the current word starts the new line
                        wordsOnLine = 1;
                    }
                    firstLine = false;
                } else {
                    l += chw;
                }
            }
            w = run.lastIndex + 1;
        }
        words.removeAllElements();

        if (resultVector.size() == 0) {
            return null;
        } else {
            shortArray = new short[resultVector.size() + 1];
            int resultSize = resultVector.size();
            for (int i = 0; i < resultSize; i++) {
                // Offsets are narrowed to short, so they hold only for positions up to 32767.
                shortArray[i] = ((Integer) resultVector.elementAt(i)).shortValue();
            }
        }
        // we don't need this anymore
        resultVector.removeAllElements();

        // The last slot holds the final index of the string, which closes the last line.
        shortArray[shortArray.length - 1] = (short) Math.max(0, input.length() - 1);

        return shortArray;
    }

    /**
     * Reads one char from each 1-, 2- or 3-byte sequence, and continuation bytes are not checked.
     * For example, C3 A9 gives (0x03 << 6) | 0x29 = 0xE9. A lead byte that matches no pattern
     * becomes '?'.
     */
    public static String decodeUtf8(byte[] src, int start, int length) {
        char ch;
        StringBuffer s = new StringBuffer();

        s.ensureCapacity(src.length);
        for (int i = start; i < start + length; i++) {
            if ((src[i] & 0x80) == 0) {
                ch = (char) ((int) src[i]);
            } else if ((src[i] & 0xE0) == 0xC0) {
                ch = (char) 0;
                ch = (char) (ch | ((src[i++] & 0x1F) << 6));
                ch = (char) (ch | ((src[i] & 0x3F)));
            } else if ((src[i] & 0xF0) == 0xE0) {
                ch = (char) 0;
                ch = (char) (ch | ((src[i++] & 0xF) << 12));
                ch = (char) (ch | ((src[i++] & 0x3F) << 6));
                ch = (char) (ch | ((src[i] & 0x3F)));
            } else if ((src[i] & 0xF8) == 0xF0) {
                ch = (char) 0;
                ch = (char) (ch | ((src[i++] & 0x7) << 18));
                ch = (char) (ch | ((src[i++] & 0x3F) << 12));
                ch = (char) (ch | ((src[i++] & 0x3F) << 6));
                ch = (char) (ch | ((src[i] & 0x3F)));
            } else {
                ch = '?';
            }
            s.append(ch);
        }
        return s.toString();
    }

    /**
     * Encodes each char on its own in 1 to 3 bytes, e.g. 0xE9 becomes C3 A9. A surrogate pair
     * therefore yields two 3-byte groups.
     */
    public static byte[] encodeUtf8(String s) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();

        try {
            int ch;
            int len = s.length();
            for (int i = 0; i < len; i++) {
                ch = 0;
                ch = ch | (s.charAt(i) & 0xFFFF);
                if (ch >= 0x0000 && ch < 0x0080) {
                    o.write((byte) ch);
                } else if (ch > 0x007F && ch < 0x0800) {
                    o.write((byte) (0xC0 | ch >>> 6 & 0x1F));
                    o.write((byte) (0x80 | ch & 0x3F));
                } else if (ch > 0x07FF && ch < 0x10000) {
                    o.write((byte) (0xE0 | ch >>> 12 & 0xF));
                    o.write((byte) (0x80 | ch >>> 6 & 0x3F));
                    o.write((byte) (0x80 | ch & 0x3F));
                } else if (ch > 0xFFFF && ch < 0xFFFFF) {
                    o.write((byte) (0xF0 | ch >>> 18 & 0x7));
                    o.write((byte) (0x80 | ch >>> 12 & 0x3F));
                    o.write((byte) (0x80 | ch >>> 6 & 0x3F));
                    o.write((byte) (0x80 | ch & 0x3F));
                }
            }
            o.flush();
        } catch (Exception e) {
        }

        return o.toByteArray();
    }

    /**
     * Only these eight characters are percent-escaped. Everything else, including '%', '+', '?'
     * and non-ASCII, is copied as is.
     */
    public static String urlEncode(String s) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case ':':
                    buffer.append("%3A");
                    break;
                case '/':
                    buffer.append("%2F");
                    break;
                case '<':
                    buffer.append("%3C");
                    break;
                case '>':
                    buffer.append("%3E");
                    break;
                case '&':
                    buffer.append("%26");
                    break;
                case '=':
                    buffer.append("%3D");
                    break;
                case '-':
                    buffer.append("%2D");
                    break;
                case ' ':
                    buffer.append("%20");
                    break;
                default:
                    buffer.append(c);
            }
        }
        return buffer.toString();
    }
    /**
     * Pads with leading zeros to two characters, e.g. "7" becomes "07". Strings of two or more
     * characters are returned unchanged.
     */
    public static String padLeft(String str, int length) {
        if (str.length() >= 2) {
            return str;
        }
        return new StringBuffer(String.valueOf(
                StringUtil.repeat('0', 2 - str.length()))).append(str).toString();
    }
}
