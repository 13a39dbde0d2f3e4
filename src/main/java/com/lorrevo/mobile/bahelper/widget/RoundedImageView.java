/*
 * Draws the image view's content clipped to a circle centred in the view, with an optional ring
 * border. Attributes are read once at construction. onLayout derives the radius, a ratio-based
 * border width and the centre from the view size. draw renders through two offscreen layers, a
 * white circle and then the image composited with SRC_IN, so only image pixels inside the circle
 * remain; the border is stroked on top.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;

public class RoundedImageView extends WSImageView
{
    // -- paint
    private final Paint paint = new Paint();
    private final RectF rect = new RectF();
    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private PointF center = new PointF();
    /**
     * A negative attribute value turns clipping off; any other value is replaced in onLayout by
     * half the smaller side.
     */
    private float radius = 0;
    /**
     * Becomes -1 when the attribute is absent, which lets onLayout derive it from borderRatio.
     */
    private float borderWidth = 0;
    private float borderRatio = 0;
    private int borderColor = 0;


    public RoundedImageView(Context context) {
        // Reads no attributes, so radius 0 becomes half the smaller side on layout and borderWidth
        // 0 draws no border.
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        /* attributes */
        initAttributes(context, attrs, defStyle);
    }



    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        if (null != attrs) {
            // Indexes 0, 2, 3 and 4 of the RoundedCornerImageView styleable fill radius,
            // borderWidth, borderRatio and borderColor.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornerImageView, defStyle, 0);
            radius = a.getDimension(0, 0);
            borderWidth = a.getDimension(2, -1);
            borderRatio = a.getFloat(3, 0);
            borderColor = a.getColor(4, 0);
            a.recycle();
        }

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: a 200 x 150 view gives diameter 150 and radius 75; with borderRatio 0.05 and no
        // width attribute the border becomes 7.5.
        int diameter = getWidth() > getHeight() ? getHeight() : getWidth();
        // -- radius --
        if (0 <= radius) {
            // Integer division, so an odd side of 151 gives radius 75.
            radius = diameter /2;
        }

        // -- border ratio --
        if (0 > borderWidth && 0 < borderRatio) {
            // Once derived, borderWidth is positive, so later layouts keep the first derived
            // width.
            borderWidth = diameter * borderRatio;
        }
        center.set(getWidth() / 2, getHeight() / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        // Remembered so restoreToCount can pop both layers at once, compositing the image layer
        // into the circle layer and then onto the canvas.
        int saveCount = canvas.getSaveCount();

        // -- clipping --
        if (0 <= radius) {
            // -- reset paint --
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(0xFFFFFFFF);

            // -- create canvas --
            rect.set(0, 0, getWidth(), getHeight());
            // The first layer receives the opaque circle that serves as the mask.
            canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);

            // -- draw circle --
            canvas.drawCircle(center.x, center.y, radius, paint);

            // -- reset paint --
            paint.reset();
            paint.setAntiAlias(true);
            // With SRC_IN, the layer saved next keeps its pixels only where the layer below is
            // opaque, that is, inside the circle.
            paint.setXfermode(xfermode);

            // -- create canvas --
            canvas.saveLayer(rect, paint, Canvas.ALL_SAVE_FLAG);
        }

        // -- draw image --
        super.draw(canvas);
        // Restoring before the border keeps the stroke out of the mask, so half of it lies outside
        // the radius.
        canvas.restoreToCount(saveCount);

        // -- draw border --
        if (0 < borderWidth) {
            // -- reset paint --
            paint.reset();
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setAntiAlias(true);

            // -- draw border --
            canvas.drawCircle(center.x, center.y, radius, paint);
        }

    }
}
