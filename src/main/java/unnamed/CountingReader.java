/*
 * Wraps a DataInputStream and keeps a running count of the bytes consumed, so getPosition tells
 * how far into the stream the caller is. Each read or skip adds the bytes it used: fixed sizes for
 * the typed reads, and the returned count for bulk reads and skips.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class CountingReader {
	private DataInputStream input;
	private long position;

	public CountingReader(DataInputStream input) {
		this.input = input;
		this.position = 0;
	}

	public final int readByte() throws IOException {
		int result;
		result = input.read();
		// The count rises even when read returns -1 at the end of the stream.
		position++;
		return result;
	}

	public final int readBytes(byte[] buffer, int offset, int length) throws IOException {
		int result;
		result = input.read(buffer, offset, length);
		// -1 marks the end of the stream; adding it would move the position back by one.
		if (result != -1) {
			position += result;
		}
		return result;
	}

	public final boolean readBoolean() throws IOException {
		boolean result;
		result = input.readBoolean();
		position++;
		return result;
	}

	public final int readInt() throws IOException {
		int result;
		result = input.readInt();
		position += 4;
		return result;
	}

	public final short readShort() throws IOException {
		short result;
		result = input.readShort();
		position += 2;
		return result;
	}

	public final long skipLong(long count) throws IOException {
		long result;
		result = input.skip(count);
		position += result;
		return result;
	}

	public final int skipInt(int count) throws IOException {
		int result;
		result = input.skipBytes(count);
		position += result;
		return result;
	}

	public final void close() throws IOException {
		input.close();
	}

	public final long getPosition() {
		return position;
	}
}
