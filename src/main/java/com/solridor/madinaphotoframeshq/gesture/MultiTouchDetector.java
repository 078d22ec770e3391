package com.solridor.madinaphotoframeshq.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two fingers on a view and reports their focus (midpoint), the span change
 * since the last accepted step as a scale, and the vector between them. A listener that returns
 * false from onScale keeps the previous span, so the scale is measured from that step on.
 */
public class MultiTouchDetector {
    private final GestureListener listener;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private float currentSpan;
    private float previousSpan;
    private final VectorTracker vector = new VectorTracker();

    public MultiTouchDetector(GestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    previousSpan = currentSpan;
                    inProgress = listener.onScaleBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    if (listener.onScale(view, this)) {
                        previousSpan = currentSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifted finger still counts in this event; fewer than two stay.
                if (event.getPointerCount() - 1 < 2) {
                    inProgress = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void measure(MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        focusX = (x0 + x1) / 2f;
        focusY = (y0 + y1) / 2f;
        vector.set(x1 - x0, y1 - y0);
        currentSpan = vector.length();
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    /** The span now over the span of the last accepted step; 1 when either is zero. */
    public float getScale() {
        return previousSpan > 0 && currentSpan > 0 ? currentSpan / previousSpan : 1f;
    }

    public VectorTracker getVector() {
        return vector;
    }

    public static class GestureListener {
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            return true;
        }

        public boolean onScale(View view, MultiTouchDetector detector) {
            return false;
        }
    }
}
