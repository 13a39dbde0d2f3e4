/*
 * Binds local photos for a multi-select picker, including one special entry whose image id is
 * "camera" that shows a camera button instead of a photo. Each checkbox's state comes from the
 * LocalImageDataCache singleton. Checkbox clicks add the photo to that cache or remove it, up to
 * MAX_SELECT_COUNT photos. The adapter is the click listener for every cell's views, and each
 * view's tag holds its row position so onClick can find the item.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.LocalImageDataCache;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoaderOption;
import com.lorrevo.mobile.bahelper.datamodellib.photoalbum.QCSLocalImageBean;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotosAdapter extends QCSArrayAdapter<QCSLocalImageBean>
        implements View.OnClickListener {
    private static final int MAX_SELECT_COUNT = 9;
    private static final String FILE_PREFIX = "file://";
    private Activity activity;
    private onSelectPhotosListener listener = null;

    public SelectPhotosAdapter(Activity activity) {
        super(activity, null, R.layout.item_select_photos);
        this.activity = activity;
    }

    @Override
    public void bindItemView(View itemView, QCSLocalImageBean item, ViewHolder holder) {
        CheckBox checkBox = holder.findView(R.id.item_select_photos_checkbox);
        WSImageView imageView = holder.findView(R.id.item_select_photos_image);
        ImageView cameraImageView = holder.findView(R.id.item_select_camera_image);
        // the "camera" entry shows the camera button instead of a photo
        if (item.getImageId().equals("camera")) {
            checkBox.setVisibility(View.GONE);
            cameraImageView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            cameraImageView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            holder.setImageUrl(R.id.item_select_photos_image, FILE_PREFIX + item.getImageId(),
                    QcsImageLoaderOption.createDefaultOptions());
            // The check is set from the cache on every bind, so a recycled view does not keep a
            // stale check.
            checkBox.setChecked(LocalImageDataCache.getInstance().containsImage(item.getImageId()));
            checkBox.setTag(holder.getPosition());
            checkBox.setOnClickListener(this);
        }
        // Both image views are tagged even when hidden, so a click on either one finds a position.
        imageView.setTag(holder.getPosition());
        imageView.setOnClickListener(this);
        cameraImageView.setTag(holder.getPosition());
        cameraImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The tag holds the row position stored at bind time, which indexes a copy of the item
        // list.
        int position = ((Integer) view.getTag()).intValue();
        QCSLocalImageBean bean = this.getItems().get(position);
        if (view.getId() == R.id.item_select_photos_checkbox) {
            CheckBox checkBox = (CheckBox) view;
            // The CheckBox has already toggled when onClick runs, so true means the user just
            // checked it.
            if (checkBox.isChecked()) {
                // If exactly nine images are already held, the new check is undone and a toast is
                // shown instead of adding the image.
                if (LocalImageDataCache.getInstance().getImageCount() == MAX_SELECT_COUNT) {
                    checkBox.setChecked(false);
                    ToastUtils.showShortToast(activity, R.string.select_photos_toast);
                } else {
                    LocalImageDataCache.getInstance().addImage(bean);
                }
            } else {
                LocalImageDataCache.getInstance().removeImage(bean.getImageId());
            }
        } else if (view.getId() == R.id.item_select_photos_image) {
            List<String> allImageList = new ArrayList<String>();
            allImageList.add(bean.getImageId());
        } else if (view.getId() == R.id.item_select_camera_image) {
            // Camera taps are passed to the listener set through setOnSelectPhotosListener.
            listener.onCameraClick();
        }
    }

    public void setOnSelectPhotosListener(onSelectPhotosListener listener) {
        this.listener = listener;
    }

    public interface onSelectPhotosListener {
        void onCameraClick();
    }
}
