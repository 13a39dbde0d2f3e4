// Stand-in for the multi-image-selector library (me.nereo.multi_image_selector): pages of local
// image files, one full-screen ImageView each; subclasses say where an item's file is.
package me.nereo.multi_image_selector.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public abstract class LocalImagePagerAdapter extends PagerAdapter {

    private final ArrayList<?> items;

    public LocalImagePagerAdapter(ArrayList<?> items) {
        this.items = items;
    }

    protected abstract String getImagePath(Object item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        DisplayMetrics metrics = container.getResources().getDisplayMetrics();
        Bitmap bitmap = decode(getImagePath(items.get(position)),
                Math.max(metrics.widthPixels, metrics.heightPixels));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Decodes the file scaled down by a power of two so that its longer side is near maxSide. */
    public static Bitmap decode(String path, int maxSide) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (maxSide > 0 && side / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
