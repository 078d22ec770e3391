/*
 * Lets a view be dragged with one finger, and scaled, rotated and moved with two, by changing its
 * translation, scale, rotation and pivot. onTouch passes every event to a MultiTouchDetector
 * first; its listener builds a TransformState on each update and applies it through
 * GestureTransformer. The rest of onTouch tracks one pointer for dragging, and that drag is
 * skipped while a multi-touch gesture is in progress. Scale is clamped between minScale and
 * maxScale, rotation is kept within -180 to 180, and ACTION_UP counts taps to log a double tap.
 */
package com.solridor.madinaphotoframeshq.gesture;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class GestureHandler implements View.OnTouchListener {
    private Activity activity;

    private boolean rotationEnabled;
    private boolean translationEnabled;
    private boolean scaleEnabled;

    private float minScale;
    private float maxScale;
    /**
     * This is the id of the pointer driving the one-finger drag, or INVALID_POINTER when there is
     * none. It is set on ACTION_DOWN and moved to the remaining finger when the tracked one lifts.
     */
    private int pointerId;

    private long lastTapTime;
    /**
     * Holds the summed press durations (down to up) of the current pair of taps, which are
     * compared with the 200 ms limit.
     */
    private long doubleTapAccum;

    private float lastX;
    private float lastY;
    private final MultiTouchDetector scaleDetector;

    private static final int DOUBLE_TAP_TIMEOUT = 200;
    private static final int INVALID_POINTER = -1;

    public static final GestureTransformer companion = new GestureTransformer();
    private int tapCount;

    public final boolean isRotationEnabled() {
        return this.rotationEnabled;
    }

    public GestureHandler(Activity context) {
        super();
        this.activity = context;
        this.rotationEnabled = true;
        this.translationEnabled = true;
        this.scaleEnabled = true;
        this.minScale = 0.05F;
        this.maxScale = 10.0F;
        this.pointerId = GestureTransformer.getInvalidPointer(companion);
        this.scaleDetector = new MultiTouchDetector(new ScaleGestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees each event before the drag logic, so isInProgress reflects this event.
        scaleDetector.onTouchEvent(view, event);

        // Without translation only the multi-touch detector handles the event
        if (!translationEnabled) return true;

        int index, id;
        final int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX(); lastY = event.getY();
                lastTapTime = System.currentTimeMillis();
                tapCount++;
                id = event.getPointerId(index = 0);
                break;

            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex returns -1 when the tracked pointer is not in this event, for
                // example after ACTION_UP or ACTION_CANCEL cleared pointerId; then nothing moves.
                index = event.findPointerIndex(pointerId);
                if (index == -1) return true;
                final float x = event.getX(index); final float y = event.getY(index);

                // The ACTION_DOWN anchor is not updated on move. Event coordinates are in the
                // view's own space, and as the view follows the finger the finger keeps about the
                // same local position, so the difference is only the new movement.
                if (!scaleDetector.isInProgress())
                    GestureTransformer.translateView(companion, view, x - lastX, y - lastY);

                return true;
            }

            case MotionEvent.ACTION_UP:
                {
                pointerId = GestureTransformer.getInvalidPointer(companion);
                long time = System.currentTimeMillis();
                // elapsed is the time since the last ACTION_DOWN, meaning how long this press
                // lasted. For example, presses of 80 and 90 ms sum to 170, which is within 200, so
                // the double tap is logged; presses of 150 and 100 sum to 250, so it is not.
                long elapsed = time - lastTapTime;
                doubleTapAccum += elapsed;
                if (tapCount == 2) {
                    if (doubleTapAccum <= companion.getDoubleTapTimeout())
                        Log.e("Double Tap", "Tapped at");

                    // Both counters reset after every second tap, whether or not it qualified, so
                    // the next tap starts a fresh pair.
                    tapCount = 0;
                    doubleTapAccum = 0;
                }

                return true;
            }

            case MotionEvent.ACTION_CANCEL:
                id = GestureTransformer.getInvalidPointer(companion);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                id = event.getPointerId(index);
                if (id == pointerId) {

                    // Only indices 0 and 1 are considered. If the tracked finger lifts, the drag
                    // continues with the other of the first two pointers, and the anchor moves to
                    // that finger so the view does not jump.
                    final int newIndex = (index == 0) ? 1 : 0;
                    lastX = event.getX(newIndex); lastY = event.getY(newIndex);
                    id = event.getPointerId(newIndex);

                } else return true;
                break;

            default:
                return true;
        }

        // This line is reached only from ACTION_DOWN, ACTION_CANCEL and a POINTER_UP of the
        // tracked finger; every other path returns early.
        pointerId = id;
        return true;
    }

    public static final int getDoubleTapTimeout() {
        return DOUBLE_TAP_TIMEOUT;
    }

    public static final int getInvalidPointer() {
        return INVALID_POINTER;
    }

    public final boolean isTranslationEnabled() {
        return this.translationEnabled;
    }

    public final boolean isScaleEnabled() {
        return this.scaleEnabled;
    }

    public final float getMinScale() {
        return this.minScale;
    }

    public final float getMaxScale() {
        return this.maxScale;
    }

    /**
     * Records the focus point and finger vector when a gesture begins. Each update measures its
     * rotation and focus shift against those starting values.
     */
    private final class ScaleGestureListener extends MultiTouchDetector.GestureListener {
        private float focusX;
        private float focusY;
        private final VectorTracker startVector = new VectorTracker();

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();

            startVector.set(detector.getVector());
            return true;
        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // Calculate the transform parameters
            TransformState state = new TransformState();
            state.setScale(isScaleEnabled() ? detector.getScale() : 1.0f); // Scale
            // When rotation is disabled, 0 is added, so the view keeps its current angle.
            state.setRotation(isRotationEnabled() ? VectorTracker.companion.angleBetween(startVector, detector.getVector()) : 0.0f); // Rotation
            state.setTranslateX(isTranslationEnabled() ? detector.getFocusX() - focusX : 0.0f); // Translation X
            state.setTranslateY(isTranslationEnabled() ? detector.getFocusY() - focusY : 0.0f); // Translation Y
            // The pivot stays at the focus where the gesture began, so scaling and rotation turn
            // around that point.
            state.setPivotX(focusX); // Pivot X
            state.setPivotY(focusY); // Pivot Y
            state.setMinScale(getMinScale()); // Minimum scale
            state.setMaxScale(getMaxScale()); // Maximum scale

            // Apply the transformation to the view
            GestureTransformer.transformView(companion, view, state);
            return false;
        }
    }

    /**
     * A stateless helper whose one instance is the companion field. Its static methods take that
     * instance and call the private instance methods.
     */
    public static final class GestureTransformer {
        private GestureTransformer() {
        }

        // Helper method to normalize angle to be within -180 to 180 degrees
        private float normalizeAngle(float angle) {
            // A single wrap is enough while the input lies between -540 and 540. For example, 170
            // + 20 = 190 becomes -170.
            if (angle > 180) {
                return angle - 360;
            } else if (angle < -180) {
                return angle + 360;
            } else {
                return angle;
            }
        }

        private final void translateView(View view, float dx, float dy) {
            final float[] point = new float[]{dx, dy};
            // mapVectors applies the view's scale and rotation but not its translation. This turns
            // a movement measured in the view's own coordinates into parent units before it is
            // added to the translation.
            view.getMatrix().mapVectors(point);
            view.setTranslationX(view.getTranslationX() + point[0]);
            view.setTranslationY(view.getTranslationY() + point[1]);
        }

        private final void setPivotAndCompensate(View view, float pivotX, float pivotY) {
            // Moving the pivot alone would shift the view on screen, because scale and rotation
            // act around it. So the local origin is mapped through the matrix before and after the
            // change, and the difference is taken back out of the translation.
            if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
                float[] prevPoint = new float[]{0.0F, 0.0F};
                view.getMatrix().mapPoints(prevPoint);
                view.setPivotX(pivotX);
                view.setPivotY(pivotY);

                float[] currPoint = new float[]{0.0F, 0.0F};
                view.getMatrix().mapPoints(currPoint);
                float dx = currPoint[0] - prevPoint[0];
                float dy = currPoint[1] - prevPoint[1];
                view.setTranslationX(view.getTranslationX() - dx);
                view.setTranslationY(view.getTranslationY() - dy);
            }
        }

        private final int getPointerSentinel() {
            return GestureHandler.getInvalidPointer();
        }

        /**
         * The pivot is set and compensated first, then the view is translated, and scale and
         * rotation are applied last around the new pivot.
         */
        public static final void transformView(GestureTransformer transformer, View view, TransformState params) {
            // Set pivot point and compensate for displacement
            transformer.setPivotAndCompensate(view, params.getPivotX(), params.getPivotY());

            // Apply translation
            transformer.translateView(view, params.getTranslateX(), params.getTranslateY());

            // Calculate new scale value
            float newScaleX = view.getScaleX() * params.getScale();

            // Clamp the new scale within the desired range
            newScaleX = Math.max(params.getMinScale(), Math.min(params.getMaxScale(), newScaleX));

            // Apply scaling
            view.setScaleX(newScaleX);
            // Y copies X so scaling stays uniform. The factor multiplies the current scale and the
            // result is clamped; for example, 9 × 1.5 = 13.5 becomes the maximum of 10.
            view.setScaleY(newScaleX);

            // Apply rotation and normalize angle
            float newRotation = transformer.normalizeAngle(view.getRotation() + params.getRotation());
            view.setRotation(newRotation);
        }

        public static final void translateView(GestureTransformer transformer, View view, float dx, float dy) {
            transformer.translateView(view, dx, dy);
        }

        public static final int getInvalidPointer(GestureTransformer transformer) {
            return transformer.getPointerSentinel();
        }

        public final int getDoubleTapTimeout() {
            return GestureHandler.getDoubleTapTimeout();
        }
    }

    /**
     * Holds one update's parameters; onScale builds a new one on every call.
     */
    private final class TransformState {
        private float translateX;
        private float translateY;
        private float scale;
        private float rotation;
        private float pivotX;
        private float pivotY;
        private float minScale;
        private float maxScale;

        public final float getTranslateX() {
            return translateX;
        }

        public final void setTranslateX(float newTranslateX) {
            translateX = newTranslateX;
        }

        public final float getTranslateY() {
            return translateY;
        }

        public final void setTranslateY(float newTranslateY) {
            translateY = newTranslateY;
        }

        public final float getScale() {
            return scale;
        }

        public final void setScale(float newScale) {
            scale = newScale;
        }

        public final float getRotation() {
            return rotation;
        }

        public final void setRotation(float newRotation) {
            rotation = newRotation;
        }

        public final float getPivotX() {
            return pivotX;
        }

        public final void setPivotX(float newPivotX) {
            pivotX = newPivotX;
        }

        public final float getPivotY() {
            return pivotY;
        }

        public final void setPivotY(float newPivotY) {
            pivotY = newPivotY;
        }

        public final float getMinScale() {
            return minScale;
        }

        public final void setMinScale(float newMinScale) {
            minScale = newMinScale;
        }

        public final float getMaxScale() {
            return maxScale;
        }

        public final void setMaxScale(float newMaxScale) {
            maxScale = newMaxScale;
        }
    }
}
