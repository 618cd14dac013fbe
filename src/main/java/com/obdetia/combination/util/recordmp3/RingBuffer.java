/*
 * Fixed-size byte ring buffer whose read and write cursors wrap at capacity; one slot is always
 * left empty so equal cursors mean empty, which caps its contents at capacity - 1 bytes.
 */
package com.obdetia.combination.util.recordmp3;

import android.util.Log;

public class RingBuffer {
	
	private byte[] buffer;
	private int capacity;
	private int readPos;
	private int writePos;

	public RingBuffer(int capacity) {
		this.capacity = capacity;
		this.buffer = new byte[capacity];
		this.readPos = 0;
		this.writePos = 0;
	}

	// free space when writing (one slot kept empty), stored bytes when reading
	private int countAvailable(boolean write) {
		// Example with capacity 8: writePos 5 and readPos 2 give 3 stored and 8 - 3 - 1 = 4 free;
		// writePos 1 and readPos 6 give 8 - 5 = 3 stored and 6 - 1 - 1 = 4 free.
		return write ? (writePos > readPos ? capacity
				- (writePos - readPos) - 1 : (writePos < readPos ? readPos
				- writePos - 1 : capacity - 1)) : (writePos > readPos ? writePos
				- readPos
				: (writePos < readPos ? capacity - (readPos - writePos) : 0));
	}

	public int read(byte[] bytes, int maxBytes) {
		int available = countAvailable(false);
		if (available == 0) {
			Log.d(RingBuffer.class.getSimpleName(), "No data");
			return 0;
		}

		// Bytes are copied into bytes from index 0, so the array must hold at least min(maxBytes,
		// stored); the return value gives the real count.
		int read = Math.min(available, maxBytes);
		for (int i = 0; i < read; i++) {
			bytes[i] = buffer[readPos++];
			if (readPos == capacity) {
				readPos = 0;
			}
		}
		return read;
	}

	public int write(byte[] bytes, int wantBytes) {
		int available = countAvailable(true);
		if (available == 0) {
			Log.e(RingBuffer.class.getSimpleName(),
					"Buffer overrun. Data will not be written");
			return 0;
		}

		// A write larger than the free space is cut short, so callers must check the returned
		// count against wantBytes and handle the rest.
		int write = Math.min(available, wantBytes);
		for (int i = 0; i < write; i++) {
			buffer[writePos++] = bytes[i];
			if (writePos == capacity) {
				writePos = 0;
			}
		}
		return write;
	}

}
