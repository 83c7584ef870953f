/*
 * Draws the tuner display from the FFT frames queued by the recording thread. While
 * processor.running is true, the run loop empties processor.frames under its lock and passes only
 * the first array to drawSpectrum. That method picks the strongest FFT bin and checks its
 * frequency, or half or double it, against the window implied by processor.peakLag. It keeps the
 * result in processor.pitchText and harmonicFactor across frames. It then updates the needle scale
 * and displayFrequency, asks processor.getNote for note text, angle and target frequency, and
 * paints the text and a rotated needle onto the surface.
 */
package com.quasato.jt.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

class TunerDrawThread extends Thread {
	final AudioProcessor processor;

	public TunerDrawThread(AudioProcessor processor, SurfaceView surface) {
		super();
		this.processor = processor;
		
		this.surface = surface;
		cursorPaint = new Paint();
        cursorPaint.setColor(Color.BLUE);
        cursorPaint.setStrokeWidth(2);
        cursorPaint.setAntiAlias(true);
        
        peakPaint = new Paint();
        peakPaint.setColor(Color.YELLOW);
        peakPaint.setStrokeWidth(1);
        peakPaint.setAntiAlias(true);
        
        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
        
		processor.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		processor.linePaint.setColor(Color.WHITE);
		processor.linePaint.setStrokeWidth(2);
		processor.linePaint.setAntiAlias(true);
	
		processor.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		processor.textPaint.setAntiAlias(true);		
		processor.textPaint.setColor(Color.argb(255, 240, 240, 240));
		
		processor.scale = 0;
		
		notePaint = new Paint();
		notePaint.setColor(Color.WHITE);
		notePaint.setAlpha(220);
		notePaint.setTextSize(96f);
		notePaint.setStrokeWidth(40);
		notePaint.setAntiAlias(true);
		
		hzPaint = new Paint();
		hzPaint.setColor(Color.WHITE);
		hzPaint.setTextSize(26f);
		hzPaint.setStrokeWidth(5);
		hzPaint.setAntiAlias(true);
		
		stringPaint = new Paint();
		stringPaint.setColor(Color.WHITE);
		stringPaint.setAlpha(220);
		stringPaint.setTextSize(18f);
		stringPaint.setStrokeWidth(10);
		stringPaint.setAntiAlias(true);
		stringPaint.setTextScaleX(1.2f);

		fretPaint = new Paint();
		fretPaint.setColor(Color.WHITE);
		fretPaint.setTextSize(19f);
		fretPaint.setStrokeWidth(10);
		fretPaint.setAntiAlias(true);
	}
	
