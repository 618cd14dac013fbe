package com.obdetia.combination.util.recordmp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Records the microphone into an mp3 file: one thread reads PCM from AudioRecord into a ring
 * buffer and reports the volume, another encodes it with SimpleLame through RecorderHandler.
 */
public class Mp3Recorder {

	static {
		System.loadLibrary("simplelame");
	}

	private static final int SAMPLE_RATE = 8000;
	private static final PcmFormat FORMAT = PcmFormat.PCM_16BIT;

	private VolumeListener volumeListener;
	private AudioRecord audioRecord;
	private RingBuffer ringBuffer;
	private byte[] pcmBytes;
	private byte[] mp3Buffer;
	private FileOutputStream output;
	private RecorderHandler handler;
	private Thread readThread;
	private Thread encodeThread;
	private volatile boolean recording;
	private volatile IOException writeError;
	private File outFile;

	public void setVolumeListener(VolumeListener listener) {
		volumeListener = listener;
	}

	/**
	 * Starts recording into dir/name; does nothing while a recording runs.
	 */
	public void start(String dir, String name) throws IOException {
		if (recording) {
			return;
		}
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, FORMAT.getWidth()), SAMPLE_RATE / 10 * FORMAT.getCode());
		writeError = null;
		outFile = new File(dir, name);
		output = new FileOutputStream(outFile);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, FORMAT.getWidth(), bufferSize);
		SimpleLame.initDefault(SAMPLE_RATE, SAMPLE_RATE);
		ringBuffer = new RingBuffer(10 * bufferSize);
		pcmBytes = new byte[bufferSize];
		mp3Buffer = new byte[(int) (7200 + bufferSize * 1.25)];

		final CountDownLatch ready = new CountDownLatch(1);
		encodeThread = new Thread("mp3-encode") {
			@Override
			public void run() {
				Looper.prepare();
				handler = new RecorderHandler(Mp3Recorder.this);
				ready.countDown();
				Looper.loop();
			}
		};
		encodeThread.start();
		try {
			ready.await();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}

		recording = true;
		try {
			audioRecord.startRecording();
		} catch (IllegalStateException e) {
			recording = false;
			audioRecord.release();
			handler.getLooper().quit();
			output.close();
			throw e;
		}
		final int frameSize = bufferSize / FORMAT.getCode();
		readThread = new Thread("mp3-record") {
			@Override
			public void run() {
				short[] samples = new short[frameSize];
				byte[] bytes = new byte[frameSize * 2];
				while (recording) {
					int read = audioRecord.read(samples, 0, frameSize);
					if (read <= 0) {
						continue;
					}
					long sum = 0;
					for (int i = 0; i < read; i++) {
						sum += Math.abs(samples[i]);
						bytes[i * 2] = (byte) samples[i];
						bytes[i * 2 + 1] = (byte) (samples[i] >> 8);
					}
					if (volumeListener != null) {
						volumeListener.onVolume(10 * Math.log10(Math.max(1, sum / read)));
					}
					ringBuffer.write(bytes, read * 2);
					handler.post(new Runnable() {
						@Override
						public void run() {
							processData();
						}
					});
				}
				audioRecord.stop();
				audioRecord.release();
				handler.sendEmptyMessage(1);
			}
		};
		readThread.start();
	}

	/**
	 * Stops recording and returns once the whole mp3 file is written.
	 */
	public void stop() throws IOException {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			readThread.join();
			encodeThread.join();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		if (writeError != null) {
			outFile.delete();
			throw writeError;
		}
	}

	/** Encodes what the ring buffer holds; returns the number of PCM bytes taken. */
	final int processData() {
		int read = ringBuffer.read(pcmBytes, pcmBytes.length);
		if (read > 0) {
			short[] samples = new short[read / 2];
			for (int i = 0; i < samples.length; i++) {
				samples[i] = (short) ((pcmBytes[i * 2] & 0xff) | (pcmBytes[i * 2 + 1] << 8));
			}
			int encoded = SimpleLame.encode(samples, samples, samples.length, mp3Buffer);
			try {
				output.write(mp3Buffer, 0, encoded);
			} catch (IOException e) {
				e.printStackTrace();
				if (writeError == null) {
					writeError = e;
				}
			}
		}
		return read;
	}

	final void flushAndRelease() {
		int flushed = SimpleLame.flush(mp3Buffer);
		try {
			output.write(mp3Buffer, 0, flushed);
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
