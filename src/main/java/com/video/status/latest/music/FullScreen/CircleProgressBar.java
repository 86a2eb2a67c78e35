/*
 * Draws a circular progress indicator in one of three styles: radial ticks, a filled pie, or a
 * stroked arc. It can use a linear, radial or sweep gradient, and shows centred text from a
 * pluggable formatter. The constructor reads XML attributes into fields and prepares the paints.
 * onSizeChanged then derives the centre, radius, bounds and shader, so gradients only take their
 * final shape once the view has a size. Setters update fields or paints and call invalidate.
 * onDraw rotates the canvas by startDegree for the progress only and draws the text upright. Only
 * the progress value survives instance-state saving.
 */
package com.video.status.latest.music.FullScreen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.video.status.latest.music.R;

public class CircleProgressBar extends View {
    /**
     * These values are compared with the integer read from cpb_style and passed to setStyle; any
     * other value is drawn as ticks by drawProgress.
     */
    private static final int STYLE_LINE = 0;
    private static final int STYLE_SOLID = 1;
    private static final int STYLE_STROKE = 2;
    private final RectF progressBounds = new RectF();
    private final Rect textBounds = new Rect();
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int style;
    private int shaderType;
    private int lineCount;
    private float lineWidth;
    private float strokeWidth;
    private int startColor;
    private int endColor;
    private int backgroundColor;
    private int startDegree;
    private float centerX;
    private float centerY;
    private float radius;
    private int progress;
    /**
     * Every draw path divides progress by max, so progress is treated as a fraction of this value.
     */
    private int max = 100;
    /**
     * Setting the formatter to null, or returning empty text from it, suppresses the centre label.
     */
    private ProgressFormatter formatter = new PercentFormatter();
    private boolean drawBackgroundOutside;
    private float textSize;
    private int textColor;
    private Paint.Cap cap;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initPaints();
    }

    /**
     * Each attribute falls back to the default given beside it, for example 45 ticks and a start
     * angle of -90, which puts angle 0 at twelve o'clock.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        // Indices refer to the attribute order of the CircleProgressBar styleable
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        lineCount = array.getInt(R.styleable.CircleProgressBar_cpb_line_count, 45);
        style = array.getInt(R.styleable.CircleProgressBar_cpb_style, STYLE_LINE);
        shaderType = array.getInt(R.styleable.CircleProgressBar_cpb_progress_shader, 0);
        // The attribute's integer is used as an index into Paint.Cap.values(), whose order is
        // BUTT, ROUND, SQUARE.
        cap = array.hasValue(R.styleable.CircleProgressBar_cpb_progress_stroke_cap) ?
                Paint.Cap.values()[array.getInt(R.styleable.CircleProgressBar_cpb_progress_stroke_cap, 0)] :
                Paint.Cap.BUTT;
        lineWidth = array.getDimensionPixelSize(R.styleable.CircleProgressBar_cpb_line_width,
                DimensionUtils.dpToPx(getContext(), 4.0f));
        textSize = array.getDimensionPixelSize(R.styleable.CircleProgressBar_cpb_progress_text_size,
                DimensionUtils.dpToPx(getContext(), 11.0f));
        strokeWidth = array.getDimensionPixelSize(R.styleable.CircleProgressBar_cpb_progress_stroke_width,
                DimensionUtils.dpToPx(getContext(), 1.0f));
        startColor = array.getColor(R.styleable.CircleProgressBar_cpb_progress_start_color, Color.parseColor("#fff2a670"));
        endColor = array.getColor(R.styleable.CircleProgressBar_cpb_progress_end_color, Color.parseColor("#fff2a670"));
        textColor = array.getColor(R.styleable.CircleProgressBar_cpb_progress_text_color, Color.parseColor("#fff2a670"));
        backgroundColor = array.getColor(R.styleable.CircleProgressBar_cpb_progress_background_color, Color.parseColor("#ffe3e3e5"));
        startDegree = array.getInt(R.styleable.CircleProgressBar_cpb_progress_start_degree, -90);
        drawBackgroundOutside = array.getBoolean(R.styleable.CircleProgressBar_cpb_draw_background_outside, false);
        // Recycling returns the TypedArray to the system; nothing reads it afterwards.
        array.recycle();
    }

    /**
     * This relies on fields set by loadAttributes, so the constructor calls it second; centre
     * alignment lets drawText pass centerX as the x position.
     */
    private void initPaints() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        progressPaint.setStyle(style == STYLE_SOLID ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(startColor);
        progressPaint.setStrokeCap(cap);

        backgroundPaint.setStyle(style == STYLE_SOLID ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(cap);
    }

    /**
     * The gradients use progressBounds, centerX, centerY and radius, which are all zero until
     * onSizeChanged runs, so calls from setters before layout are redone there.
     */
    private void updateShader() {
        Shader shader;
        if (startColor != endColor) {
            switch (shaderType) {
                case 0:
                    // A vertical gradient down the left edge is rotated 90 degrees about the
                    // centre, so the colours change across the horizontal axis, before the canvas
                    // rotation by startDegree is applied on top.
                    shader = new LinearGradient(
                            progressBounds.left, progressBounds.top, progressBounds.left, progressBounds.bottom,
                            startColor, endColor,
                            Shader.TileMode.CLAMP);
                    Matrix matrix = new Matrix();
                    matrix.setRotate(90, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
                case 1:
                    shader = new RadialGradient(centerX, centerY, radius,
                            startColor, endColor, Shader.TileMode.CLAMP);
                    break;
                // Example: strokeWidth 10 and radius 100 give (10 / pi * 2) / 100 = 0.0637 rad, so
                // the sweep is turned back by about 3.65 degrees; a BUTT cap in stroke style gets
                // no offset.
                case 2:
                    // Rotate the sweep back so that a rounded or square cap does not overlap the gradient seam
                    float degrees = -(cap == Paint.Cap.BUTT && style == STYLE_STROKE ?
                            0 :
                            (float) Math.toDegrees((float) ((strokeWidth / Math.PI * 2) / radius)));
                    shader = new SweepGradient(centerX, centerY,
                            new int[]{startColor, endColor}, new float[]{0.0f, 1.0f});
                    matrix = new Matrix();
                    matrix.setRotate(degrees, centerX, centerY);
                    shader.setLocalMatrix(matrix);
                    break;
                default:
                    shader = null;
            }
            // A non-null shader overrides the paint colour; an unknown shaderType leaves null here
            // and the paint falls back to its plain colour.
            progressPaint.setShader(shader);
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(startColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the progress is rotated, so the label is drawn after restore and stays upright.
        canvas.save();
        canvas.rotate(startDegree, centerX, centerY);
        drawProgress(canvas);
        canvas.restore();

        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        ProgressFormatter formatter = this.formatter;
        if (formatter == null) {
            return;
        }

        CharSequence text = formatter.format(progress, max);
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // The size and colour are applied on each draw because their setters only store fields.
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.getTextBounds(String.valueOf(text), 0, text.length(), textBounds);
        // The baseline sits half the text height below the centre, which centres the glyphs
        // vertically; for example, text 20 px tall is drawn with its baseline at centerY + 10.
        canvas.drawText(text, 0, text.length(), centerX, centerY + textBounds.height() / 2, textPaint);
    }

    private void drawProgress(Canvas canvas) {
        switch (style) {
            case STYLE_SOLID:
                drawFilledArc(canvas);
                break;
            case STYLE_STROKE:
                drawStrokeArc(canvas);
                break;
            case STYLE_LINE:
            default:
                drawLines(canvas);
        }
    }

    // Draws lineCount radial ticks around the circle; the first ones up to the progress use the progress paint
    private void drawLines(Canvas canvas) {
        // Example: 45 ticks give an angle step of 8 degrees, and each tick runs from radius -
        // lineWidth out to radius.
        float angleStep = (float) ((2 * Math.PI) / lineCount);
        float lineStartRadius = radius - lineWidth;
        float lineEndRadius = radius;

        // Example: progress 50 of 100 with 45 ticks gives 22.5, truncated to 22 ticks drawn with
        // the progress paint.
        int mProgressLineCount = (int) ((float) progress / max * lineCount);
        for (int i = 0; i < lineCount; i++) {
            // Negating the angle while subtracting from centerY places tick i at i steps clockwise
            // from three o'clock in screen coordinates, the same direction drawArc sweeps.
            float lineStartX = centerX + lineStartRadius * (float) Math.cos(i * -angleStep);
            float lineStartY = centerY - lineStartRadius * (float) Math.sin(i * -angleStep);
            float lineStopX = centerX + lineEndRadius * (float) Math.cos(i * -angleStep);
            float lineStopY = centerY - lineEndRadius * (float) Math.sin(i * -angleStep);
            // When drawing outside the progress, the background is drawn only on ticks beyond the
            // progress; otherwise it is drawn on all of them and progress ticks are painted over
            // it.
            if (drawBackgroundOutside) {
                if (i >= mProgressLineCount) {
                    canvas.drawLine(lineStartX, lineStartY, lineStopX, lineStopY, backgroundPaint);
                }
            } else {
                canvas.drawLine(lineStartX, lineStartY, lineStopX, lineStopY, backgroundPaint);
            }
            if (i < mProgressLineCount) {
                canvas.drawLine(lineStartX, lineStartY, lineStopX, lineStopY, progressPaint);
            }
        }
    }

    /**
     * useCenter true makes both shapes pie wedges; example: progress 25 of 100 starts the
     * background at 90 degrees and sweeps it 270, the rest of the circle.
     */
    private void drawFilledArc(Canvas canvas) {
        if (drawBackgroundOutside) {
            float startAngle = progress * 360f / max;
            float endAngle = 360f - startAngle;
            canvas.drawArc(progressBounds, startAngle, endAngle, true, backgroundPaint);
        } else {
            canvas.drawArc(progressBounds, 0, 360f, true, backgroundPaint);
        }
        canvas.drawArc(progressBounds, 0, progress * 360f / max, true, progressPaint);
    }

    /**
     * This uses the same angles as drawFilledArc, but useCenter false draws only the arc's outline
     * with the stroke width.
     */
    private void drawStrokeArc(Canvas canvas) {
        if (drawBackgroundOutside) {
            float startAngle = progress * 360f / max;
            float endAngle = 360f - startAngle;
            canvas.drawArc(progressBounds, startAngle, endAngle, false, backgroundPaint);
        } else {
            canvas.drawArc(progressBounds, 0, 360f, false, backgroundPaint);
        }
        canvas.drawArc(progressBounds, 0, progress * 360f / max, false, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: a 300 by 200 view gives a centre of (150, 100) and radius 100, so the bounds
        // are 50 to 250 horizontally and 0 to 200 vertically.
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(centerX, centerY);
        progressBounds.top = centerY - radius;
        progressBounds.bottom = centerY + radius;
        progressBounds.left = centerX - radius;
        progressBounds.right = centerX + radius;
        // The shader is built before the inset, so gradients span the full circle rather than the
        // stroke's centre line.
        updateShader();

        // Keep the stroke inside the view bounds
        progressBounds.inset(strokeWidth / 2, strokeWidth / 2);
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    /**
     * Example: going from width 4 to 10 insets the bounds by another 3 px per side, for 5 in
     * total, which is half the new width.
     */
    public void setProgressStrokeWidth(float strokeWidth) {
        // The bounds already hold the inset for the old width, so only the change is applied.
        progressBounds.inset((strokeWidth - this.strokeWidth) / 2, (strokeWidth - this.strokeWidth) / 2);
        this.strokeWidth = strokeWidth;
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setProgressTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    /**
     * The shader is rebuilt because whether a gradient exists, and its colours, depend on both
     * start and end colours.
     */
    public void setProgressStartColor(int color) {
        this.startColor = color;
        updateShader();
        invalidate();
    }

    public void setProgressEndColor(int color) {
        this.endColor = color;
        updateShader();
        invalidate();
    }

    public void setProgressTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    /**
     * The background paint is updated directly, since no shader is involved.
     */
    public void setProgressBackgroundColor(int color) {
        backgroundColor = color;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    /**
     * The tick count only affects the line style and is read again on the next draw.
     */
    public void setLineCount(int count) {
        lineCount = count;
        invalidate();
    }

    public void setLineWidth(float width) {
        lineWidth = width;
        invalidate();
    }

    /**
     * Both paints switch between FILL for the solid style and STROKE for the others, matching
     * initPaints.
     */
    public void setStyle(int style) {
        this.style = style;
        progressPaint.setStyle(this.style == STYLE_SOLID ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStyle(this.style == STYLE_SOLID ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    public void setShader(int shaderIndex) {
        this.shaderType = shaderIndex;
        updateShader();
        invalidate();
    }

    public void setCap(Paint.Cap cap) {
        this.cap = cap;
        progressPaint.setStrokeCap(cap);
        backgroundPaint.setStrokeCap(cap);
        invalidate();
    }

    /**
     * The value is stored as given; drawing scales it by 360 / max for arcs and by lineCount / max
     * for ticks.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getMax() {
        return max;
    }

    public int getStartDegree() {
        return startDegree;
    }


    public void setStartDegree(int degree) {
        this.startDegree = degree;
        invalidate();
    }

    public void setDrawBackgroundOutsideProgress(boolean val) {
        this.drawBackgroundOutside = val;
        invalidate();
    }

    /**
     * Only progress is saved; values from XML attributes return when the view is constructed
     * again, but changes made through other setters are not kept.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        ProgressSavedState savedState = new ProgressSavedState(superState);
        savedState.progress = progress;
        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the ProgressSavedState produced by onSaveInstanceState above.
        ProgressSavedState ss = (ProgressSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setProgress(ss.progress);
    }

    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    /**
     * writeToParcel and the Parcel constructor must handle the super state first and the progress
     * int second, in the same order.
     */
    private static final class ProgressSavedState extends BaseSavedState {
        int progress;

        ProgressSavedState(Parcelable superState) {
            super(superState);
        }

        private ProgressSavedState(Parcel in) {
            super(in);
            progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the state from a Parcel.
         */
        public static final Creator<ProgressSavedState> CREATOR = new Creator<ProgressSavedState>() {
            public ProgressSavedState createFromParcel(Parcel in) {
                return new ProgressSavedState(in);
            }

            public ProgressSavedState[] newArray(int size) {
                return new ProgressSavedState[size];
            }
        };
    }

    private static final class PercentFormatter implements ProgressFormatter {
        @Override
        public CharSequence format(int progress, int max) {
            // Example: progress 37 of 200 gives 0.185 * 100 = 18.5, cast to 18, shown as "18%";
            // the doubled percent sign prints a literal one.
            return String.format("%d%%", (int) (((float) progress / max) * 100));
        }
    }
}
