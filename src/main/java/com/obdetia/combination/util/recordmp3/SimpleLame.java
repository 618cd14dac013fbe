/*
 * Static JNI entry points to a native MP3 encoder: init configures rates, channels, bitrate and
 * quality, encode turns left and right PCM sample arrays into bytes in mp3buf, and flush writes
 * the remaining output.
 */
package com.obdetia.combination.util.recordmp3;

public class SimpleLame {
	
	public native static void init(int inSamplerate, int inChannel,
			int outSamplerate, int outBitrate, int quality);

	public native static int encode(short[] buffer_l, short[] buffer_r,
			int samples, byte[] mp3buf);

	public native static int flush(byte[] mp3buf);
	
	// mono input, 32 kbps, quality 7
	public static void initDefault(int inSamplerate, int outSamplerate) {
		init(inSamplerate, 1, outSamplerate, 32, 7);
	}
}
