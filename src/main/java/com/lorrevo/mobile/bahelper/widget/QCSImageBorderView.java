/*
 * Draws the overlay of a square crop box: it shades the strips outside a box centred in the view
 * and outlines the box with a thin border. The box width is the view width minus twice
 * horizontalPadding, which the owner supplies through setHorizontalPadding. onDraw recomputes
 * innerWidth and verticalPadding on every pass so the box is as tall as it is wide.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 裁剪区域边框
 */
public class QCSImageBorderView extends View
{
    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 边框的宽度 单位dp
     */
    private int borderWidth = 1;
    /**
     * 画笔
     */
    private Paint borderPaint;
    /**
     * 矩形裁剪区域宽度
     */
    private int innerWidth;
    /**
     * 矩形裁剪区域距离垂直边界的距离
     */
    private int verticalPadding;

    /**
     * Left and right inset of the box in pixels; zero until setHorizontalPadding is called.
     */
    private int horizontalPadding;

    public QCSImageBorderView(Context context)
    {
        this(context, null);
    }

    public QCSImageBorderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public QCSImageBorderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Converts the 1 dp default to whole pixels, and the cast truncates, so a density of 1.5
        // gives 1.
        borderWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, borderWidth,
                getResources().getDisplayMetrics());
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        /**
         * 计算矩形区域的宽度
         */
        innerWidth = getWidth() - horizontalPadding * 2;
        /**
         * 计算距离屏幕垂直边界 的距离
         */
        verticalPadding = (getHeight() - innerWidth) / 2;

        /***
         * 绘制 水平方向 和 垂直方向两侧的 阴影
         */
        borderPaint.setColor(Color.parseColor("#aa000000"));
        // The left and right strips run the full height while the top and bottom strips span only
        // between them, so no area is shaded twice.
        borderPaint.setStyle(Paint.Style.FILL);

        // 左边
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), borderPaint);
        // 右边
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(),
                getHeight(), borderPaint);
        // 上边
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding,
                borderPaint);
        // 下边
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
                getWidth() - horizontalPadding,
                getHeight(), borderPaint);

        /***
         * 绘制矩形区域边框
         */
        borderPaint.setColor(borderColor);
        // The same Paint was just set up for filling, so colour, width and style are all reset
        // before the box outline is stroked.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(horizontalPadding, verticalPadding,
                getWidth() - horizontalPadding,
                getHeight() - verticalPadding, borderPaint);

    }

    /**
     * Does not invalidate; the new value only shows at the next onDraw.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }
}
