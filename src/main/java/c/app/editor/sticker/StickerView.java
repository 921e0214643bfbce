/*
 * Keeps one Matrix as the only record of placement, size, flip and turn. Every change to it is
 * followed by update, which maps the bitmap's corners into handlePoints for hit tests and drawing.
 * A press picks a handle or the body, the moves that follow resize and turn or shift the sticker,
 * and any other action ends the gesture.
 */
package c.app.editor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A picture sticker laid over the photo, the size of its container, drawing its bitmap through a
 * matrix. While it is focusable (selected) it shows its outline and three handles at its corners:
 * remove at the top left, flip at the top right, resize and turn at the bottom right.
 */
public class StickerView extends View {
    public static final int NONE = 0, DRAG = 1, RESIZE = 2;
    public final Bitmap bitmap;
    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text stickers have a fourth handle at handlePoints[6], [7]; picture stickers have none. */
    public boolean hasHandle = false;
    /** The four transformed corners, top left, top right, bottom right, bottom left, as x, y pairs. */
    public float[] handlePoints = new float[8];
    public float handleWidth, handleHeight;
    public int touchMode = NONE;
    public float lastX, lastY;

    public StickerView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // 24 dp in pixels: the side of each square handle hit box and the diameter of its drawn
        // circle.
        handleWidth = handleHeight = 24 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Only the first layout, coming from a width of 0, centres the bitmap. For a 400×300 view
        // and a 48×48 bitmap the shift is (176, 126).
        if (oldWidth == 0) {
            matrix.setTranslate((width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f);
            update();
        }
    }

    public void update() {
        matrix.mapPoints(handlePoints, new float[]{0, 0, bitmap.getWidth(), 0,
                bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()});
        invalidate();
    }

    public RectF getContentRect() {
        // mapRect gives the axis-aligned bounds of the transformed bitmap, so a 48×48 bitmap
        // turned 45° reports about 67.9 wide. Its centre is still the centre of the bitmap itself.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    public boolean isOnHandle(int corner, float x, float y) {
        // The hit box is a square of side handleWidth centred on the corner. With 24 px handles, a
        // touch counts if it is within 12 px on each axis.
        return Math.abs(x - handlePoints[corner * 2]) <= handleWidth / 2
                && Math.abs(y - handlePoints[corner * 2 + 1]) <= handleHeight / 2;
    }

    public boolean isOnRemoveHandle(int x, int y) {
        return isOnHandle(0, x, y);
    }

    public boolean isOnFlipHandle(int x, int y) {
        return isOnHandle(1, x, y);
    }

    public boolean isOnResizeHandle(int x, int y) {
        return isOnHandle(2, x, y);
    }

    /** A picture sticker has no text. */
    public String getText() {
        return "";
    }

    /** Text editing belongs to text stickers; a picture sticker has nothing to edit. */
    public void setEdit(boolean edit) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, paint);
        if (isFocusable()) {
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(handlePoints[i], handlePoints[i + 1], handlePoints[(i + 2) % 8], handlePoints[(i + 3) % 8], paint);
            }
            int[] colors = {Color.RED, Color.BLUE, Color.GREEN};
            // Only corners 0 to 2 get a circle, red for remove, blue for flip and green for
            // resize, matching the order of the checks in onTouchEvent.
            for (int corner = 0; corner < 3; corner++) {
                paint.setColor(colors[corner]);
                canvas.drawCircle(handlePoints[corner * 2], handlePoints[corner * 2 + 1], handleWidth / 2, paint);
            }
            paint.setColor(Color.BLACK);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Taken before the switch, so flip and resize pivot on the centre as it stood at the start
        // of this event.
        RectF content = getContentRect();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isFocusable()) {
                    // Returning false leaves the press unconsumed, so the rest of this gesture
                    // does not come to this view.
                    return false;
                } else if (isOnHandle(0, x, y)) {
                    ((ViewGroup) getParent()).removeView(this);
                } else if (isOnHandle(1, x, y)) {
                    // Mirrors left to right about the centre, which swaps corners in handlePoints:
                    // the new top-right x is the old top-left x.
                    matrix.postScale(-1, 1, content.centerX(), content.centerY());
                    update();
                } else if (isOnHandle(2, x, y)) {
                    touchMode = RESIZE;
                } else if (content.contains(x, y)) {
                    touchMode = DRAG;
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == RESIZE) {
                    float cx = content.centerX(), cy = content.centerY();
                    // Scale is the ratio of the two distances from the centre, and degrees is the
                    // change of angle. With centre (100, 100), last point (124, 100) and new point
                    // (100, 148), scale is 2 and the turn is 90°.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate(degrees, cx, cy);
                }
                update();
                break;
            default:
                touchMode = NONE;
        }
        // Saved for every handled event, so each move is measured from the event just before it.
        lastX = x;
        lastY = y;
        return true;
    }
}
