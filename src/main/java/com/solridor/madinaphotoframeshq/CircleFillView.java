/*
 * Draws a circle outline with its lower part filled up to a level set by a value clamped to 0–100.
 * XML attributes set the colors, stroke width and value at construction. onSizeChanged fixes the
 * center, radius and bounds and builds the fill path, and setValue rebuilds that path. onDraw
 * paints the fill first and the outline over it.
 */
package com.solridor.madinaphotoframeshq;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleFillView extends View {
  private int fillColor;
  private int strokeColor;
  private float strokeWidth;
  private int value;

  private int radius;
  private PointF center = new PointF();
  private RectF bounds = new RectF();
  private Path path = new Path();

  private Paint strokePaint = new Paint();
  private Paint fillPaint = new Paint();

  public CircleFillView(Context context) {
    this(context, null);
  }

  public CircleFillView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray ta =
        context
            .getTheme()
            .obtainStyledAttributes(attrs, R.styleable.CircleFillView, 0, 0);
    try {
      // Attributes are read by their position in the CircleFillView styleable array: fill color,
      // stroke color, stroke width, then value. The defaults are opaque white, opaque black, 1 and
      // 0.
      fillColor = ta.getColor(0, 0xFFFFFFFF);
      strokeColor = ta.getColor(1, 0xFF000000);
      strokeWidth = ta.getFloat(2, 1);
      value = ta.getInteger(3, 0);
      clampValue(value);
    } finally {
      ta.recycle();
    }

    fillPaint.setColor(fillColor);
    strokePaint.setColor(strokeColor);
    strokePaint.setStrokeWidth(strokeWidth);
    strokePaint.setStyle(Paint.Style.STROKE);
  }

  // Rebuilds the fill path: an arc cut off at the height given by the value
  private void rebuildPath() {
    // The cut line y rises as value grows. With radius 100, center.y 100 and value 50, integer
    // math gives 2*100*50/100 = 100, so y = 200 - 99 = 101. x is the left end of the chord at y,
    // and degree is the chord's angle, about 0.57 here. The arc starts just before 180 degrees and
    // sweeps backwards through the bottom, and close() joins the chord.
    float y = center.y + radius - ((2 * radius * value / 100) - 1);
    float x = center.x - (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(y - center.y, 2));
    float degree = (float) Math.toDegrees(Math.atan((center.y - y) / (x - center.x)));
    path.rewind();
    path.addArc(bounds, 180 - degree, 2 * degree - 180);
    path.close();
  }

  private void clampValue(int value) {
    this.value = Math.min(100, Math.max(0, value));
  }

  public int getFillColor() {
    return fillColor;
  }

  public int getStrokeColor() {
    return strokeColor;
  }

  public float getStrokeWidth() {
    return strokeWidth;
  }

  public int getValue() {
    return value;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawPath(path, fillPaint);
    canvas.drawCircle(center.x, center.y, radius, strokePaint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    final int centerX = getWidth() / 2;
    final int centerY = getHeight() / 2;
    center.x = centerX;
    center.y = centerY;
    // The radius is inset by the stroke width so the outline fits inside the view; it uses the
    // stroke width current at the last size change.
    radius = Math.min(getWidth(), getHeight()) / 2 - (int) strokeWidth;
    bounds.set(
        center.x - radius, center.y - radius,
        center.x + radius, center.y + radius
    );
    rebuildPath();
  }

  public void setFillColor(int color) {
    fillColor = color;
    fillPaint.setColor(color);
    invalidate();
  }

  public void setStrokeColor(int color) {
    strokeColor = color;
    strokePaint.setColor(color);
    invalidate();
  }

  public void setStrokeWidth(float width) {
    strokeWidth = width;
    strokePaint.setStrokeWidth(width);
    invalidate();
  }

  public void setValue(int value) {
    clampValue(value);
    rebuildPath();
    invalidate();
  }
}
