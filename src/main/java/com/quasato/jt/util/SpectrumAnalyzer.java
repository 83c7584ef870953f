/*
 * Holds the spectrum screen's shared state and its FFT. start sets running and launches
 * RecordThread and SpectrumThread with this object, and both threads are given its fields and its
 * two lists; stop clears running and drops queued buffers. fft transforms a Complex array in
 * place.
 */
package com.quasato.jt.util;

import android.content.Context;
import android.media.AudioRecord;
import android.util.Log;
import android.view.SurfaceView;

import java.util.ArrayList;

public class SpectrumAnalyzer {
	String logTag = "AudioProcess";
	Context context;
	
	ArrayList pendingBuffers = new ArrayList();
	ArrayList frames = new ArrayList();
	
	boolean running = false;
	int axisX = 30;
	public int sampleRate = 0;
	int bufferSize = 256;
	public int zoomLevel = 10;
	public int startIndex = 0;
	public float lowThreshold = 0.7f;
	public float scale = 512f;
	int framesTaken = 0;
	int fftSize = 512;
    int sampleCount = 2048;
    int minMagnitude = 1;
    int minLag = 17;
    int maxLag = 400;
    int peakLag = 0;
    long peakCorrelation = 0;
    long halfLagCorrelation = 0;
    int minCorrelation = 850000;
    String pitchText = "0";

    // largest power of two not greater than n
    int highestPowerOfTwoAtMost(int n) {
    	// Doubles until past n, then steps back once: n=600 stops at 1024 and gives 512, n=512
    	// also gives 512, and n=0 gives 0.
    	int power;
    	for (power = 1; power <= n; power <<= 1) {}
    	return power >> 1;
    }
    
	public void init(int gridLines,int startIndex, Context context, int sampleRate) {
		this.context = context;
		this.zoomLevel = gridLines;
		this.startIndex = startIndex;
		this.sampleRate = sampleRate;
	}
	
	public void start(AudioRecord audioRecord, int bufferSize, SurfaceView surfaceView)
	{
		running = true;
		
		RecordThread first = new RecordThread(this, audioRecord, bufferSize);
		first.start();
		
		SpectrumThread second = new SpectrumThread(this, surfaceView);
        second.start();
	}
	
	public void stop(SurfaceView surfaceView)
	{
		this.running = false;
		this.pendingBuffers.clear();
	}

	// in-place radix-2 FFT over the first n values
	public void fft(Complex[] xs, int n) {
		Complex w = new Complex();
		int half = n / 2;
		int stages = 1;
		int remaining = n;
		// Halving n down to 1 counts stages up to log2(n): n=8 leaves the loop with stages=3, so n
		// is expected to be a power of two.
		while (true) {
			remaining /= 2;
			if (remaining == 1) {
				// bit-reversal reordering
				int last = n - 2;
				int j = half;
				// j holds i with its bits reversed; swapping only when i<j moves each pair once,
				// and 0 and n-1 are their own reverses. For n=8, i=1 swaps with 4 and i=3 with 6.
				for (int i = 1; i <= last; i++) {
					if (i < j) {
						Complex swap = xs[j];
						xs[j] = xs[i];
						xs[i] = swap;
					}
					int k = half;
					for (; j >= k; j -= k, k /= 2) {}
					j += k;
				}
				Log.d(logTag + "_fft", "1");
				// butterfly stages
				for (int stage = 1; stage <= stages; stage++) {
					int span = (int) Math.pow(2.0, stage);
					int spanPlusOne = span + 1;
					int halfSpan = span / 2;
					for (int offset = 0; offset < halfSpan; offset++) {
						// Each stage joins halves of width span/2 with twiddle w =
						// e^(-2πi·offset/span); the product is taken before either slot is
						// overwritten.
						float angleStep = 6.283185F / span;
						w.real = Math.cos(offset * angleStep);
						w.imag = Math.sin(angleStep * offset) * -1.0;
						for (int top = offset; top < n; top += span) {
							int bottom = top + halfSpan;
							Complex product = xs[bottom].multiply(w);
							xs[bottom] = xs[top].subtract(product);
							xs[top] = xs[top].add(product);
						}
					}
				}
				Log.d(logTag + "_fft", "2");
				return;
			}
			stages++;
		}
	}
}
