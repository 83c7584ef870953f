/*
 * Records audio while the analyzer's running flag is set and turns each read into a magnitude
 * spectrum. Each pass queues the raw buffer in pendingBuffers and center-clips a copy of
 * sampleCount samples. It computes the autocorrelation of the unclipped buffer for lags below
 * fftSize and records the strongest lag from minLag to maxLag on the analyzer. It then runs fft on
 * the clipped copy and appends the rounded magnitudes to frames, which the drawing thread empties.
 * Both shared lists are changed only under their own locks.
 */
package com.quasato.jt.util;

import android.media.AudioRecord;
import android.util.Log;

class RecordThread extends Thread {
	final SpectrumAnalyzer analyzer;
	private AudioRecord audioRecord;
	private int bufferSize;
	
	public RecordThread(SpectrumAnalyzer analyzer, AudioRecord audioRecord, int bufferSize)
	{
		this.analyzer = analyzer;
		this.audioRecord =  audioRecord;
		this.bufferSize = bufferSize;
	}
	
	@Override
	public void run() 
	{
		try 
		{
			short[] buffer = new short[bufferSize];
			audioRecord.startRecording();

			while(analyzer.running) 
			{
				// read can be below bufferSize, or negative on error. The copy into bl_buf needs
				// it between 0 and sampleCount.
				int read = audioRecord.read(buffer,0,bufferSize);
    		    
				synchronized(analyzer.pendingBuffers) 
				{
					// The same array is added on every pass and refilled by the next read, so all
					// entries in pendingBuffers point to one buffer.
					analyzer.pendingBuffers.add(buffer);
				}
    		    
				analyzer.bufferSize = analyzer.highestPowerOfTwoAtMost(read); 
				Log.d(analyzer.logTag +"_run", "minbuffer:" + bufferSize + ",res:" + read + ",buffer.len:" + buffer.length);
				
				//取缓冲区中的最大绝对值，按低阈值比例计算偏移量
				short max = 0;
				for(int i = 0; i< buffer.length;i++)
				{
					if(Math.abs(buffer[i]) > max)
					{
						max = (short)(Math.abs(buffer[i]));
					}
				}
				
				// The clip level is a fraction of the loudest sample; for example, max 4000 and
				// lowThreshold 0.3 give 1200.
				short clipLevel = (short)(Math.round(max * analyzer.lowThreshold));

				// Zero-padded up to sampleCount when fewer samples were read.
				short bl_buf[] = new short[analyzer.sampleCount];
				System.arraycopy(buffer,0,bl_buf,0,read);
				analyzer.bufferSize = analyzer.sampleCount;
				
				Log.d(analyzer.logTag +"_run0", "length:" + analyzer.bufferSize + ",bl_buf:" + bl_buf + ",bl_buf.len:" + bl_buf.length);
				
				short bl_buf1[] = new short[analyzer.bufferSize]; 
				System.arraycopy(bl_buf,0,bl_buf1,0,analyzer.bufferSize);
				
				Log.d(analyzer.logTag +"_run0.5", "length:" + analyzer.bufferSize + ",bl_buf:" + bl_buf + ",bl_buf.len:" + bl_buf.length);
				Complex[] complexs = new Complex[analyzer.bufferSize];
				int[] outInt = new int[analyzer.bufferSize];
				long[] correlationBuffer = new long[analyzer.bufferSize];
				long correlation = 0;
				

				//在计算自相关后LAG范围内
				//根据相关值，找到极大值。以及该极大值对应的自相关值进行赋值。
				
				for(int i = 0;  i< bl_buf1.length; i++)
				{

					//以阈值作为偏移量，向零方向收缩
					Short  s = 0;
					// Center clipping: samples within ±clipLevel become 0 and the rest move toward
					// zero by clipLevel. With clipLevel 1000, 1500 becomes 500 and -800 becomes 0.
					if( bl_buf1[i] >= clipLevel )
					{
						s = (short)(bl_buf1[i] - clipLevel);
					}
					else if( bl_buf1[i] <= -clipLevel )
					{
						s = (short)(bl_buf1[i]+clipLevel);
					}
					
					
					complexs[i] = new Complex((double)s);
					
					//计算结束后对自相关值进行判定，同时自相关值不能为0
	
					if ( i  <  analyzer.fftSize )
					{
						//自相关值
						long lagSum = 0;
						// Sums products of the raw, unclipped buffer over its first fftSize
						// samples. Lag i has fftSize - i terms, so larger lags sum fewer products.
						// buffer must hold at least fftSize samples.
						for(int j = 0;  j< analyzer.fftSize; j++) 
						{
							if (j + i < analyzer.fftSize)
							{
								lagSum += buffer[j] * buffer[j + i];
								
							}
						}
						correlationBuffer[i] = lagSum;	
						
						// The peak is searched only for lags minLag..maxLag. It records the
						// lag, its value, and the value at half the lag.
						if( i >= analyzer.minLag && i <= analyzer.maxLag)
						{		
							// correlation starts at 0, so only a positive sum can become the peak.
							// If none is positive, the analyzer keeps its peak fields from earlier
							// reads.
							if(correlationBuffer[i] > correlation)	
							{
								 correlation = correlationBuffer[i];		
								 analyzer.peakLag = i;
								 analyzer.peakCorrelation = correlationBuffer[i];
								 // Integer halving means lag 41 reads index 20, which is already
								 // filled because it is below i.
								 analyzer.halfLagCorrelation = correlationBuffer[i / 2];  
							} 
						}
					}

				}
				
				Log.d(analyzer.logTag +"_run1", "length:" + analyzer.bufferSize + ",complexs:" + complexs+ ",outInt:" + outInt);
				analyzer.fft(complexs,analyzer.bufferSize);
				Log.d(analyzer.logTag +"_run2_fft", "length:" + analyzer.bufferSize + ",complexs:" + complexs+ ",outInt:" + outInt);
				
				for(int i = 0; i < analyzer.bufferSize; i++ ) 
				{
					// Each bin is rounded to an int, so a magnitude under 0.5 becomes 0.
					outInt[i] = complexs[i].magnitude();
				}	
				
				Log.d(analyzer.logTag +"_run3",  "length:" + analyzer.bufferSize + ",complexs:" + complexs + ",outInt:" + outInt);
				
				synchronized (analyzer.frames) 
				{
					// outInt is a new array on each pass, so entries in frames never share
					// storage.
					analyzer.frames.add(outInt);	
				}
				 
			}

			// Reached only when running turns false. An exception skips stop and is only logged.
			audioRecord.stop();
		}
		catch(Exception e) 
		{
			Log.i("Rec E",e.toString());

		}
	}

}
