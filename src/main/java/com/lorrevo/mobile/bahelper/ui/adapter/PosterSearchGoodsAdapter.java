/*
 * Shows goods search results as cells inflated from item_poster_search_goods, each showing the
 * goods image and name. createHolder swaps each cell's layout params for RecyclerView ones so that
 * onBindViewHolder can set a right margin between cells. A click reports the cell view and its
 * bound position to the listener.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoaderOption;
import com.lorrevo.mobile.bahelper.datamodellib.product.TopicGoodsBean;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;

import java.util.List;

/**
 * 海报商品搜索结果适配器
 */
public class PosterSearchGoodsAdapter extends BaseAdapter<TopicGoodsBean> {
    private OnGoodsItemClickListener itemClickListener;
    private int margin = -1;

    public PosterSearchGoodsAdapter(List<TopicGoodsBean> data) {
        super(data, R.layout.item_poster_search_goods);
    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = super.createHolder(parent, viewType);
        final Context context = parent.getContext();
        // The spacing is read from resources on the first holder creation and reused after that.
        if (margin < 0) {
            margin = context.getResources().getDimensionPixelSize(R.dimen.poster_user_info_vertical_padding);
        }
        // Replacing the params makes the cast to RecyclerView.LayoutParams in onBindViewHolder
        // succeed. Because getLayoutParams is typed as ViewGroup.LayoutParams, the copying
        // constructor chosen here carries over only the width and height.
        RecyclerView.LayoutParams parentLayParams = new RecyclerView.LayoutParams(holder.itemView.getLayoutParams());
        holder.itemView.setLayoutParams(parentLayParams);
        return holder;
    }

    public void setOnItemClickListener(OnGoodsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Every cell except the last gets the right margin. It is recomputed on each bind because
        // holders are recycled across positions.
        if (position == getItemCount() - 1) {
            layoutParams.rightMargin = 0;
        } else {
            layoutParams.rightMargin = margin;
        }
        holder.itemView.setLayoutParams(layoutParams);
        // The listener captures the position from this bind, not a live adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    protected void bindItem(BaseHolder holder, TopicGoodsBean item) {
        final WSImageView imageView = (WSImageView) holder.findView(R.id.goods_img);
        QcsImageLoader.getInstance().display(item.getImage_url(), imageView, QcsImageLoaderOption.createDefaultOptions());
        TextView tvGoodsName = (TextView) holder.findView(R.id.goods_name_tv);
        tvGoodsName.setText(item.getItem_name());
    }

    public interface OnGoodsItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
