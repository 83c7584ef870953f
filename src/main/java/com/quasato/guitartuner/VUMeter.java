package com.quasato.guitartuner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * NEEDLE VUMETER
 */
public class VUMeter extends View {
  /*** Animation speed by default.*/
  private static final float DELTA_DEFAULT = 0.18f;

  /*** Amount of pixels to add as a border to the top of the image. */
  private static final float BORDER_TOP = 10f;

  /**Paint object used when drawing the needle to the screen.*/
  Paint needlePaint;

  /** The paint for shadow. */
  Paint shadowPaint;

  /** The angular position of the needle, in radians. */
  float needleAngle;

  /**
   * While non-null, each frame reads its amplitude and schedules the next redraw.
   */
  AudioController recorder;

  public VUMeter(Context context, AttributeSet attr) {
    super(context, attr);
    init(context);
  }


  public VUMeter(Context context) {
    super(context);
    init(context);
  }

  /** Perform general initialization. */
  void init(Context context) {
    setBackgroundDrawable(context.getResources().getDrawable(R.drawable.vumeter));
    needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    needlePaint.setColor(Color.WHITE);

    shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG); 
    shadowPaint.setColor(Color.argb(60, 0, 0, 0));

    recorder = null;
    needleAngle = 0;
  }

  /** Draw the needle at the appropriate place (radius, angle). */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // The rest position is π/8. Full scale (32768) adds 3π/4. For example, amplitude 16384 gives
    // π/8 + 3π/8 = π/2, a vertical needle.
    float valueAngle = ((float)Math.PI) * 0.125f;

    if (recorder != null)
      valueAngle += ((float)Math.PI) * 0.75f * recorder.getAmplitude() / 32768f;

    // The needle jumps up at once but falls at most 0.18 rad per frame.
    if (valueAngle > needleAngle) {
      needleAngle = valueAngle;
    } else {
      needleAngle = Math.max(valueAngle, needleAngle - DELTA_DEFAULT);
    }

    // Clamp the needle to its maximum angle.
    needleAngle = Math.min(((float)Math.PI) * 0.875f, needleAngle);

    final float w = getWidth();
    final float h = getHeight();

    // Center of the circle.
    final float x0 = w / 2;
    // The pivot sits one knob radius (3.5) plus the border above the bottom edge.
    final float y0 = h - 3.5f - BORDER_TOP;

    // Radius from the circle.
    final float r = 4f* h / 5;

    final float y = (float)Math.sin(needleAngle);
    final float x = (float)Math.cos(needleAngle);

    // Angle 0 points left and π points right. y is subtracted because screen y grows downward.
    final float x1 = x0 - x*r;
    final float y1 = y0 - y*r;

    // Draw drop shadow.
    canvas.drawLine(x1+2f, y1+2f, x0+2f, y0+2f, shadowPaint); // draw the needle
    canvas.drawCircle(x0+2f, y0+2f, 3.5f, shadowPaint); // draw the knob

    // Draw needle.
    canvas.drawLine(x1, y1, x0, y0, needlePaint); // draw the needle
    canvas.drawCircle(x0, y0, 3.5f, needlePaint); // draw the knob

    // Redraws every 70 ms only while a recorder is set. Clearing it stops the loop after the next
    // draw.
    if (recorder != null)
      postInvalidateDelayed(70);
  }

  public void setRecorder(AudioController recorder) {
    this.recorder = recorder;
    invalidate();
  }

}
