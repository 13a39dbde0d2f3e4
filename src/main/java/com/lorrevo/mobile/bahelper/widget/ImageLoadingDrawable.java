/*
 * Loading indicator of three dots that move along curved paths around the center of their bounds,
 * fading as they move right. Three animators with equal duration run together, each sampling one
 * PathMeasure into a position array. Only the third requests redraws. The paths, the dot radius
 * and the fade range all derive from the bounds through updatePaths and onBoundsChange, and draw
 * restarts the animation if it has stopped.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.DecelerateInterpolator;

public class ImageLoadingDrawable extends Drawable implements Animatable {
    private AnimatorSet animatorSet = new AnimatorSet();
    private Paint paint = new Paint();
    private static final long DURATION = 1300;
    private Path path;
    /**
     * Null until updatePaths runs, which start ensures happens before the animators first read
     * them.
     */
    private PathMeasure measure1, measure2, measure3;
    private int[] xRange = {0, 0};
    private float[] position1 = {0, 0};
    private float[] position2 = {0, 0};
    /**
     * Each holds the x and y of one dot, written by its animator's getPosTan call and read by
     * draw.
     */
    private float[] position3 = {0, 0};
    private int radius = 0;

    public ImageLoadingDrawable(int color) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                measure1.getPosTan(value * measure1.getLength(), position1, null);
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        ValueAnimator animator2 = ValueAnimator.ofFloat(0, 1);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                measure2.getPosTan(value * measure2.getLength(), position2, null);
            }
        });
        animator2.setInterpolator(new DecelerateInterpolator());
        animator2.setDuration(DURATION);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.RESTART);

        ValueAnimator animator3 = ValueAnimator.ofFloat(0, 1);
        animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                measure3.getPosTan(value * measure3.getLength(), position3, null);
                // With no callback there is nothing to redraw, so the set is stopped; a later draw
                // starts it again.
                if (getCallback() == null) {
                    stop();
                } else {
                    invalidateSelf();
                }
            }
        });
        animator3.setInterpolator(new DecelerateInterpolator());
        animator3.setDuration(DURATION);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animator3.setRepeatMode(ValueAnimator.RESTART);

        animatorSet.playTogether(animator, animator2, animator3);
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (isRunning()) {
            stop();
        }
        // Bounds of 200 by 300 give an interval of 20 and a dot radius of 4, both scaled from the
        // shorter side.
        updatePaths(new Point(bounds.centerX(), bounds.centerY()),
                Math.min(bounds.width(), bounds.height()) / 10);

        radius = Math.min(bounds.width(), bounds.height()) / 50;
        start();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        paint.setAlpha(calculateAlpha(position1));
        canvas.drawCircle(position1[0], position1[1], radius, paint);
        paint.setAlpha(calculateAlpha(position2));
        canvas.drawCircle(position2[0], position2[1], radius, paint);
        paint.setAlpha(calculateAlpha(position3));
        canvas.drawCircle(position3[0], position3[1], radius, paint);
        // Resumes the set after the callback check stopped it; start does nothing while the set is
        // running.
        start();
    }

    private int calculateAlpha(float[] position) {
        // Alpha falls linearly from 255 at the left end of xRange to 85 at the right end. With
        // xRange 80..120, a dot at x 100 gets 255 - 170 / 40 * 20 = 170.
        return (int) (255 - 170 / ((xRange[1] - xRange[0]) * 1f) * (position[0] - xRange[0]));
    }


    @Override
    public void start() {
        // The drawable can be started before any bounds change, so the paths are built from the
        // current bounds before the animators can read measure1, measure2 or measure3.
        if (measure1 == null) {
            Rect bounds = getBounds();
            updatePaths(new Point(bounds.centerX(), bounds.centerY()),
                    Math.min(bounds.width(), bounds.height()) / 10);
            radius = Math.min(bounds.width(), bounds.height()) / 50;
            animatorSet.start();
        } else if (!isRunning()) {
            animatorSet.start();
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            animatorSet.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animatorSet != null && animatorSet.isRunning();
    }

    private void updatePaths(Point point, int interval) {
        // The fade range spans one interval left and right of center, matching the left and right
        // ends of the paths.
        xRange[0] = point.x - interval;
        xRange[1] = point.x + interval;
        int centerX = point.x;
        int centerY = point.y;
        // Eight control points form a grid one interval left and right of center and two thirds of
        // an interval above and below it, using integer division: interval 20 gives an offset of
        // 13.
        Point p1 = new Point(centerX - interval, centerY - interval * 2 / 3);
        Point p2 = new Point(centerX - interval, centerY);
        Point p3 = new Point(centerX - interval, centerY + interval * 2 / 3);
        Point p4 = new Point(centerX, centerY - interval * 2 / 3);
        Point p5 = new Point(centerX, centerY + interval * 2 / 3);
        Point p6 = new Point(centerX + interval, centerY - interval * 2 / 3);
        Point p7 = new Point(centerX + interval, centerY);
        Point p8 = new Point(centerX + interval, centerY + interval * 2 / 3);

        // The first dot runs an S-curve from the left middle point through the center to the right
        // middle point.
        path = new Path();
        path.moveTo(p2.x, p2.y);
        path.cubicTo(p1.x, p1.y, p4.x, p4.y, point.x, point.y);
        path.cubicTo(p5.x, p5.y, p8.x, p8.y, p7.x, p7.y);
        measure1 = new PathMeasure(path, false);

        Path path2 = new Path();
        // The second dot curves from the center down and back to the left middle point, and the
        // third from the right middle point up to the center.
        path2.moveTo(point.x, point.y);
        path2.cubicTo(p5.x, p5.y, p3.x, p3.y, p2.x, p2.y);
        measure2 = new PathMeasure(path2, false);

        Path path3 = new Path();
        path3.moveTo(p7.x, p7.y);
        path3.cubicTo(p6.x, p6.y, p4.x, p4.y, point.x, point.y);
        measure3 = new PathMeasure(path3, false);
    }
}
