/*
 * Shows a list of poster photo choices and marks the one equal to the current selection. Each item
 * string is an image URL, a drawable resource id written in decimal, or some other image location
 * that goes to the image loader. createHolder builds every cell in code as a padded frame holding
 * one image view. onBindViewHolder spaces the cells, and bindItem loads the picture, sets the
 * selected state and wires the click. All cells share the selection and the click listener, so
 * setSelectedPhoto rebinds the whole list.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoaderOption;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.widget.WeightFrameLayout;

import java.util.List;

/**
 * 海报图片选择适配器
 */
public class PosterPhotoSelectAdapter extends BaseAdapter<String> {
    private OnItemClickListener itemClickListener;
    private String selectedPhoto;
    /**
     * -1 means unset. The first createHolder call fills it from resources, unless the
     * three-argument constructor passed a value of zero or more.
     */
    private int margin = -1;
    private int selectedPadding = -1;

    public PosterPhotoSelectAdapter(List<String> data, String selectedPhoto) {
        this(data, selectedPhoto, -1);
    }

    public PosterPhotoSelectAdapter(List<String> data, String selectedPhoto, int margin) {
        // createHolder below builds the item view in code instead of inflating it from a layout.
        super(data, 0);
        this.margin = margin;
        this.selectedPhoto = selectedPhoto;
    }

    public void setSelectedPhoto(String selectedPhoto) {
        this.selectedPhoto = selectedPhoto;
        notifyDataSetChanged();
    }

    public String getSelectedPhoto() {
        return selectedPhoto;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        final WeightFrameLayout holder = new WeightFrameLayout(context);
        holder.setHeightWeight(1);
        holder.setWidthWeight(1);
        holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        holder.setBackgroundResource(R.drawable.poster_photo_bg);
        if (margin < 0) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.common_smaller_margin);
        }
        if (selectedPadding < 0) {
            selectedPadding = context.getResources().getDimensionPixelSize(R.dimen.poster_photo_selected_padding);
        }
        // Every cell gets this padding, selected or not, so the background shows as a frame around
        // the image.
        holder.setPadding(selectedPadding, selectedPadding, selectedPadding, selectedPadding);
        final WSImageView imageView = new WSImageView(context);
        imageView.setId(R.id.content_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseHolder(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // This is recomputed on each bind because recycled holders change position. With three
        // items, positions 0 and 1 get the right margin and position 2 gets none.
        if (position == getItemCount() - 1) {
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = margin;
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    protected void bindItem(BaseHolder holder, String item) {
        // The click listener captures this value, so a click reports the position from this bind.
        final int position = holder.getPosition();
        final WSImageView imageView = (WSImageView) holder.findView(R.id.content_img);
        // Null and any string starting with http in any letter case, such as an https link, go
        // straight to the image loader.
        if (item == null || item.toLowerCase().startsWith("http")) {
            QcsImageLoader.getInstance().display(item, imageView, QcsImageLoaderOption.createDefaultOptions());
        } else {
            // a numeric item is a drawable resource id, anything else is loaded as an image path
            try {
                int resId = Integer.parseInt(item);
                imageView.setActualImageResource(resId);
            } catch (NumberFormatException e) {
                QcsImageLoader.getInstance().display(item, imageView, QcsImageLoaderOption.createDefaultOptions());
            }
        }

        // TextUtils.equals treats two nulls as equal, so a null item shows as selected while
        // selectedPhoto is null.
        holder.itemView.setSelected(TextUtils.equals(item, selectedPhoto));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
