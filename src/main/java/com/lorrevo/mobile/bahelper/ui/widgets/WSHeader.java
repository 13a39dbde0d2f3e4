/*
 * Draws a pull-to-refresh header: a ring arc with an arrow at its end that grows, fades in and
 * rises as the pull progresses, and spins while a refresh runs. PtrFrameLayout drives it through
 * the PtrUIHandler callbacks. Position changes set progress and the arrow angle, refresh begin
 * starts an endless animator that updates spinAngle, and completion stops it and freezes the
 * drawing until reset. A running animator is cancelled on detach and restarted on reattach.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class WSHeader extends View implements PtrUIHandler {
    public static final int DEFAULT_COLOR = 0xFFFFFFFF;
    /**
     * In dp; initPaint converts it to pixels once.
     */
    private static final float DEFAULT_SIZE = 24f;
    private static final int ARC_SWEEP = 270;

    private float baseSize = DEFAULT_SIZE;
    private float indicatorScale = 1f;
    private RectF arcBounds;
    private Paint paint;
    private double ringDiameter;
    private Path arrowPath;
    private int color = DEFAULT_COLOR;
    private int strokeWidth = 8;
    private float progress = 0;
    private int spinAngle = 0;
    private int arrowAngle = 0;
    private int arrowWidth = 10, arrowHeight = 7;
    private boolean refreshing = false;
    private ValueAnimator rotateAnimator;
    private boolean resumeSpinOnAttach = false;

    public WSHeader(Context context) {
        super(context);
        initPaint(context);
    }

    public WSHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public WSHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        // For example, density 3 gives a 72 px ring. Later changes to baseSize have no effect.
        ringDiameter = baseSize * context.getResources().getDisplayMetrics().density;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        arcBounds = new RectF();
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly the ring plus vertical padding plus two stroke widths, for
        // example 72 + 0 + 16 = 88 px, whatever the parent offers; width follows the parent's
        // spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int) (ringDiameter + getPaddingTop() + getPaddingBottom() + 2 * strokeWidth),
                MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The origin moves from the bottom edge at progress 0 to the vertical center at progress
        // 1. The ring is then scaled by progress, so at 0 it has no size.
        canvas.translate(getWidth() / 2, getHeight() - getHeight() * progress / 2);
        canvas.scale(progress, progress);
        canvas.rotate(spinAngle + arrowAngle);
        // Alpha follows progress, from 0 at rest to 255 when fully pulled.
        paint.setAlpha((int) (0xFF * progress));
        // The bounds form a square of the diameter plus two stroke widths, centered on the origin.
        arcBounds.left = (float) -ringDiameter / 2 - strokeWidth;
        arcBounds.top = (float) (-ringDiameter / 2 - strokeWidth);
        arcBounds.right = (float) (ringDiameter / 2 + strokeWidth);
        arcBounds.bottom = (float) (ringDiameter / 2 + strokeWidth);
        // The sweep grows up to 270 degrees; at progress 0.5 the arc spans 135 degrees from the
        // rotated origin.
        canvas.drawArc(arcBounds, 0, progress * ARC_SWEEP, false, paint);
        if (progress > 0) {
            drawArrow(canvas);
        }
    }

    private void drawArrow(Canvas canvas) {
        if (arrowPath == null) {
            arrowPath = new Path();
            arrowPath.setFillType(Path.FillType.EVEN_ODD);
        } else {
            arrowPath.reset();
        }

        // The triangle starts on the arc's radius at angle 0 and is rotated again by arrowAngle on
        // top of the canvas rotation, which puts it at the arc's end. At progress 0.5 the arc runs
        // from 135 to 270 degrees and the arrow sits at 270, spin aside.
        int x = (int) (ringDiameter / 2) + strokeWidth;
        int y = 0;
        arrowPath.moveTo(x - arrowWidth / 2, y);
        arrowPath.lineTo(x, y + arrowHeight);
        arrowPath.lineTo(x + arrowWidth / 2, y);
        arrowPath.close();

        // Save and restore keep the extra rotation from applying to anything drawn after the
        // arrow.
        int saveCount = canvas.save();
        canvas.rotate(arrowAngle);
        canvas.drawPath(arrowPath, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progress = 0;
        spinAngle = 0;
        arrowAngle = 0;
        refreshing = false;
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Position updates keep working during the refresh, with the spin running on top of them.
        refreshing = false;
        startSpinAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // From completion until onUIReset, position changes are ignored, so the ring keeps its
        // last size while the header retracts.
        refreshing = true;
        stopSpinAnimation();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {
        if (!refreshing) {
            // getCurrentPercent can exceed 1 when the user pulls past the refresh point; it is
            // clamped so the arc stops at 270 degrees.
            progress = Math.min(1f, ptrIndicator.getCurrentPercent());
            arrowAngle = (int) (ARC_SWEEP * progress);
            invalidate();
        }
    }

    private void startSpinAnimation() {
        // Spins from the current angle through one full turn every 600 ms, restarting until
        // cancelled.
        rotateAnimator = ValueAnimator.ofInt(spinAngle, spinAngle + 360);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                spinAngle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(600);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();
    }

    private void stopSpinAnimation() {
        // Clearing the flag stops a later reattach from restarting a refresh that has already
        // ended.
        resumeSpinOnAttach = false;
        if (rotateAnimator != null) {
            // The view's own rotation is read before the cancel and restored after it. spinAngle
            // keeps its last value.
            float rotation = getRotation();
            rotateAnimator.cancel();
            setRotation(rotation);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeSpinOnAttach) {
            resumeSpinOnAttach = false;
            startSpinAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            // Remembers the spin so onAttachedToWindow can restart it from the current spinAngle.
            resumeSpinOnAttach = true;
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
