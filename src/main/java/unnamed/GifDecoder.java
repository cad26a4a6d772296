/*
 * Decodes a GIF stream into a list of fully composed canvas-sized frame bitmaps, each stored with
 * its delay. read resets state, parses the header and global color table, then readContents walks
 * the blocks in stream order. A graphic control extension sets disposal, delay and transparency
 * for the images that follow it. Each image descriptor reads an optional local table, LZW-decodes
 * color indices into pixelBuffer, then calls composeFrame to paint them over a canvas prepared
 * according to the previous frame's disposal. Read failures and malformed data set status to 1
 * instead of throwing, and hasError is checked between steps so parsing stops.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {
    /**
     * Background color saved when the previous frame finished. Disposal method 2 paints that
     * frame's rectangle with it.
     */
    protected int previousBgColor;
    protected boolean globalColorFlag;
    protected boolean localColorFlag;
    protected boolean interlaced;
    protected boolean transparentFlag;
    /**
     * Delay in milliseconds: the stream value, which is in hundredths of a second, multiplied by
     * 10.
     */
    protected int delayTime;
    /**
     * Disposal method taken from bits 2 to 4 of the latest graphic control block, with 0 replaced
     * by 1. It stays in force for later images until another graphic control block arrives.
     */
    protected int disposal;
    protected int lastDisposal;
    protected Vector frames;
    protected InputStream input;
    /**
     * 0 while decoding succeeds, 1 after a format or read error, and 2 when read was given a null
     * stream.
     */
    protected int status;
    protected Bitmap previousFrame;
    protected int width;
    protected int height;
    protected int frameCount;
    /**
     * Color tables are always allocated with 256 ARGB entries, whatever size the stream declares,
     * so any byte index stays in bounds. Entries past the declared size remain 0.
     */
    protected int[] globalColorTable;
    protected int[] localColorTable;
    /**
     * Points to the local table when the image has one and to the global table otherwise. During
     * decoding its transparent entry is temporarily set to 0.
     */
    protected int[] activeColorTable;
    protected int bgIndex;
    protected int bgColor;
    protected int frameLeft;
    protected int frameTop;
    protected int frameWidth;
    protected int frameHeight;
    protected Bitmap currentFrame;
    protected Bitmap frameImage;
    protected int globalColorSize;
    protected int localColorSize;
    protected int transparentIndex;
    /**
     * Holds one data sub-block. 256 bytes is enough for the largest length a single size byte can
     * announce, which is 255.
     */
    protected byte[] blockBuffer = new byte[256];
    protected int blockSize = 0;
    /**
     * LZW dictionary. For each code, prefixTable holds the code of its prefix string and
     * suffixTable holds its last byte. 4096 entries match the 12-bit code limit.
     */
    protected short[] prefixTable;
    protected byte[] pixelBuffer;
    protected byte[] suffixTable;
    /**
     * Holds the bytes of one decoded string in reverse order; each pixel pops one byte. It is
     * sized one entry above the dictionary.
     */
    protected byte[] stackBuffer;
    /**
     * Left, top, width and height of the previous frame, in that order.
     */
    protected int[] previousRect;
    /**
     * The last composed canvas, width*height ARGB values. It is the same array composeFrame built,
     * not a copy.
     */
    protected int[] previousPixels;
    /**
     * Renderer fetched from Engine at the start of each read. composeFrame uses it to read pixels
     * out of bitmaps.
     */
    Renderer imageConverter;

    /**
     * Returns the stored delay in milliseconds, or -1 for an index outside 0..frameCount-1.
     */
    public int getFrameDelay(int index) {
        int result = -1;
        if (index >= 0 && index < this.frameCount) {
            result = ((ItemSlot) this.frames.elementAt(index)).delay;
        }
        return result;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    /**
     * Returns null for an out-of-range index; otherwise returns the composed full-canvas bitmap.
     */
    public Bitmap getFrame(int index) {
        Bitmap bitmap = null;
        if (index >= 0 && index < this.frameCount) {
            bitmap = ((ItemSlot) this.frames.elementAt(index)).image;
        }
        return bitmap;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * Resets the frame list and status first, so one decoder can read several streams in turn. It
     * returns the final status. Frames decoded before an error stay available through the getters.
     */
    public int read(InputStream stream) {
        this.imageConverter = Engine.getGraphics();
        this.resetState();
        if (stream != null) {
            this.input = stream;
            this.readHeader();
            if (!this.hasError()) {
                this.readContents();
                if (this.frameCount < 0) {
                    this.status = 1;
                }
            }
        } else {
            this.status = 2;
        }
        return this.status;
    }

    // Renders the decoded pixel indices onto the previous frame according to the disposal method.
    protected void composeFrame() {
        // Canvas buffer of width*height ARGB values, since currentFrame was just created at canvas
        // size. The renderer first fills it from that bitmap.
        int[] pixels = new int[this.currentFrame.getHeight() * this.currentFrame.getWidth()];
        this.imageConverter.readPixels(this.currentFrame, pixels);
        // lastDisposal is the previous frame's disposal method. In a fresh decoder it is 0 before
        // the first frame, so that frame starts from currentFrame's pixels alone.
        if (this.lastDisposal > 0) {
            // frameCount already includes this frame, so index - 1 is the frame before the
            // previous one. For example, when composing the fourth frame (frameCount 4), index is
            // 2 and getFrame(1) is fetched. With frameCount 2 nothing is fetched and previousFrame
            // becomes null.
            if (this.lastDisposal == 3) {
                int index;
                if ((index = this.frameCount - 2) > 0) {
                    this.previousFrame = this.getFrame(index - 1);
                } else {
                    this.previousFrame = null;
                }
            }
            if (this.previousFrame != null) {
                if (this.lastDisposal == 3) {
                    this.imageConverter.readPixels(this.previousFrame, pixels);
                } else if (this.previousPixels != null && (this.frameHeight <= this.height || this.frameWidth <= this.width)) {
                    System.arraycopy(this.previousPixels, 0, pixels, 0, this.width * this.height);
                }
                if (this.lastDisposal == 2) {
                    // The output frame is built from pixels, so the previous frame's area is cleared there.
                    for (int y = this.previousRect[1]; y < Math.min(this.height, this.previousRect[1] + this.previousRect[3]); ++y) {
                        for (int x = this.previousRect[0]; x < Math.min(this.width, this.previousRect[0] + this.previousRect[2]); ++x) {
                            // Uses 0 (fully transparent ARGB) when the current graphic control
                            // enables transparency; otherwise uses the background saved with the
                            // previous frame.
                            pixels[y * this.width + x] = this.transparentFlag ? 0 : this.previousBgColor;
                        }
                    }
                }
            }
        }
        // Interlaced images store rows in four passes: every 8th row from 0, every 8th from 4, every 4th from 2, every 2nd from 1.
        int pass = 1;
        int step = 8;
        int nextRow = 0;
        for (int row = 0; row < this.frameHeight; ++row) {
            int srcRow = row;
            // When a pass runs past the bottom of the frame, the next pass's start row and step
            // take over. For frameHeight 10, the stored rows land on frame rows 0, 8, 4, 2, 6, 1,
            // 3, 5, 7 and 9.
            if (this.interlaced) {
                if (nextRow >= this.frameHeight) {
                    switch (++pass) {
                        case 2: {
                            nextRow = 4;
                            break;
                        }
                        case 3: {
                            nextRow = 2;
                            step = 4;
                            break;
                        }
                        case 4: {
                            nextRow = 1;
                            step = 2;
                            break;
                        }
                    }
                }
                srcRow = nextRow;
                nextRow += step;
            }
            int y;
            // Rows below the canvas are skipped. Horizontally, the span is cut at the end of the
            // canvas row, so pixels never wrap onto the next row.
            if ((y = srcRow + this.frameTop) < this.height) {
                int lineStart;
                int pixel;
                // Example: width 100, frameLeft 10, frameWidth 95 on canvas row 2 gives pixel 210
                // and end 305, and the check below cuts end to 300.
                int end = (pixel = (lineStart = y * this.width) + this.frameLeft) + this.frameWidth;
                if (lineStart + this.width < end) {
                    end = lineStart + this.width;
                }
                // The source index follows the stored row number, not the interlaced destination
                // row, because pixelBuffer holds rows in stream order.
                int srcIndex = row * this.frameWidth;
                for (; pixel < end; ++pixel) {
                    int colorIndex = this.pixelBuffer[srcIndex++] & 0xFF;
                    int color;
                    // A color of 0 is not written, so the canvas underneath shows through. This
                    // covers the zeroed transparent entry and any table slot past the declared
                    // size.
                    if ((color = this.activeColorTable[colorIndex]) != 0) {
                        pixels[pixel] = color;
                    }
                }
                // previousPixels shares this array, so the next frame's arraycopy starts from this
                // finished canvas.
                this.previousPixels = pixels;
            }
        }
        // The resulting frameImage is the bitmap that readImageDescriptor stores in the frame
        // list.
        this.frameImage = Engine.getGraphics().createBitmapFromPixels(pixels, this.width, this.height, true);
    }

    // LZW-decodes the image data sub-blocks into pixelBuffer as color table indices.
    protected void decodeLzw() {
        // Buffers are reused across frames. pixelBuffer is reallocated only when a larger frame
        // arrives.
        int pixelCount = this.frameWidth * this.frameHeight;
        if (this.pixelBuffer == null || this.pixelBuffer.length < pixelCount) {
            this.pixelBuffer = new byte[pixelCount];
        }
        if (this.prefixTable == null) {
            this.prefixTable = new short[4096];
        }
        if (this.suffixTable == null) {
            this.suffixTable = new byte[4096];
        }
        if (this.stackBuffer == null) {
            this.stackBuffer = new byte[4097];
        }
        // Minimum code size. Codes start one bit wider than this and cannot exceed 12 bits, so
        // values above 11 are rejected. A -1 from end of stream is rejected as well.
        int codeSize = this.readByte();
        if (codeSize < 0 || codeSize > 11) {
            this.status = 1;
            return;
        }
        int clearCode;
        // Example: codeSize 8 gives clear code 256, end code 257, first free code 258, and 9-bit
        // codes with mask 511.
        int endCode = (clearCode = 1 << codeSize) + 1;
        int nextCode = clearCode + 2;
        int prevCode = -1;
        int codeBits = codeSize + 1;
        int codeMask = (1 << codeBits) - 1;
        int code;
        // Root codes below the clear code each stand for the single byte equal to their own value.
        for (code = 0; code < clearCode; ++code) {
            this.prefixTable[code] = 0;
            this.suffixTable[code] = (byte)code;
        }
        int blockIndex = 0;
        int blockRemaining;
        int stackTop = (blockRemaining = 0);
        int firstChar = 0;
        int outIndex = (code = 0);
        int bitCount = 0;
        int bitBuffer = 0;
        // code counts the pixels written. Each pass outputs one pixel from stackBuffer. When the
        // stack is empty, it first pulls bytes from sub-blocks and reads codes until one of them
        // pushes output.
        while (code < pixelCount) {
            if (stackTop == 0) {
                if (bitCount < codeBits) {
                    if (blockRemaining == 0) {
                        if ((blockRemaining = this.readBlock()) <= 0) {
                            break;
                        }
                        blockIndex = 0;
                    }
                    // Bits are packed least-significant first: each new byte is added above the
                    // bits already held.
                    bitBuffer += (this.blockBuffer[blockIndex] & 0xFF) << bitCount;
                    bitCount += 8;
                    ++blockIndex;
                    --blockRemaining;
                    continue;
                }
                int incomingCode = bitBuffer & codeMask;
                bitBuffer >>= codeBits;
                bitCount -= codeBits;
                // A code beyond the next free slot, or the end code, stops decoding. The loop
                // after this one zero-fills any pixels left.
                if (incomingCode > nextCode || incomingCode == endCode) {
                    break;
                }
                // A clear code resets the code width and the next free slot. Old table entries
                // stay in place and are overwritten as new codes are added.
                if (incomingCode == clearCode) {
                    codeBits = codeSize + 1;
                    codeMask = (1 << codeBits) - 1;
                    nextCode = clearCode + 2;
                    prevCode = -1;
                    continue;
                }
                // The first code after a clear is output directly and adds no dictionary entry.
                if (prevCode == -1) {
                    this.stackBuffer[stackTop++] = this.suffixTable[incomingCode];
                    prevCode = incomingCode;
                    firstChar = incomingCode;
                    continue;
                }
                int currentCode;
                int inCode = currentCode = incomingCode;
                // A code equal to the next free slot is not yet defined. Its string is the
                // previous string plus that string's first byte, so the first byte is pushed and
                // the walk continues from prevCode.
                if (incomingCode == nextCode) {
                    this.stackBuffer[stackTop++] = (byte)firstChar;
                    currentCode = prevCode;
                }
                // Walks the prefix chain, pushing suffixes. Bytes are pushed last-first, so
                // popping them restores stream order.
                for (; currentCode > clearCode; currentCode = this.prefixTable[currentCode]) {
                    this.stackBuffer[stackTop++] = this.suffixTable[currentCode];
                }
                // firstChar is now the first byte of the current string.
                firstChar = this.suffixTable[currentCode] & 0xFF;
                // Once the dictionary holds 4096 entries, decoding stops here.
                if (nextCode >= 4096) {
                    break;
                }
                // The new entry is the previous string extended by the first byte of the current
                // one.
                this.stackBuffer[stackTop++] = (byte)firstChar;
                this.prefixTable[nextCode] = (short)prevCode;
                this.suffixTable[nextCode] = (byte)firstChar;
                ++nextCode;
                // When the next free code reaches the next power of two, codes widen by one bit.
                // For example, at 9 bits, nextCode 512 gives codeBits 10 and mask 511 + 512 =
                // 1023.
                if ((nextCode & codeMask) == 0 && nextCode < 4096) {
                    ++codeBits;
                    codeMask += nextCode;
                }
                // inCode is the code as read, before any substitution, so the next dictionary
                // entry builds on it.
                prevCode = inCode;
            }
            --stackTop;
            this.pixelBuffer[outIndex++] = this.stackBuffer[stackTop];
            ++code;
        }
        // Pixels the data did not supply become color index 0.
        for (code = outIndex; code < pixelCount; ++code) {
            this.pixelBuffer[code] = 0;
        }
    }

    protected boolean hasError() {
        if (this.status != 0) {
            return true;
        }
        return false;
    }

    protected void resetState() {
        this.status = 0;
        this.frameCount = 0;
        this.frames = new Vector();
        this.globalColorTable = null;
        this.localColorTable = null;
    }

    /**
     * Returns the next byte (0 to 255), or -1 at end of stream. An IOException instead sets status
     * 1 and returns 0.
     */
    protected int readByte() {
        int result = 0;
        try {
            result = this.input.read();
        } catch (IOException ex) {
            this.status = 1;
        }
        return result;
    }

    /**
     * Reads one length-prefixed sub-block into blockBuffer and returns the number of bytes
     * obtained. A length of 0, or -1 at end of stream, reads nothing, and the skip loops take that
     * as the end of the sequence. A short block sets status 1.
     */
    protected int readBlock() {
        this.blockSize = this.readByte();
        int count = 0;
        if (this.blockSize > 0) {
            try {
                int read;
                // InputStream.read may return fewer bytes than requested, so this loops until the
                // block is full or the stream ends.
                for (; count < this.blockSize && (read = this.input.read(this.blockBuffer, count, this.blockSize - count)) != -1; count += read) {
                }
            } catch (IOException ex) {
            }
            if (count < this.blockSize) {
                this.status = 1;
            }
        }
        return count;
    }

    /**
     * Reads ncolors RGB triples into opaque ARGB entries; for example, bytes FF 80 00 become
     * 0xFFFF8000. If the stream ends early, it returns null and sets status 1.
     */
    protected int[] readColorTable(final int ncolors) {
        final int byteCount = ncolors * 3;
        int[] table = null;
        final byte[] block = new byte[byteCount];
        int bytesRead = 0;
        try {
            for (int read; bytesRead < byteCount && (read = this.input.read(block, bytesRead, byteCount - bytesRead)) != -1; bytesRead += read) {
            }
        } catch (IOException ex) {
        }
        if (bytesRead >= byteCount) {
            table = new int[256];
            int index = 0;
            int pos = 0;
            while (index < ncolors) {
                final int red = block[pos++] & 0xFF;
                final int green = block[pos++] & 0xFF;
                final int blue = block[pos++] & 0xFF;
                table[index++] = (0xFF000000 | red << 16 | green << 8 | blue);
            }
            return table;
        }
        this.status = 1;
        return table;
    }

    /**
     * Dispatches on the GIF block introducers: 33 for extensions, 44 for image descriptors, and 59
     * for the trailer that ends the loop. Stray zero bytes are skipped. Anything else, including
     * -1 at end of stream before the trailer, sets status 1.
     */
    protected void readContents() {
        boolean done = false;
        while (!done && !this.hasError()) {
            switch (this.readByte()) {
                case 0: {
                    continue;
                }
                case 33: {
                    // The extension label 249 is a graphic control block and 255 is an application
                    // block. Other extensions have their sub-blocks skipped.
                    switch (this.readByte()) {
                        case 249: {
                            this.readGraphicControl();
                            continue;
                        }
                        case 255: {
                            // The first application sub-block carries an 11-byte identifier. Both
                            // branches below then discard the remaining sub-blocks up to the
                            // terminator.
                            this.readBlock();
                            String appId = "";
                            for (int k = 0; k < 11; ++k) {
                                appId = appId + (char)this.blockBuffer[k];
                            }
                            if (appId.equals("NETSCAPE2.0")) {
                                this.skipAppBlocks();
                                continue;
                            }
                            this.skipBlocks();
                            continue;
                        }
                        default: {
                            this.skipBlocks();
                            continue;
                        }
                    }
                }
                case 44: {
                    this.readImageDescriptor();
                    continue;
                }
                case 59: {
                    done = true;
                    continue;
                }
                default: {
                    this.status = 1;
                    continue;
                }
            }
        }
    }

    /**
     * Skips the block-size byte and unpacks the flags byte: bits 2 to 4 give the disposal method
     * and bit 0 turns on transparency. For example, 0x09 gives disposal 2 with transparency on.
     * The final readByte consumes the block terminator.
     */
    protected void readGraphicControl() {
        this.readByte();
        final int flags = this.readByte();
        this.disposal = (flags & 0x1C) >> 2;
        if (this.disposal == 0) {
            this.disposal = 1;
        }
        this.transparentFlag = ((flags & 0x1) != 0x0);
        this.delayTime = this.readShort() * 10;
        this.transparentIndex = this.readByte();
        this.readByte();
    }

    /**
     * Reads the six-byte signature; only its GIF prefix is checked.
     */
    protected void readHeader() {
        String id = "";
        for (int i = 0; i < 6; ++i) {
            id = id + (char)this.readByte();
        }
        if (!id.startsWith("GIF")) {
            this.status = 1;
            return;
        }
        this.readLogicalScreenDescriptor();
        // bgColor comes only from the global table. A bgIndex of -1 from a truncated stream fails
        // the range check.
        if (this.globalColorFlag && !this.hasError()) {
            this.globalColorTable = this.readColorTable(this.globalColorSize);
            if (this.globalColorTable != null && this.bgIndex >= 0 && this.bgIndex < this.globalColorTable.length) {
                this.bgColor = this.globalColorTable[this.bgIndex];
            }
        }
    }

    protected void readImageDescriptor() {
        this.frameLeft = this.readShort();
        this.frameTop = this.readShort();
        this.frameWidth = this.readShort();
        this.frameHeight = this.readShort();
        // A -1 end-of-stream byte makes readShort negative, so these checks catch truncation. The
        // product test keeps frameWidth*frameHeight within int range for the buffer size.
        if (this.frameLeft < 0 || this.frameTop < 0 || this.frameWidth < 0 || this.frameHeight < 0
                || (long) this.frameWidth * (long) this.frameHeight > Integer.MAX_VALUE) {
            this.status = 1;
            return;
        }
        final int flags = this.readByte();
        this.localColorFlag = ((flags & 0x80) != 0x0);
        this.interlaced = ((flags & 0x40) != 0x0);
        // The declared table size is 2 << n for the low three bits n; for example, flags 0x05 give
        // 64 colors.
        this.localColorSize = 2 << (flags & 0x7);
        if (this.localColorFlag) {
            this.localColorTable = this.readColorTable(this.localColorSize);
            this.activeColorTable = this.localColorTable;
        } else {
            this.activeColorTable = this.globalColorTable;
            // Without a local table, a background index equal to the transparent index makes
            // bgColor transparent (0).
            if (this.bgIndex == this.transparentIndex) {
                this.bgColor = 0;
            }
        }
        if (this.activeColorTable == null) {
            this.status = 1;
        }
        if (this.hasError()) {
            return;
        }
        // Transparency applies only when the index lies inside the table. Its entry is zeroed
        // while the frame is decoded and composed, then restored after the frame is stored.
        final boolean transparent = this.transparentFlag && this.transparentIndex >= 0 && this.transparentIndex < this.activeColorTable.length;
        int savedColor = 0;
        if (transparent) {
            savedColor = this.activeColorTable[this.transparentIndex];
            this.activeColorTable[this.transparentIndex] = 0;
        }
        this.decodeLzw();
        // Discards any sub-blocks left after the LZW data, up to the zero-length terminator.
        this.skipBlocks();
        if (this.hasError()) {
            return;
        }
        // frameCount is incremented before composeFrame, which uses it to find the frame that
        // disposal method 3 restores.
        ++this.frameCount;
        // A new canvas-sized bitmap for every frame. composeFrame reads its pixels as the starting
        // buffer.
        this.currentFrame = Engine.getGraphics().createBitmap(this.width, this.height);
        this.composeFrame();
        this.frames.addElement(new ItemSlot(this.frameImage, this.delayTime));
        if (transparent) {
            this.activeColorTable[this.transparentIndex] = savedColor;
        }
        // Must follow composeFrame, because it turns this frame's disposal and rectangle into the
        // inputs for the next frame.
        this.prepareNextFrame();
    }

    protected void readLogicalScreenDescriptor() {
        this.width = this.readShort();
        this.height = this.readShort();
        if (this.width < 0 || this.height < 0 || (long) this.width * (long) this.height > Integer.MAX_VALUE) {
            this.status = 1;
            return;
        }
        // Bit 7 of the flags byte marks a global table, and the low three bits give its size as 2
        // << n.
        final int flags = this.readByte();
        this.globalColorFlag = ((flags & 0x80) != 0x0);
        this.globalColorSize = 2 << (flags & 0x7);
        this.bgIndex = this.readByte();
        // The last byte, the pixel aspect ratio, is read and ignored.
        this.readByte();
    }

    /**
     * Reads and discards sub-blocks until a zero-length or missing one, or until an error.
     */
    protected void skipAppBlocks() {
        do {
            this.readBlock();
        } while (this.blockSize > 0 && !this.hasError());
    }

    // Little-endian 16-bit value.
    protected int readShort() {
        // Example: bytes 0x10 then 0x02 give 0x0210, which is 528.
        return this.readByte() | this.readByte() << 8;
    }

    protected void prepareNextFrame() {
        this.lastDisposal = this.disposal;
        this.previousRect = new int[4];
        this.previousRect[0] = this.frameLeft;
        this.previousRect[1] = this.frameTop;
        this.previousRect[2] = this.frameWidth;
        this.previousRect[3] = this.frameHeight;
        this.previousFrame = this.currentFrame;
        this.previousBgColor = this.bgColor;
        // Dropping the local table makes the next image use the global table unless it brings its
        // own.
        this.localColorTable = null;
    }

    protected void skipBlocks() {
        do {
            this.readBlock();
        } while (this.blockSize > 0 && !this.hasError());
    }
}
