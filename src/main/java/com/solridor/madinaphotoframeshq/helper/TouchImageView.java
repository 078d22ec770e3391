/*
 * Extends ImageView with pinch zooming and one-finger panning, both applied through the image
 * matrix. onMeasure fits and centres the drawable when the view size changes and records the
 * fitted size in origWidth and origHeight. One touch listener feeds each event to a
 * ScaleGestureDetector and then handles drag and click, while ScaleListener multiplies saveScale
 * within the min and max limits. After each pan or zoom, fixTranslation shifts the matrix so the
 * scaled content cannot leave the view, and the listener then pushes the matrix to the view and
 * redraws.
 */
package com.solridor.madinaphotoframeshq.helper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Custom image view class that handles zooming and panning.
 *
 */
public final class TouchImageView extends ImageView {

    // Private constants for states
    private static final int NONE_MODE = 0;
    private static final int DRAG_MODE = 1;
    private static final int ZOOM_MODE = 2;
    /**
     * The value 3 also serves as the click threshold in pixels, through
     * Companion.getClickThreshold.
     */
    private static final int CLICK_MODE = 3;

    /**
     * Created at class initialisation, before any instance field initialiser, so the mode field
     * can read it during construction.
     */
    public static final Companion companion = new Companion();
    // Size of view and previous view size (ie before rotation)
    private  Context context;
    /**
     * Taken from the measure specs in onMeasure; both stay 0 until the first measure pass.
     */
    private  int viewWidth;
    private  int viewHeight;
    /**
     * The last size that triggered a refit, so a repeated measure at the same size does not reset
     * the matrix.
     */
    private  int oldMeasuredWidth;
    private  int oldMeasuredHeight;

    // Width and height of image
    private float origWidth;
    private float origHeight;
    // Current mode
    private int mode = companion.getNoneValue();
    // Gesture detectors
    private ScaleGestureDetector scaleDetector;
    // Matrices to facilitate image transforms
    private Matrix matrix;
    /**
     * Filled by fixTranslation from the matrix; it must hold 9 entries because the translation is
     * read at the MTRANS_X and MTRANS_Y indices.
     */
    private  float[] matrixValues;
    /**
     * lastPoint is the previous touch position used for incremental drag deltas, while startPoint
     * stays at the down position for the click test.
     */
    private  PointF lastPoint = new PointF();
    private  PointF startPoint = new PointF();
    // Zoom limits
    private float minScale = 1.0f; // Specifies minimum allowed zoom
    private float maxScale = 3.0f; // Specifies maximum allowed zoom
    /**
     * The cumulative zoom relative to the fitted image, kept between minScale and maxScale by
     * ScaleListener.
     */
    private  float saveScale = 1.0f;

    public TouchImageView(Context context){
        super(context);
       setupTouchHandling(context);
    }

