/*
 * Stacks a QCSZoomImageView and a QCSImageBorderView at full size, with the border on top. It
 * hands both the same horizontal padding so the zoomable image and the drawn crop box describe the
 * same square. Loading images and cropping are passed straight to the zoom view.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.lorrevo.mobile.bahelper.utils.ImageUtils;

public class QCSImageLayout extends RelativeLayout
{
    private int horizontalPadding = 0;
    private QCSZoomImageView zoomImageView;
    private QCSImageBorderView borderView;

    public QCSImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        zoomImageView = new QCSZoomImageView(context);
        borderView = new QCSImageBorderView(context);
        RelativeLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Children added later draw above earlier ones, so the border covers the image; that
        // overlay is a plain non-clickable View, so touches still reach the zoom view beneath.
        this.addView(zoomImageView, lp);
        this.addView(borderView, lp);

        // horizontalPadding starts at 0, so this dp conversion yields 0 and both children start
        // with no inset.
        horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, horizontalPadding,
                getResources().getDisplayMetrics());

        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * Updates this field and passes the padding on to both children.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        // Taken in pixels, with no dp conversion; the zoom view uses it for its initial fit only
        // if it is set before that view's first global layout with a drawable.
        this.horizontalPadding = horizontalPadding;
        zoomImageView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }

    /**
     * 裁剪图片
     */
    public Bitmap getCroppedBitmap() {
        return zoomImageView.getCroppedBitmap();
    }

    /**
     * 设置Bitmap
     * @param bitmap
     */
    public void setImageBitmap(Bitmap bitmap)
    {
        zoomImageView.setImageBitmap(bitmap);
    }

    /**
     * 设置Bitmap
     * @param bitmap
     */
    public void setImageBitmap(String bitmap)
    {
        // The path is turned into a Bitmap by ImageUtils.loadScaledBitmap and then handled like
        // the Bitmap overload.
        Bitmap bitmapCopy = ImageUtils.loadScaledBitmap(bitmap);
        zoomImageView.setImageBitmap(bitmapCopy);
    }
}
