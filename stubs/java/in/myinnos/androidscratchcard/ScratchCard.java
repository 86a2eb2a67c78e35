// Stand-in for AndroidScratchCard (in.myinnos.androidscratchcard, not served): a cover (the scratch
// drawable, else grey) drawn over what lies beneath; the finger clears a 20 dp wide trail and every
// lift reports the cleared share of the card (0..1). Shown again after being hidden, the card is
// covered again.
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchCard extends View {

    /** Side of the squares the card is divided into to measure the cleared share. */
    private static final int CELL = 3;

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    private Drawable scratchDrawable;
    private OnScratchListener listener;
    private final float scratchWidth;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap cover;
    private Canvas coverCanvas;
    private boolean[] cleared;
    private int columns;
    private int rows;
    private float lastX;
    private float lastY;

    public ScratchCard(Context context) {
        this(context, null);
    }

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        scratchWidth = 20 * context.getResources().getDisplayMetrics().density;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeWidth(scratchWidth);
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        if (getWidth() > 0 && getHeight() > 0) {
            cover(getWidth(), getHeight());
        }
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE && getVisibility() != VISIBLE && getWidth() > 0 && getHeight() > 0) {
            cover(getWidth(), getHeight());
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            cover(w, h);
        }
    }

    private void cover(int w, int h) {
        cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        if (scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, w, h);
            scratchDrawable.draw(coverCanvas);
        } else {
            coverCanvas.drawColor(Color.rgb(0xC0, 0xC0, 0xC0));
        }
        columns = (w + CELL - 1) / CELL;
        rows = (h + CELL - 1) / CELL;
        cleared = new boolean[columns * rows];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cover == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearSegment(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                clearSegment(lastX, lastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
                clearSegment(lastX, lastY, x, y);
                if (listener != null) {
                    listener.onScratch(this, clearedShare());
                }
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Clears the trail from (x0, y0) to (x1, y1) on the cover and marks the cells it takes. */
    private void clearSegment(float x0, float y0, float x1, float y1) {
        coverCanvas.drawLine(x0, y0, x1, y1, clearPaint);
        float r = scratchWidth / 2;
        int c0 = Math.max(0, (int) ((Math.min(x0, x1) - r) / CELL));
        int c1 = Math.min(columns - 1, (int) ((Math.max(x0, x1) + r) / CELL));
        int r0 = Math.max(0, (int) ((Math.min(y0, y1) - r) / CELL));
        int r1 = Math.min(rows - 1, (int) ((Math.max(y0, y1) + r) / CELL));
        float dx = x1 - x0;
        float dy = y1 - y0;
        float length2 = dx * dx + dy * dy;
        for (int row = r0; row <= r1; row++) {
            for (int col = c0; col <= c1; col++) {
                float cx = col * CELL + CELL / 2f;
                float cy = row * CELL + CELL / 2f;
                float t = length2 == 0 ? 0 : Math.max(0, Math.min(1, ((cx - x0) * dx + (cy - y0) * dy) / length2));
                float ex = cx - (x0 + t * dx);
                float ey = cy - (y0 + t * dy);
                if (ex * ex + ey * ey <= r * r) {
                    cleared[row * columns + col] = true;
                }
            }
        }
        invalidate();
    }

    private float clearedShare() {
        int count = 0;
        for (boolean cell : cleared) {
            if (cell) {
                count++;
            }
        }
        return count / (float) cleared.length;
    }
}