    public TouchImageView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        setupTouchHandling(context);
    }

    /**
     * Both constructors route here, so every instance gets the detector, an identity matrix and
     * the touch listener.
     */
    private void setupTouchHandling(Context context){
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // ImageView uses the image matrix only in MATRIX scale type; with any other scale type the
        // pan and zoom transforms would have no effect.
        setScaleType(ScaleType.MATRIX);
        setOnTouchListener(new OnTouchListener() {
           @Override
            public final boolean onTouch(View view, MotionEvent event){
                // The scale detector sees every event first, so a pinch can switch the mode to
                // zoom before the switch below handles the same event.
                ScaleGestureDetector detector = TouchImageView.this.getScaleDetector();
                if(detector != null){
                    detector.onTouchEvent(event);
                }

                float x = event.getX();
                float y= event.getY();
                PointF current = new PointF(x,y);
                switch(event.getAction()){
                    // Both points start at the touch position, and the mode becomes drag.
                    case MotionEvent.ACTION_DOWN:
                        TouchImageView.this.getLastPoint().set(current);
                        TouchImageView.this.getStartPoint().set(TouchImageView.this.getLastPoint());
                        TouchImageView.this.setMode(TouchImageView.companion.getDragValue());
                        break;

                    // Leaving drag mode here means any following moves are ignored until a new
                    // down event starts a drag.
                    case MotionEvent.ACTION_POINTER_UP:
                        TouchImageView.this.setMode(TouchImageView.companion.getNoneValue());
                        break;

                    case MotionEvent.ACTION_UP:
                        TouchImageView.this.setMode(TouchImageView.companion.getNoneValue());
                        // A click counts only if the finger moved less than 3 px on both axes
                        // since the down event, e.g. 2 px right and 1 px down calls performClick,
                        // while 3 px on either axis does not.
                        int movedX = (int)Math.abs(current.x - TouchImageView.this.getStartPoint().x);
                        int movedY = (int)Math.abs(current.y - TouchImageView.this.getStartPoint().y);
                        if(movedX < TouchImageView.companion.getClickThreshold() && movedY < TouchImageView.companion.getClickThreshold()){
                            TouchImageView.this.performClick();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves pan only in drag mode, so after a pinch has set zoom mode, moves
                        // do nothing until the next down event.
                        if(TouchImageView.this.getMode() == TouchImageView.companion.getDragValue()){
                            float deltaX = current.x - TouchImageView.this.getLastPoint().x;
                            float deltaY = current.y - TouchImageView.this.getLastPoint().y;
                            // Along an axis where the scaled content fits inside the view the
                            // delta becomes 0, so a fitted image can only be panned along the axis
                            // that overflows.
                            float fixTransX = TouchImageView.this.computeDragDelta(deltaX, (float)TouchImageView.this.getViewWidth(), TouchImageView.this.getOrigWidth() * TouchImageView.this.getSaveScale());
                            float fixTransY = TouchImageView.this.computeDragDelta(deltaY, (float)TouchImageView.this.getViewHeight(), TouchImageView.this.getOrigHeight() * TouchImageView.this.getSaveScale());
                            Matrix matrix = TouchImageView.this.getZoomMatrix();
                            if(matrix != null){
                                matrix.postTranslate(fixTransX, fixTransY);
                            }
                            TouchImageView.this.fixTranslation();
                            // Storing the current point makes the next delta incremental, e.g.
                            // last x 100 and current x 130 gives 30 px, then the next move is
                            // measured from 130.
                            TouchImageView.this.getLastPoint().set(current.x, current.y);
                        }
                        break;
                }
                // Runs for every event, including those the detector handled, so zoom changes made
                // in onScale reach the screen here.
                TouchImageView.this.setImageMatrix(TouchImageView.this.getZoomMatrix());
                TouchImageView.this.invalidate();
                return true;
            }
        });


    }

    /**
     * Exposes the mode constants and the click threshold through getters; its private constructor
     * leaves the static field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getNoneValue() {
            return TouchImageView.NONE_MODE;
        }

        public final int getDragValue() {
            return TouchImageView.DRAG_MODE;
        }

        public final int getZoomValue() {
            return TouchImageView.ZOOM_MODE;
        }

        public final int getClickThreshold() {
            return TouchImageView.CLICK_MODE;
        }
    }

    /**
     * Multiplies saveScale by each pinch step and posts the same factor onto the matrix, adjusting
     * the factor when a limit is hit so the two stay in step.
     */
    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float origScale = TouchImageView.this.getSaveScale();
            // If the product passes a limit the scale is pinned and the factor recomputed, e.g.
            // 2.8 times 1.2 gives 3.36 above the max of 3, so saveScale becomes 3 and the factor
            // becomes 3 / 2.8, about 1.071.
            TouchImageView.this.setSaveScale(TouchImageView.this.getSaveScale() * scaleFactor);
            if (TouchImageView.this.getSaveScale() > TouchImageView.this.getMaxScale()) {
                TouchImageView.this.setSaveScale(TouchImageView.this.getMaxScale());
                scaleFactor = TouchImageView.this.getMaxScale() / origScale;
            } else if (TouchImageView.this.getSaveScale() < TouchImageView.this.getMinScale()) {
                TouchImageView.this.setSaveScale(TouchImageView.this.getMinScale());
                scaleFactor = TouchImageView.this.getMinScale() / origScale;
            }
            boolean fallsInX = TouchImageView.this.getOrigWidth() * TouchImageView.this.getSaveScale() <= ((float) TouchImageView.this.getViewWidth());
            boolean fallsInY = TouchImageView.this.getOrigHeight() * TouchImageView.this.getSaveScale() <= ((float) TouchImageView.this.getViewHeight());
            // While the content still fits on either axis, zooming pivots on the view centre so
            // the image stays centred; once it overflows both axes it pivots on the fingers' focus
            // point.
            if (fallsInX || fallsInY) {
                Matrix matrix = TouchImageView.this.getZoomMatrix();
                if (matrix != null) {
                    matrix.postScale(scaleFactor, scaleFactor, (float) (TouchImageView.this.getViewWidth() / 2), (float) (TouchImageView.this.getViewHeight() / 2));
                }
            } else {
                Matrix matrix2 = TouchImageView.this.getZoomMatrix();
                if (matrix2 != null) {
                    matrix2.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                }
            }
            TouchImageView.this.fixTranslation();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Switching to zoom mode stops ACTION_MOVE from panning during the pinch.
            TouchImageView.this.setMode(TouchImageView.companion.getZoomValue());
            return true;
        }
    }

    /**
     * Returns the correction that puts an offset back into its allowed range. Content wider than
     * the view may sit from viewSize - contentSize up to 0, e.g. view 1000 and content 1500 allow
     * -500..0, so an offset of 100 returns -100 and -600 returns 100. Smaller content may sit from
     * 0 to the spare space, e.g. 800 in 1000 allows 0..200, so 250 returns -50.
     */
    public final float computeFixDelta(float delta, float viewSize, float contentSize){
        float minDelta;
        float maxDelta;

        if (contentSize <= viewSize){
            minDelta = 0.00f;
            maxDelta = viewSize - contentSize;
        }else {
            minDelta = viewSize - contentSize;
            maxDelta = 0.00f;
        }
        if (delta < minDelta){
            return  -delta + minDelta;
        }else if (delta > maxDelta){
            return  -delta + maxDelta;
        }else {
            return 0.00f;
        }
    }

    /** fixes translation to keep it within Screen Bounds  */
    public final void fixTranslation(){
        // Reads the current translation from the matrix, measures it against the scaled content
        // size on each axis, and posts any correction; it changes only the matrix, and callers
        // push it to the view.
        Matrix matrix1 = matrix;

        if (matrix1 != null){
            matrix1.getValues(matrixValues);
        }
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = computeFixDelta(transX, viewWidth, this.origWidth *saveScale);
        float fixTransY = computeFixDelta(transY, viewHeight, this.origHeight * saveScale);

        if (fixTransX != 0.0F || fixTransY != 0.0F){
            Matrix matrix2 = matrix;
            if (matrix2 != null){
                matrix2.postTranslate(fixTransX, fixTransY);
            }

        }
    }

    /**
     * Lets the drag delta through only when the content is larger than the view along that axis.
     */
    public final float computeDragDelta(float delta, float viewSize, float contentSize){
        return contentSize <= viewSize ? 0.0F:delta;
    }

    public final Context getViewContext(){
        return context;
    }

    public final void setViewContext(Context context){
        this.context = context;
    }

    public final PointF getLastPoint(){
        return lastPoint;
    }

    public final  void setLastPoint(PointF pointF){
        this.lastPoint = pointF;
    }

    public final float[] getMatrixValues(){
        return matrixValues;
    }

    /**
     * The array must have at least 9 entries, since fixTranslation reads the translation entries
     * from it.
     */
    public final void setMatrixValues(float[] floats){
        this.matrixValues = floats;
    }

    public final ScaleGestureDetector getScaleDetector(){
        return scaleDetector;
    }

    public final void setScaleDetector(ScaleGestureDetector scaleGestureDetector){
        this.scaleDetector = scaleGestureDetector;
    }

    public final Matrix getZoomMatrix(){
        return matrix;
    }

    /**
     * A replaced matrix is applied to the view only at the next touch event or refit.
     */
    public final void setZoomMatrix(Matrix matrix){
        this.matrix = matrix;
    }

    public final float getMaxScale(){
        return maxScale;
    }

    /**
     * Changing a limit does not re-clamp the current saveScale; the new value takes effect at the
     * next pinch step.
     */
    public final void setMaxScale(float maxScale){
        this.maxScale = maxScale;
    }

    public final void setMaxZoom(float maxZoom) {
        this.maxScale = maxZoom;
    }

    public final float getMinScale(){
        return minScale;
    }

    /**
     * As with the max, the current saveScale keeps its value until the next pinch step clamps it.
     */
    public final void setMinScale(float minScale){
        this.minScale = minScale;
    }

    public final int getMode(){
        return mode;
    }

    public final void setMode(int mode){
        this.mode = mode;
    }


    public final int getOldMeasuredHeight(){
        return oldMeasuredHeight;
    }

    public final void setOldMeasuredHeight(int oldMeasuredHeight){
        this.oldMeasuredHeight = oldMeasuredHeight;
    }

    public final int getOldMeasuredWidth(){
        return oldMeasuredWidth;
    }

    public final void setOldMeasuredWidth(int oldMeasuredWidth){
        this.oldMeasuredWidth = oldMeasuredWidth;
    }

    protected final float getOrigHeight(){
        return origHeight;
    }

    protected final void setOrigHeight(float origHeight){
        this.origHeight = origHeight;
    }

    protected final float getOrigWidth(){
        return origWidth;
    }

    protected final void setOrigWidth(float origWidth){
        this.origWidth = origWidth;
    }

    public final float getSaveScale(){
        return saveScale;
    }

    public final void setSaveScale(float saveScale){
        this.saveScale = saveScale;
    }

    public final PointF getStartPoint(){
        return startPoint;
    }

    public final void setStartPoint(PointF pointF){
        this.startPoint = pointF;
    }

    public final int getViewHeight(){
        return viewHeight;
    }

    public final void setViewHeight(int viewHeight){
        this.viewHeight = viewHeight;
    }

    public final int getViewWidth() {
        return this.viewWidth;
    }

    public final void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    @Override
    protected  void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if ((oldMeasuredWidth == viewWidth && oldMeasuredHeight == viewHeight) || viewWidth == 0 ){
            return;
        }
        if (viewHeight == 0){
            return;
        }
        oldMeasuredHeight = viewHeight;
        oldMeasuredWidth  = viewWidth;

        // The fit is redone only while not zoomed; a zoomed image keeps its matrix and
        // origWidth/origHeight and is only clamped by fixTranslation.
        if (saveScale == 1.0f){
            Drawable drawable = this.getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() == 0){
                return;
            }
            if (drawable.getIntrinsicHeight() == 0){
                return;
            }
            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();
            Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);
            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;
            // The smaller ratio fits the whole image, e.g. a 2000x1000 drawable in a 1080x1920
            // view gives scaleX 0.54 and scaleY 1.92, so scale 0.54 and a 1080x540 image.
            float scale = Math.min(scaleX, scaleY);
            Matrix matrix1 = this.matrix;

            if (matrix1 != null){
                matrix1.setScale(scale,scale);
            }
            // Center the image

            float redundantYSpace = (float)viewHeight - (scale * (float)bmHeight);
            float redundantXSpace = (float)viewWidth - (scale * (float)bmWidth);
            // Half the unused space goes on each side to centre it; in the example the vertical
            // spare is 1920 - 540 = 1380, so the image moves down 690 px.
            redundantYSpace /= (float)2;
            redundantXSpace /= (float)2;
            Matrix matrix2 = this.matrix;
            if (matrix2 != null){
                matrix2.postTranslate(redundantXSpace, redundantYSpace);
            }
            // These give the fitted on-screen size, 1080 by 540 in the example, which later scale
            // and pan checks multiply by saveScale.
            this.origWidth = (float) viewWidth - (float)2*redundantXSpace;
            this.origHeight = (float) viewHeight - (float)2*redundantYSpace;
            this.setImageMatrix(matrix);
        }

        // Also runs after a size change while zoomed, keeping the current translation within the
        // new view bounds.
        this.fixTranslation();

    }
}
