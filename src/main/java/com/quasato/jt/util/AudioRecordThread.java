/*
 * Runs the capture side of the tuner. While processor.running is true, it reads a block of 16-bit
 * samples, center-clips a zero-padded copy, computes the raw block's autocorrelation and runs an
 * FFT on the clipped copy. The best lag and its correlations go straight into processor fields.
 * Each magnitude array is appended to processor.frames under that list's lock, where
 * TunerDrawThread takes it. Any exception is logged and ends the thread.
 */
package com.quasato.jt.util;

import android.media.AudioRecord;

class AudioRecordThread extends Thread {
	final AudioProcessor	processor;
	
	public AudioRecordThread(AudioProcessor processor, AudioRecord recorder, int bufferSize) {
		super();
		this.processor = processor;
		
		this.recorder = recorder;
		this.bufferSize = bufferSize;
	}

	private  AudioRecord recorder;
	private  int bufferSize;
	@Override
	public void run() {
		try {
			short[] buffer = new short[bufferSize];
			recorder.startRecording();
			while(processor.running)
			{
				// read is the count of shorts actually filled; a negative error code or a count
				// above processor.bufferLength makes the arraycopy below throw, ending the thread
				// through the catch.
				final int read = recorder.read(buffer, 0, bufferSize);
				synchronized (processor.pendingBuffers) {
					processor.pendingBuffers.add(buffer);
				}
				
				processor.sampleCount = processor.highestPowerOfTwoAtMost(read);
				Logger.debug(processor.tag+"_run","minbuffer:" + bufferSize + ",res:" + read + ",buffer.len:" + buffer.length);
				short max = 0;
		        for (int i = 0; i < buffer.length; i++)
		        {
		        	if (Math.abs(buffer[i]) > max) max = (short) Math.abs(buffer[i]);
		        }
				
				// The clip level is a fraction of this block's peak: a peak of 10000 with
				// lowThreshold 0.3 gives 3000.
				short clipLevel = (short) Math.round(max * processor.lowThreshold);
				
				short[] bl_buf = new short[processor.bufferLength];
				System.arraycopy(buffer, 0, bl_buf, 0, read);
				
				processor.sampleCount = processor.bufferLength;
				
				Logger.debug(processor.tag+"_run0", "length:" +  processor.sampleCount + ",bl_buf:" + bl_buf + ",bl_buf.len:" + bl_buf.length);
				short[] buffer3 = new short[processor.sampleCount];
	            System.arraycopy(bl_buf, 0, buffer3, 0,  processor.sampleCount);
	            Logger.debug(processor.tag+"_run0.5", "length:" +  processor.sampleCount + ",bl_buf:" + bl_buf + ",bl_buf.len:" + bl_buf.length);
	            Complex[] complexs = new Complex[processor.sampleCount];
	            int[] outInt = new int[processor.sampleCount];
	            long[] correlations = new long[processor.sampleCount];
	            long cmax = 0;
	            for (int i = 0; i < processor.sampleCount; i++) {
	            	short temp = 0;
	            	// Center clipping: with clipLevel 3000, 5000 becomes 2000, -4000 becomes
	            	// -1000, and anything strictly between -3000 and 3000 becomes 0.
	            	if (buffer3[i] >= clipLevel) temp = (short) (buffer3[i] - clipLevel);
	            	else if (buffer3[i] <= -clipLevel) temp = (short) (buffer3[i] + clipLevel);
	                complexs[i] = new Complex(temp);
	                // autocorrelation of the raw buffer at lag i
	                if (i < processor.fftSize) {
	                    // This uses the unclipped buffer and sums only terms where j + i stays
	                    // below fftSize, so larger lags add fewer terms.
	                    long acc = 0;
	                    for (int j = 0; j < processor.fftSize; j++) {
	                        if (j + i < processor.fftSize) {
	                            acc += (buffer[j] * buffer[j + i]);
	                        }
	                    }
	
	                    correlations[i] = acc;
	
	                    // keep the lag of the largest correlation inside the allowed range
	                    if (i >= processor.minLag && i <= processor.maxLag && correlations[i] > cmax) {
	                        // cmax restarts at 0 each pass, so when no lag in range has a positive
	                        // correlation the peak fields keep their values from an earlier block.
	                        cmax = correlations[i];
	
	                        processor.peakLag = i;
	
	                        processor.peakCorrelation = correlations[i];
	
	                        // Integer division: lag 21 reads correlations[10], already filled
	                        // because lags are computed in increasing order.
	                        processor.halfLagCorrelation = correlations[i/2];
	                    }
	                }
	            }
	            
	            Logger.debug(processor.tag+"_run1", "length:" +  processor.sampleCount + ",complexs:" + complexs + ",outInt:" + outInt);
                // perform the fft
                processor.fft(complexs, processor.sampleCount);
                Logger.debug(processor.tag+"_run2_fft", "length:" +  processor.sampleCount + ",complexs:" + complexs + ",outInt:" + outInt);
	            for (int i = 0; i < processor.sampleCount; i++) {
	                outInt[i] = complexs[i].magnitude();
	            }
	            Logger.debug(processor.tag+"_run3", "length:" +  processor.sampleCount + ",complexs:" + complexs + ",outInt:" + outInt);

				synchronized (processor.frames) {
					processor.frames.add(outInt);
				}
			}
			recorder.stop();
		} catch(Exception e) {
			Logger.error("Rec E", e.toString());
		}
	}

}
