package com.quasato.jt.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Drawing thread: takes the FFT magnitude frames queued by the recording thread and paints the
 * axes, frequency labels and pitch readout onto the SurfaceView.
 */
class SpectrumThread extends Thread {
	final SpectrumAnalyzer analyzer;	
	private SurfaceView surfaceView;
	private Paint axisPaint;
	private Paint textPaint;
	private Paint dashPaint;
	
	public SpectrumThread(SpectrumAnalyzer analyzer,SurfaceView surfaceView)
	{
		this.analyzer = analyzer;
		this.surfaceView = surfaceView;
		
		axisPaint = new Paint();
		axisPaint.setColor(Color.BLUE);
		axisPaint.setStrokeWidth(2);
		axisPaint.setAntiAlias(true);
		
		textPaint = new Paint();
		textPaint.setColor(Color.YELLOW);
		textPaint.setStrokeWidth(1);
		textPaint.setAntiAlias(true);
		
		// Gray stroke for the vertical grid lines, dashed 5 px on and 5 px off with phase 1.
		dashPaint = new Paint();
	    dashPaint.setStyle(Paint.Style.STROKE);
	    dashPaint.setColor(Color.GRAY);
	    dashPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
	
	}
	
	/**
	 * Draws one magnitude frame. startIndex is the y of the x-axis baseline. Lock and post are
	 * paired within this call.
	 */
	private void drawSpectrum(int[] buffer, int gridLines, int startIndex) 
	{		
		// Only a rectangle as wide as the frame is locked. The surface must already exist, because
		// lockCanvas returns null otherwise.
		Canvas canvas = surfaceView.getHolder().lockCanvas(new Rect(0, 0, buffer.length, surfaceView.getHeight()));
		canvas.drawColor(Color.BLACK);
		
		String tmpHz = "幅度值";
		canvas.drawText(tmpHz,0, tmpHz.length(),2,15,textPaint);	
		String tmpOrg = "原点(0,0)";
		canvas.drawText(tmpOrg, 0, tmpOrg.length(), 5, startIndex +15, textPaint);
		
		//绘制右下方频率标签
		String tmpXLable = "频率(HZ)";
		canvas.drawText(tmpXLable, 0, tmpXLable.length(),surfaceView.getWidth() -50 ,startIndex + 30,textPaint);	
		// The y axis runs at x = axisX from y 20 down to the baseline, and the x axis runs from
		// there to the right edge.
		canvas.drawLine(analyzer.axisX, 20, analyzer.axisX, startIndex, textPaint);
		canvas.drawLine(analyzer.axisX, startIndex, surfaceView.getWidth(), startIndex, textPaint);
		
		// Each arrowhead is two 10 px strokes rotated +30° and -30° about the axis tip. The middle
		// rotate(30) returns to zero before the second arrowhead, and restore drops all rotations.
		canvas.save();
		canvas.rotate(30, analyzer.axisX , 20);
		canvas.drawLine(analyzer.axisX, 20, analyzer.axisX, 30, textPaint);
		canvas.rotate(-60, analyzer.axisX , 20);
		canvas.drawLine(analyzer.axisX, 20, analyzer.axisX, 30, textPaint);
		
		canvas.rotate(30, analyzer.axisX , 20);
		
		//右下方旋转60度
		canvas.rotate(30, surfaceView.getWidth() -1, startIndex);
		canvas.drawLine(surfaceView.getWidth() -1,startIndex , surfaceView.getWidth() -11,startIndex , textPaint);
		canvas.rotate(-60, surfaceView.getWidth() -1, startIndex);
		canvas.drawLine(surfaceView.getWidth() -1, startIndex, surfaceView.getWidth() -11 , startIndex, textPaint);
		canvas.restore();
		DecimalFormat  df= new DecimalFormat("##0.0");
		
		// One tick per fftSize bins at x = axisX + i/5, so bins are squeezed 5:1. Example: rate
		// 8000, count 1024, i = 256 gives the label 2000.0. fftSize must be positive or this loop
		// never ends.
		for(int i = analyzer.fftSize;i<= buffer.length;) 
		{	
			canvas.drawLine(analyzer.axisX + i/5, startIndex, analyzer.axisX+i/5, 40, dashPaint);
			tmpHz = df.format((float)analyzer.sampleRate /analyzer.sampleCount*i);
			canvas.drawText(tmpHz, 0, tmpHz.length(), analyzer.axisX + i/5-15, 15+ startIndex, textPaint);
			i = i + analyzer.fftSize;
		}
		
		Log.d(analyzer.logTag + "_simpleDraw","buffer.length"+buffer.length);
		int max = 0;
		int min = 0;
		int maxIndex = 0;
		
		// Both max and min start at 0, so min stays 0 for non-negative magnitudes. maxIndex moves
		// only when the new max exceeds minMagnitude, so a weak peak leaves the frequency at 0.
		for(int i = 0; i < analyzer.fftSize  ; i++) 
		{
			if( i <  analyzer.fftSize)
			{
				if(buffer[i] > max)
				{
					max = buffer[i];
					if( max > analyzer.minMagnitude)
					{
						maxIndex = i;
					}
				}
				if(buffer[i] <= min)
				{
					min = buffer[i];
				}
			}
		}
		// Hz per bin here is sampleRate / (sampleCount * 2). Example: 8000 / 2048 = 3.906, so
		// maxIndex 100 gives 390.6 Hz.
		float hzPerBin = (float)analyzer.sampleRate / ( analyzer.sampleCount* 2);
		float frequency = hzPerBin * maxIndex  ;
		
		String sMax = max + "";

		String groupedMax = sMax;
		// Puts a comma before the last four digits: 123456 becomes "12,3456", and 1234 becomes
		// ",1234".
		if( sMax.length() >= 4)
		{
			groupedMax = sMax.substring(0, sMax.length() - 4) + ","+sMax.substring(sMax.length() - 4, sMax.length());
		}
		
		
		String sState = "hz:" +df.format(frequency)+ "," + "Max:" + groupedMax+"Min:"+min+"";

		
		canvas.drawText(sState,0, sState.length(),5,startIndex + 35,textPaint);
		canvas.drawText(analyzer.framesTaken+"", 0, (analyzer.framesTaken + "").length(),300,startIndex+35,textPaint);

		
		String lowHzText = "0";
		String highHzText = "0";
		String lagHzText = "0";
		String pitchHzText = "0";
		
		// peakLag is the autocorrelation lag of the peak, so the pitch is sampleRate / lag and
		// the range uses lag ± 1. Example: 8000/40 = 200.0, range 195.1-205.1. The first three
		// branches avoid dividing by zero.
		if( analyzer.peakLag == 0)
		{
			lagHzText = "0";
		}
		else if( analyzer.peakLag - 1 == 0)
		{
			lowHzText = "0";
		}
		else if( analyzer.peakLag + 1 == 0)
		{
			highHzText = "0";
		}
		else
		{
			float lowHz = ((float)analyzer.sampleRate / (analyzer.peakLag + 1));
			float highHz = ((float)analyzer.sampleRate / (analyzer.peakLag - 1));
			lowHzText = df.format(lowHz);
			highHzText = df.format(highHz);
			lagHzText = df.format((float)analyzer.sampleRate / analyzer.peakLag);	
			
			// The FFT peak is accepted if it, its half, or its double (only up to 350 Hz) falls
			// inside the lag range. It is stored in pitchText so the last match persists across
			// frames that match nothing.
			if(frequency <= highHz && frequency >= lowHz )
			{
				pitchHzText = df.format(frequency);
				analyzer.pitchText = pitchHzText;
			}
			else if(frequency / 2 <= highHz && frequency / 2 >= lowHz )
			{
				pitchHzText = df.format(frequency / 2);
				analyzer.pitchText = pitchHzText;
			}
			else if(frequency * 2 <= highHz && frequency * 2 >= lowHz && frequency * 2 <= 350)
			{
				pitchHzText = df.format(frequency * 2);
				analyzer.pitchText = pitchHzText;
			}
			
			
		}
		
		if( pitchHzText.equals("0"))
		{
			pitchHzText = analyzer.pitchText;
		}
		
		// The final value is shown only while peakCorrelation is at least minCorrelation; otherwise
		// it reads "0".
		if ( analyzer.peakCorrelation  >= analyzer.minCorrelation ) 
		{
			
		}
		else
		{
			pitchHzText = "0";
		}
		
		String groupedPeak = analyzer.peakCorrelation + "";
		if( groupedPeak.length() >= 4)
		{
			groupedPeak = groupedPeak.substring(0, groupedPeak.length() - 4) + "," + groupedPeak.substring(groupedPeak.length() - 4, groupedPeak.length());
		}
		
		String sState1 = "对应频率:" +lagHzText+","+"自相关值:"+analyzer.peakLag+",范围:("+lowHzText+"-"+highHzText+"),终"+pitchHzText+",最"+groupedPeak+"";
		canvas.drawText(sState1,0, sState1.length(),5,startIndex + 65,textPaint);

			 
		surfaceView.getHolder().unlockCanvasAndPost(canvas);
	}
	
	@Override
	public void run() 
	{
		// An empty queue makes continue leave the lock and poll again with no wait. Cloning and
		// clearing under the lock hands over every queued frame at once. Only the first frame is
		// drawn, and framesTaken records how many arrived.
		while(analyzer.running)
		{	
			ArrayList<int[]> newFrames = new ArrayList<int[]>();
			synchronized (analyzer.frames) 
			{
				if(analyzer.frames.size() == 0)
					continue;
				
				newFrames = (ArrayList<int[]>)analyzer.frames.clone();
				analyzer.frames.clear();
			}
			Log.d(analyzer.logTag + "_drawThread1", newFrames.toString());
			Log.d(analyzer.logTag + "_drawThread2", "size:"+newFrames.size());
	
				analyzer.framesTaken = newFrames.size();
				drawSpectrum(newFrames.get(0),analyzer.zoomLevel,analyzer.startIndex);	
				
		}		 
	}
}
