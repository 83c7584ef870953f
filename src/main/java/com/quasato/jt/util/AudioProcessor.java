package com.quasato.jt.util;

import android.content.Context;
import android.graphics.Paint;
import android.media.AudioRecord;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The tuner's engine: AudioRecordThread finds the pitch and queues FFT magnitudes, TunerDrawThread
 * draws the frequency, the nearest string and the needle. Its fields play the parts that
 * SpectrumAnalyzer's play for the spectrum screen, with the same starting values.
 */
public class AudioProcessor {
	String tag = "AudioProcessor";
	Context context;
	private final SpectrumAnalyzer math = new SpectrumAnalyzer();

	ArrayList pendingBuffers = new ArrayList();
	ArrayList frames = new ArrayList();

	boolean running = false;
	public int zoomLevel = 10;
	public int startIndex = 0;
	public int sampleRate = 0;
	public float lowThreshold = 0.7f;
	int framesTaken = 0;
	int fftSize = 512;
	int sampleCount = 256;
	int bufferLength = 2048;
	int minMagnitude = 1;
	int minLag = 17;
	int maxLag = 400;
	int peakLag = 0;
	long peakCorrelation = 0;
	long halfLagCorrelation = 0;
	int minCorrelation = 850000;
	public String pitchText = "0";

	float scale;
	float harmonicFactor;
	public String displayFrequency = "0";
	Paint linePaint;
	Paint textPaint;

	/** Standard tuning, string 6 to string 1. */
	private static final String[] STRING_NAMES = { "E", "A", "D", "G", "B", "E" };
	private static final float[] STRING_FREQUENCIES = { 82.41f, 110.00f, 146.83f, 196.00f, 246.94f, 329.63f };
	/** The needle turns 0.6 degrees a cent and stops at 45 degrees either side. */
	private static final double DEGREES_PER_CENT = 0.6;
	private static final double MAX_ANGLE = 45;

	public void configure(int zoomLevel, int startIndex, Context context, int sampleRate) {
		this.zoomLevel = zoomLevel;
		this.startIndex = startIndex;
		this.context = context;
		this.sampleRate = sampleRate;
	}

	public void start(AudioRecord audioRecord, int bufferSize, SurfaceView surfaceView) {
		running = true;
		new AudioRecordThread(this, audioRecord, bufferSize).start();
		new TunerDrawThread(this, surfaceView).start();
	}

	public void stop(SurfaceView surfaceView) {
		this.running = false;
		this.pendingBuffers.clear();
	}

	void fft(Complex[] xs, int n) {
		math.fft(xs, n);
	}

	int highestPowerOfTwoAtMost(int n) {
		return math.highestPowerOfTwoAtMost(n);
	}

	/**
	 * Returns "name,angle,targetHz" for the open string nearest to hz: the needle's angle in
	 * degrees is 0 in tune, negative when flat and positive when sharp. 0 Hz gives ",0,0".
	 */
	public String getNote(float hz) {
		if (hz <= 0) {
			return ",0,0";
		}
		int nearest = 0;
		double cents = Double.MAX_VALUE;
		for (int i = 0; i < STRING_FREQUENCIES.length; i++) {
			double c = 1200 * Math.log(hz / STRING_FREQUENCIES[i]) / Math.log(2);
			if (Math.abs(c) < Math.abs(cents)) {
				cents = c;
				nearest = i;
			}
		}
		double angle = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, cents * DEGREES_PER_CENT));
		return STRING_NAMES[nearest] + "," + (float) angle + ","
				+ String.format(Locale.US, "%.2f", STRING_FREQUENCIES[nearest]);
	}
}