	private SurfaceView surface;
	private Paint gridPaint;
	private Paint hzPaint;
	private Paint stringPaint;
	private Paint fretPaint;
	private Paint notePaint;
	private Paint peakPaint;
	private Paint cursorPaint;
	
	
	private void drawSpectrum(int[] magnitudes, int zoomLevel, int startIndex) {
		// Only a strip as wide as the magnitude array is locked; when the surface is not ready the
		// canvas is null and the frame is skipped.
		Canvas canvas = surface.getHolder().lockCanvas(new Rect(0, 0, magnitudes.length, surface.getHeight()));
		if (canvas != null) {
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			
			// fixed symbols so formatted values can be parsed back with Float.parseFloat
			DecimalFormat df = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
			
            // max tracks the largest magnitude in the first fftSize bins even below minMagnitude,
            // but maxIndex moves only for peaks above it, so with no bin above minMagnitude the
            // frequency is 0.
            int maxIndex = 0;
            int max = 0;
            for (int z = 0; z < processor.fftSize; z++) {
            	if (z < processor.fftSize)
                {
                    if (magnitudes[z] > max)
                    {
                        max = magnitudes[z];

                        if(max > processor.minMagnitude) maxIndex = z;
                    }
                }
            }
            
            // Bin to hertz: with sampleRate 8000 and bufferLength 1000 each bin is 4 Hz, so bin 55
            // gives 220 Hz.
            float frequency = maxIndex * ((float)processor.sampleRate / (processor.bufferLength * 2));
            //实际有效信号通过最高点分辨
            String pitchHzText ="0";
            // Lags 0, 1 and -1 are skipped so neither division is by zero. Example: sampleRate
            // 8000 and peakLag 36 give a window of about 216.2 to 228.6 Hz. Then 220 Hz passes as
            // is, 440 Hz passes halved (factor 0.5), and 110 Hz passes doubled (factor 2), the
            // doubling allowed only up to 350 Hz.
            if (processor.peakLag != 0 && processor.peakLag - 1 != 0 && processor.peakLag + 1 != 0) {
                  float lowHz = (float)processor.sampleRate  / (processor.peakLag + 1);
                  float highHz = (float)processor.sampleRate  / (processor.peakLag - 1);
                  if ( frequency <=  highHz && frequency >=  lowHz )
                  {
                      String string = df.format(frequency);
                      processor.pitchText = string;
                      processor.harmonicFactor =1;
                      pitchHzText = string;
                  }
                  else if ((frequency / 2) <=  highHz && (frequency / 2) >=  lowHz )
                  {
                      String string = df.format( frequency/2);

                      processor.pitchText = string;
                      processor.harmonicFactor =0.5f;
                      pitchHzText = string;
                  }

                  else if ((frequency * 2) <= highHz && (frequency * 2) >=  lowHz && (frequency * 2 <= 350))
                  {
                      
                      String string = df.format( frequency*2);

                      processor.pitchText = string;
                      processor.harmonicFactor =2f;
                      pitchHzText = string;
                  }
            }
	
            // With no match, the last accepted pitch is kept, so the display holds steady between
            // good frames.
            if ( pitchHzText.equals("0")) {
            	pitchHzText = processor.pitchText;
            }
            // A weak autocorrelation peak overrides everything and reports no pitch.
            if (processor.peakCorrelation < processor.minCorrelation) {
            	pitchHzText = "0";
            }
            
    // needle angle: a quarter turn plus a half turn scaled over 0..400 Hz
    float noteWave = Float.parseFloat(pitchHzText) / 400.0f;
    // Example: 200 Hz gives 0.5 and an angle of π/2; no pitch gives π/4.
    float scaleTemp = (float) (Math.PI/4 + Math.PI/2 * noteWave);
    // The scale jumps up at once but falls by at most 0.18 per frame, and the cap below is reached
    // at 400 Hz.
    if (scaleTemp > processor.scale) {
        processor.scale = scaleTemp;
    } else {
        processor.scale = Math.max(scaleTemp, processor.scale - 0.18f );
    }
    
    processor.scale = Math.min((float)(3.0 * Math.PI / 4), processor.scale);

    float width = surface.getWidth();
    float surfaceHeight = surface.getHeight();
    float centerX = width / 2;
    float baseY = surfaceHeight - 8 - 10;
    // note text, needle angle and target frequency, comma separated
    String[] noteInfo = processor.getNote(Float.parseFloat(pitchHzText)).split("\\,");
    // getNote must return at least three comma-separated fields, the second parsable as a float,
    // or this frame throws.
    String noteText = noteInfo[0];
    float needleAngle = Float.parseFloat(noteInfo[1]);
    String noteHz = noteInfo[2];
    String noteHzText;
    if (!noteHz.equals("0")) {
    	noteHzText = noteHz + " Hz";
    } else {
    	noteHzText = "";
    }
    float noteFreq = Float.parseFloat(pitchHzText);
    // move the shown frequency towards the detected one in 0.1 Hz steps
    if (processor.harmonicFactor * frequency > noteFreq) {
    	// Example: noteFreq 220.0 with harmonicFactor 2 and frequency 110 matches exactly and
    	// shows 220.0, while a product of 221 shows 220.1.
    	processor.displayFrequency = df.format(noteFreq + 0.1);
    	if (Float.parseFloat(processor.displayFrequency) > 1 + noteFreq) {
    		processor.displayFrequency = df.format(noteFreq);
    	}
    } else if (processor.harmonicFactor * frequency < noteFreq) {
    	processor.displayFrequency = df.format(noteFreq - 0.1);
    	if (Float.parseFloat(processor.displayFrequency) < noteFreq - 1) {
    		processor.displayFrequency = df.format(noteFreq);
    	}
    } else if (processor.harmonicFactor * frequency == noteFreq) {
    	processor.displayFrequency = df.format(noteFreq);
    }
    // A zero pitch shows 0, which also hides the needle further down.
    if (noteFreq == 0) {
    	processor.displayFrequency = "0";
    }
    canvas.drawText(noteText, 0, noteText.length(), centerX - 60, baseY - 4, notePaint);
    canvas.drawText(noteHzText, 0, noteHzText.length(), centerX - 34, baseY + 18, stringPaint);
    canvas.drawText("654321", 0, 6, 2, baseY - 8, stringPaint);
    canvas.drawText("EADGBE", 0, 6, 2, 16 + baseY, fretPaint);
    String frequencyText = processor.displayFrequency + " Hz";
    canvas.drawText(frequencyText, 0, frequencyText.length(), 4, 25, hzPaint);
    canvas.save();
    // Canvas.rotate takes degrees and turns about the needle's base; save and restore keep the
    // rotation off any later drawing.
    canvas.rotate(needleAngle, centerX, baseY);
    if (!processor.displayFrequency.equals("0")) {
    	canvas.drawLine(centerX, baseY - 115, centerX, 57, processor.linePaint);
    }
    canvas.restore();
    surface.getHolder().unlockCanvasAndPost(canvas);
		}
	}
	
	@Override
	public void run() {
		while(processor.running) {
			// The queue is copied and cleared under the lock, then handled outside it; only the
			// first frame of each batch is drawn, and framesTaken records how many were taken.
			ArrayList<int[]> tempList = new ArrayList<int[]>();
			synchronized (processor.frames) {
				if(processor.frames.size() == 0) continue;
				tempList = (ArrayList<int[]>) processor.frames.clone();
				processor.frames.clear();
			}
			Logger.debug(processor.tag+"_drawThread1", tempList.toString());
			Logger.debug(processor.tag+"_drawThread2","size:" + tempList.size());

			processor.framesTaken = tempList.size();
			if(tempList.size() > 0) {
				int[] magnitudesTemp = tempList.get(0);
				if(magnitudesTemp == null || surface == null) continue;
				drawSpectrum(magnitudesTemp, processor.zoomLevel, processor.startIndex);
			}
			
		}
	}
}
