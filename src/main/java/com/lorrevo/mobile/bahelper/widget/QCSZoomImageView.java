/*
 * An ImageView whose placement is driven by one Matrix, scaleMatrix, supporting pinch zoom,
 * animated double-tap zoom and drag. The image is kept covering a centred square crop box. On the
 * first global layout with a drawable it computes initScale so the image fills the box, and
 * derives midScale and maxScale from it. onTouch sends events to a double-tap GestureDetector, a
 * ScaleGestureDetector and its own drag code. After each change checkBorderAndCenterWhenTranslate
 * pulls the image's edges back to the box. getCroppedBitmap renders the view and cuts the box out.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class QCSZoomImageView extends ImageView implements
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener
{
    private static final String TAG =  QCSZoomImageView.class.getSimpleName();

    /**
     * 初始的缩放比例
     */
    private float initScale = 1.0f;

    /**
     * 双击放大的目标比例
     */
    private static float midScale = 1.0f;
    /**
     * 手势缩放的最大比例
     */
    public static float maxScale = 4.0f;

    /**
     * 是否是第一次初始化,只执行一次初始化操作
     */
    private boolean isFirstLayout = true;

    /**
     * Scratch array that getScale refills from scaleMatrix on every call.
     */
    private final float[] matrixValues = new float[9];

    // *********图片缩放功能所需变量***************
    /**
     * 多点触控缩放检测
     */
    private ScaleGestureDetector scaleDetector = null;
    /**
     * 图片的变换矩阵
     */
    private final Matrix scaleMatrix = new Matrix();

    /**
     * 监听用户的Touch，实现双击放大和2次双击缩小
     */
    private GestureDetector gestureDetector;
    /**
     * 是否正在自动缩放
     */
    private boolean isAutoScaling;

    /**
     * Platform distance in pixels a pointer must travel before a move counts as a drag.
     */
    private int touchSlop;

    /**
     * Averaged pointer position at the previous drag step, or where the pointer count last
     * changed.
     */
    private float lastX;
    private float lastY;
    /**
     * False until movement from lastX, lastY reaches touchSlop, and cleared whenever the pointer
     * count changes.
     */
    private boolean isCanDrag;
    /**
     * Set to 0 on up and cancel, so the next touch sees a count change and takes a fresh baseline.
     */
    private int lastPointerCount;

    /**
     * Inset of the crop box in pixels, set from outside through setHorizontalPadding.
     */
    private int horizontalPadding;
    /**
     * Computed in the first fit so the box is square; it is zero before that, which makes the
     * vertical checks use the full height.
     */
    private int verticalPadding;

    public QCSZoomImageView(Context context)
    {
        this(context, null);
    }

    public QCSZoomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // ImageView applies setImageMatrix only in MATRIX scale type, so every zoom and pan here
        // depends on this.
        setScaleType(ScaleType.MATRIX);

        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // While an animation runs, further double taps are swallowed without
                        // starting another.
                        if (isAutoScaling)
                            return true;

                        float x = e.getX();
                        float y = e.getY();
                        // Below midScale it zooms in to midScale around the tapped point,
                        // otherwise it zooms back to initScale; the first step runs 16 ms later,
                        // about one frame at 60 fps.
                        if (getScale() < midScale) {
                            postDelayed(new AutoScaleRunnable(midScale, x,
                                    y), 16);
                            isAutoScaling = true;
                        } else {
                            postDelayed(new AutoScaleRunnable(initScale, x,
                                    y), 16);
                            isAutoScaling = true;
                        }

                        return true;
                    }
                });


        scaleDetector = new ScaleGestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The view handles its own touches through onTouch, which consumes every event.
        this.setOnTouchListener(this);

    }

    /**
     * A pinch is applied only when it grows the image below maxScale or shrinks it above
     * initScale. The factor is then clamped so scale times factor stays within
     * initScale..maxScale. For example, scale 3.8, maxScale 4 and factor 1.1 would give 4.18, so
     * the factor becomes 4 / 3.8, about 1.053. With no drawable the gesture is accepted but
     * changes nothing.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {

        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        if (getDrawable() == null)
            return true;

        /**
         * 缩放范围控制
         */
        if ((scale < maxScale && scaleFactor > 1.0f)
                || (scale > initScale && scaleFactor < 1.0f))
        {
            /**
             * 最小值最大值判断
             */
            if (scaleFactor * scale < initScale)
            {
                scaleFactor = initScale / scale;
            }
            if (scaleFactor * scale > maxScale)
            {
                scaleFactor = maxScale / scale;
            }
            /**
             * 设置缩放比例
             */
            scaleMatrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(), detector.getFocusY());

            // Scaling about the finger focus can pull an edge inside the crop box, so it is
            // corrected before the matrix is applied.
            checkBorderAndCenterWhenTranslate();
            setImageMatrix(scaleMatrix);
        }

        return true;
    }

    /**
     * 获得当前的缩放比例
     */
    public final float getScale()
    {
        // scaleMatrix only receives uniform postScale and postTranslate calls, so its X scale
        // entry is the current zoom.
        scaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * 根据当前图片的Matrix获得图片的范围
     */
    private RectF getMatrixRectF()
    {
        // Maps the drawable's intrinsic bounds through scaleMatrix into view coordinates; with no
        // drawable an empty rectangle at the origin is returned.
        Matrix matrix = scaleMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d)
        {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Returning true lets the detector keep delivering onScale for this gesture.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        return true;
    }

    /**
     * 在缩放时，进行图片显示范围的控制
     */
    private void checkBorderAndCenterWhenTranslate()
    {
        // Builds one translation that closes gaps. On each axis where the image is at least as
        // large as the box, with 0.01 absorbing float rounding, an edge lying inside the box is
        // moved back to the box edge. If both edges of an axis need moving, the right or bottom
        // correction wins because it is assigned second. Example: width 1080, horizontalPadding 40
        // and rect.left 60 on a wide image give deltaX -20.
        RectF rect = getMatrixRectF();

        float deltaX = 0;
        float deltaY = 0;

        int width = getWidth();
        int height = getHeight();

        Log.e(TAG, "rect.width() =  " + rect.width() + " , width - 2 * mHorizontalPadding =" + (width - 2 * horizontalPadding));

        /**
         * 如果宽或高大于屏幕，则控制范围
         */
        if (rect.width() + 0.01 >= width - 2 * horizontalPadding)
        {
            if (rect.left > horizontalPadding)
            {
                deltaX = -rect.left + horizontalPadding;
            }
            if (rect.right < width - horizontalPadding)
            {
                deltaX = width - horizontalPadding - rect.right;
            }
        }
        if (rect.height() + 0.01 >= height - 2 * verticalPadding)
        {
            if (rect.top > verticalPadding)
            {
                deltaY = -rect.top + verticalPadding;
            }
            if (rect.bottom < height - verticalPadding)
            {
                deltaY = height - verticalPadding - rect.bottom;
            }
        }
        scaleMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {

    }

    /**
     * 自动缩放的任务
     *
     */
    private class AutoScaleRunnable implements Runnable
    {

        /**
         * 缩放的目标值
         */
        private float targetScale;
        /**
         * 缩放的中心点
         */
        private float focusX;
        private float focusY;



        /**
         * Per-step factor, BIG_SCALE to grow or SMALL_SCALE to shrink, fixed at construction.
         */
        private float tmpScale;

        /**
         * 传入目标值
         *
         * @param targetScale
         */
        public AutoScaleRunnable(float targetScale, float x, float y)
        {
            this.targetScale = targetScale;
            this.focusX = x;
            this.focusY = y;

            // The direction is chosen once from the scale at creation, and a target equal to the
            // current scale counts as shrinking.
            if (getScale() < targetScale)
            {
                tmpScale = BIG_SCALE;
            } else
            {
                tmpScale = SMALL_SCALE;
            }

        }

        /**
         * Each frame multiplies the scale by tmpScale around the focus and reposts every 16 ms
         * until the target is passed; the overshoot is then undone in one step. Example: going
         * from 1.0 to 2.0 takes eleven steps, since 1.07^10 ≈ 1.967 and 1.07^11 ≈ 2.105.
         * deltaScale 2 / 2.105 ≈ 0.95 then lands exactly on 2.0.
         */
        @Override
        public void run()
        {
            // 进行缩放
            scaleMatrix.postScale(tmpScale, tmpScale, focusX, focusY);
            checkBorderAndCenterWhenTranslate();
            setImageMatrix(scaleMatrix);

            final float currentScale = getScale();

            // 如果值在合法范围内，继续缩放
            if (((tmpScale > 1.0f) && (currentScale < targetScale))
                    || ((tmpScale < 1.0f) && (targetScale < currentScale)))
            {
                QCSZoomImageView.this.postDelayed(this, 16);
            }

            else
            // 设置为目标的缩放比例
            {
                final float deltaScale = targetScale / currentScale;
                scaleMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                checkBorderAndCenterWhenTranslate();
                setImageMatrix(scaleMatrix);
                // Cleared only after the exact target is applied, so double taps stay blocked for
                // the whole animation.
                isAutoScaling = false;

            }

        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Registers for global layout callbacks so onGlobalLayout can fit the image once the view
        // has a size; the listener is removed again on detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout()
    {
        // Runs on every global layout but fits only once, on the first pass that finds a drawable;
        // an image set after that keeps the existing matrix.
        if (isFirstLayout)
        {
            // 获得图片加载完成后的的初始宽度和高度值
            Drawable d = getDrawable();
            if (null != d)
            {

                /** 设置图片距离双向边界的距离来更新图片显示后的宽度 **/
                verticalPadding = (getHeight() - (getWidth() - (2 * horizontalPadding))) / 2;



                int width = getWidth();
                int height = getHeight();

                // 拿到图片的宽和高
                int drawableWidth = d.getIntrinsicWidth();
                int drawableHeight = d.getIntrinsicHeight();

                /** 对加载后的图片的大小作进一步的调整 **/
                // 求出在裁剪范围内的宽度
                int realWidth = getWidth() - (2 * horizontalPadding);
                int realHeight = getHeight() - (2 * verticalPadding);

                float scale;
                // Compares aspect ratios and scales so the image covers the box. An image
                // relatively wider than the box is fitted by height and overflows sideways;
                // otherwise it is fitted by width. Example: 2000 x 1000 in a 1000 x 1000 box has
                // ratio 2 > 1, so scale = 1000 / 1000 = 1 and the width overflows.
                if (drawableWidth * 1.0f / drawableHeight > realWidth * 1.0f
                        / realHeight)
                {
                    scale = realHeight * 1.0f / drawableHeight;
                }
                else
                {
                    scale = realWidth * 1.0f / drawableWidth;
                }

                initScale = scale;
                // The double-tap target and the pinch limit are fixed multiples of the fit scale.
                midScale = initScale * 2;
                maxScale = initScale * 4;
                // 图片移动至屏幕中心
                scaleMatrix.postTranslate((width - drawableWidth) / 2,
                        (height - drawableHeight) / 2);
                // 图片缩放至铺满裁剪框
                scaleMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                // The preceding translate centres the intrinsic image in the view, and scaling
                // about the view centre keeps it centred; integer division can leave it slightly
                // off.
                setImageMatrix(scaleMatrix);
                // Cleared only after a successful fit, so layouts without a drawable keep waiting.
                isFirstLayout = false;
            }

        }

    }

    /**
     * Renders the whole view, with its current matrix, into an ARGB_8888 bitmap. It then cuts out
     * a square of side width - 2 * horizontalPadding at (horizontalPadding, verticalPadding).
     * Bitmap.createBitmap rejects a zero size, so the view must be laid out. Example: 1080 wide,
     * padding 40 and verticalPadding 460 yield the 1000 x 1000 square at (40, 460).
     */
    public Bitmap getCroppedBitmap() {
        Bitmap viewBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        this.draw(canvas);

        Bitmap realViewBitmap = Bitmap.createBitmap(viewBitmap, horizontalPadding, verticalPadding, this.getWidth() - 2 * horizontalPadding, this.getWidth() - 2 * horizontalPadding);

        return realViewBitmap;
    }


    /**
     * Per-frame factors for AutoScaleRunnable, about 7% up or down each step.
     */
    private static final float BIG_SCALE = 1.07F;
    private static final float SMALL_SCALE = 0.93F;


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // A double tap handled by the gesture detector ends processing here, and the scale
        // detector sees every other event.
        if (gestureDetector.onTouchEvent(event))
            return true;
        scaleDetector.onTouchEvent(event);

        float x = 0;
        float y = 0;
        // 拿到触摸点的个数
        final int pointerCount = event.getPointerCount();
        // 得到多个触摸点的x与y均值
        for (int i = 0; i < pointerCount; i++)
        {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        // 触摸点个数变化时，重置lastX, lastY
        if (pointerCount != lastPointerCount)
        {
            isCanDrag = false;
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
            {
                float dx = x - lastX;
                float dy = y - lastY;

                if (!isCanDrag)
                {
                    // Example with touchSlop 24: dx 10 and dy 10 give about 14.1, so no drag
                    // starts yet.
                    isCanDrag = exceedsTouchSlop(dx, dy);
                }
                if (isCanDrag && getDrawable() != null)
                {
                    RectF rect = getMatrixRectF();
                    // 图片宽或高不超过裁剪区域时，该方向禁止移动
                    if (rect.width() <= getWidth() - 2 * horizontalPadding)
                    {
                        dx = 0;
                    }
                    if (rect.height() <= getHeight() - 2 * verticalPadding)
                    {
                        dy = 0;
                    }
                    scaleMatrix.postTranslate(dx, dy);
                    checkBorderAndCenterWhenTranslate();
                    setImageMatrix(scaleMatrix);
                }
                // Until the slop is passed, the move is measured from the touch-down point.
                if (isCanDrag)
                {
                    lastX = x;
                    lastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
        }
        return true;
    }


    /**
     * 判断是否是move
     */
    private boolean exceedsTouchSlop(float dx, float dy)
    {
        // Compares the Euclidean length of the move with touchSlop; a move exactly equal to the
        // slop counts as a drag.
        return Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
    }


    /**
     * Stores the value only; the initial fit and verticalPadding use whatever value is present
     * when the first fit runs.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }
}
