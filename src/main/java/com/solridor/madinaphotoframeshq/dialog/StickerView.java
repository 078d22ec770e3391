/*
 * Keeps one bitmap under a single Matrix that maps image pixels to view pixels. Drawing, hit tests
 * and handle positions all go through that matrix, and touches change it. ACTION_DOWN picks a mode
 * from where it lands (delete, scale-and-rotate or drag), MOVE applies that mode, and UP or CANCEL
 * ends it and tells the listener. Each new bitmap is centred once: when it is set, or at the first
 * size change if the view has no width yet.
 */
package com.solridor.madinaphotoframeshq.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker image over the photo. A drag moves it; in edit mode a border, a delete handle
 * (top left) and a scale-and-rotate handle (bottom right) show. Touches outside the image and its
 * handles pass through to the views below.
 */
public class StickerView extends View {
    /**
     * This is the gesture chosen on ACTION_DOWN; it lasts until UP or CANCEL puts it back to NONE.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 16 dp in pixels, so 32 px at density 2; a touch within 1.5 times this, 48 px there, counts
     * as on a handle.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private boolean placed;
    private boolean inEdit;
    private int mode = NONE;
    private float lastX;
    private float lastY;
    private StickerListener listener;

    public StickerView(Context context) {
        super(context);
        handleRadius = 16 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setImageResource(int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes below 1,
        // hence the floor of 1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(image));
        setImageBitmap(image);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /** Centres the image, at most half the view's width, once the view has a size. */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0) return;
        // Only shrinks, never enlarges: in a 1080 px wide view a 96 px image keeps scale 1, while
        // a 2000 px image gets 540 / 2000 = 0.27.
        float scale = Math.min(1f, getWidth() / 2f / bitmap.getWidth());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    /** Image corners in view coordinates: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        // The order matters: onDraw and onTouchEvent take the delete handle from entries 0-1 (top
        // left) and the scale handle from entries 4-5 (bottom right).
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centre() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap space lets the hit test follow any rotation and
        // scale.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap, every touch is declined and passes to the views below.
        if (bitmap == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested first, so it wins when both handles are within reach, as on a
                // very small image.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (listener != null) listener.onStickerDeleted();
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE_ROTATE;
                } else if (onImage(x, y)) {
                    mode = DRAG;
                } else {
                    // Declining the down means this view receives no further events of the
                    // gesture, so they go to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                bringToFront();
                if (listener != null) {
                    listener.onStickerSelected(this);
                    listener.onStickerRaised(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    float[] m = centre();
                    // Scale is the ratio of the finger's distances from the image centre, and
                    // rotation is the change in its angle, both about that centre. For example,
                    // pulling the handle from (48, 48) to (96, 96) relative to the centre goes
                    // from 67.9 to 135.8, a factor of 2, with no turn because the angle stays 45
                    // degrees.
                    float before = (float) Math.hypot(lastX - m[0], lastY - m[1]);
                    float after = (float) Math.hypot(x - m[0], y - m[1]);
                    // A zero distance would divide by zero, so scaling is skipped then, but the
                    // rotation still applies.
                    if (before > 0 && after > 0) matrix.postScale(after / before, after / before, m[0], m[1]);
                    double turn = Math.atan2(y - m[1], x - m[0]) - Math.atan2(lastY - m[1], lastX - m[0]);
                    matrix.postRotate((float) Math.toDegrees(turn), m[0], m[1]);
                } else {
                    return false;
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An UP with no gesture under way, such as after a delete tap, is not consumed and
                // sends no onEditFinished.
                if (mode == NONE) return false;
                mode = NONE;
                if (listener != null) listener.onEditFinished();
                return true;
            default:
                return mode != NONE;
        }
    }

    /**
     * Select and raise both fire on each accepted down. Delete fires on a tap at the delete
     * handle, and edit finished fires when a drag or scale ends.
     */
    public interface StickerListener {
        void onStickerSelected(StickerView stickerView);

        void onStickerDeleted();

        void onStickerRaised(StickerView stickerView);

        void onEditFinished();
    }
}
