/*
 * Shows a brand page as a RecyclerView: adapter position 0 is a brand header, and each later
 * position is one goods row. The header is filled once, when its holder is created, and uses the
 * brand color parsed in the constructor. Goods rows are bound in bindGoods with the goods index,
 * which is the adapter position minus one. Each goods holder keeps a single click listener, stored
 * as the tag of goods_name_tv. bindGoods updates that listener's position, so a click reports the
 * goods item currently shown to the OnBrandDetailCallBack.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.WSApplication;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoaderOption;
import com.lorrevo.mobile.bahelper.common.imageloader.internal.SimpleImageLoadingListener;
import com.lorrevo.mobile.bahelper.datamodellib.product.BrandDetailBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.TopicGoodsBean;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.CollectionUtils;
import com.lorrevo.mobile.bahelper.utils.Utils;
import com.lorrevo.mobile.bahelper.widget.AbstractClickListener;
import com.lorrevo.mobile.bahelper.widget.GradientTextView;
import com.lorrevo.mobile.bahelper.ui.widgets.WeightImageView;

/**
 * 品牌故事adapter （品牌信息颜色背景 与 具体信息背景色 一致）
 */

public class BrandDetailWithColorAdapter extends RecyclerView.Adapter {
    private static final String TAG = BrandDetailWithColorAdapter.class.getSimpleName();
    /**
     * Two distinct view type values; getItemViewType returns TYPE_BRAND only for position 0.
     */
    private static final int TYPE_BRAND = 0x93;
    private static final int TYPE_GOODS = 0xAD;
    private BrandDetailBean brandDetail;
    private int brandColor;
    private OnBrandDetailCallBack callBack;

    public BrandDetailWithColorAdapter(BrandDetailBean detail, OnBrandDetailCallBack callBack) {
        this.brandDetail = detail;
        this.callBack = callBack;
        // Any exception raised while reading or parsing the brand color falls back to the
        // common_black resource color. This includes a malformed or unknown color string.
        try {
            brandColor = Color.parseColor(detail.getBrandColor());
        } catch (Exception ex) {
            brandColor = ResourcesCompat.getColor(WSApplication.getInstance().getResources(), R.color.common_black, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseAdapter.BaseHolder) holder, position);
    }

    public BaseAdapter.BaseHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseAdapter.BaseHolder holder;
        // Header views are filled here, not in bindHolder, so they keep the values brandDetail had
        // when the holder was created.
        if (TYPE_BRAND == viewType) {//品牌信息
            View brandView = inflater.inflate(R.layout.activity_brand_detail_item_color, parent, false);
            holder = new BaseAdapter.BaseHolder(brandView);
            TextView brandName = holder.findView(R.id.brand_name_tv);
            brandName.setText(brandDetail.getBrandName());
            ((TextView) holder.findView(R.id.brand_desc_tv)).setText(brandDetail.getBrandDesc());
            QcsImageLoader.getInstance().display(brandDetail.getBrandIcon(),
                    (WSImageView) holder.findView(R.id.brand_icon_img), QcsImageLoaderOption.createOptions(R.drawable.loading_default_img, R.drawable.loading_default_img, R.drawable.loading_default_img));
            holder.findView(R.id.brand_bg_frame).setBackgroundColor(brandColor);
        } else {//具体产品列表
            View view = inflater.inflate(R.layout.activity_brand_detail_goods_color, parent, false);
            holder = new BaseAdapter.BaseHolder(view);
            // One listener per goods holder, reused on every rebind. getPosition returns the goods
            // index last set in bindGoods, not an adapter position.
            AbstractClickListener clickListener = new AbstractClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null)
                        callBack.onGoodsClick((TopicGoodsBean) brandDetail.getGoods().get(getPosition()));
                }
            };
            holder.itemView.setOnClickListener(clickListener);
            // The listener is stored as the tag of goods_name_tv so that bindGoods can reach it
            // and update its position.
            holder.findView(R.id.goods_name_tv).setTag(clickListener);
        }
        return holder;
    }

    public void bindHolder(BaseAdapter.BaseHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_BRAND:
                break;
            case TYPE_GOODS:
                // Position 0 is the header, so adapter position 3, for example, binds goods index
                // 2.
                bindGoods(holder, position - 1);//减去品牌信息
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_BRAND : TYPE_GOODS;
    }

    private void bindGoods(BaseAdapter.BaseHolder holder, final int position) {
        final TopicGoodsBean goodsBean = (TopicGoodsBean) brandDetail.getGoods().get(position);
        ((TextView) holder.findView(R.id.goods_special_tv)).setText(goodsBean.getSalePoint());
        TextView goodsNameTv = holder.findView(R.id.goods_name_tv);
        goodsNameTv.setText(!TextUtils.isEmpty(goodsBean.getRadix_content())
                ? goodsNameTv.getContext().getString(R.string.desc_with_radix, goodsBean.getRadix_content(), goodsBean.getName()) : goodsBean.getName());
        ((TextView) holder.findView(R.id.goods_name_tv)).setText(goodsBean.getItem_short_name());
        // The price text is the currency-unit string resource followed directly by the price
        // value.
        String price = holder.itemView.getContext().getString(R.string.cn_price_unit);
        ((TextView) holder.findView(R.id.goods_price_tv)).setText(price + goodsBean.getPrice());
        ((GradientTextView) holder.findView(R.id.gtv_trade_type)).setGradientText(goodsBean.getTrade_type_name());

        //设置促销信息
        if (Utils.noneEmpty((CharSequence[]) goodsBean.getPromotions()) && goodsBean.getPromotions().length > 0) {
            // Only the first promotion is shown.
            holder.findView(R.id.reduce_tips_tv).setVisibility(View.VISIBLE);
            ((TextView) holder.findView(R.id.reduce_tips_tv)).setText(goodsBean.getPromotions()[0]);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so rows with and without a
            // promotion keep the same layout.
            holder.findView(R.id.reduce_tips_tv).setVisibility(View.INVISIBLE);
        }
        QcsImageLoader.getInstance().display(goodsBean.getGoodsImg(),
                (WSImageView) holder.findView(R.id.goods_img), QcsImageLoaderOption.createDefaultOptions());
        WeightImageView cornerView = holder.findView(R.id.corner_image);
        if (!TextUtils.isEmpty(goodsBean.getCorner_icon_url())) {
            // Weights start at 1:1 until the image arrives. The load listener then sets them to
            // the bitmap's height and width.
            cornerView.setVisibility(View.VISIBLE);
            cornerView.setWidthWeight(1);
            cornerView.setHeightWeight(1);
            QcsImageLoader.getInstance().loadImage(goodsBean.getCorner_icon_url(),
                    cornerView, QcsImageLoaderOption.createDefaultOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (view instanceof WeightImageView) {
                                WeightImageView cornerView = ((WeightImageView) view);
                                cornerView.setHeightWeight(loadedImage.getHeight());
                                cornerView.setWidthWeight(loadedImage.getWidth());
                            }
                        }
                    });
        } else {
            cornerView.setVisibility(View.GONE);
        }
        ((AbstractClickListener) holder.findView(R.id.goods_name_tv).getTag()).setPosition(position);
        //the last item gets an extra bottom margin
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.findView(R.id.goods_item_ll).getLayoutParams();
        // Only the last goods row gets the brand_item_margin bottom margin. Every other row is
        // reset to 0 because holders are recycled, and a row that once sat last would otherwise
        // keep the margin.
        if (position == brandDetail.getGoods().size() - 1) {
            layoutParams.bottomMargin = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.brand_item_margin);
        } else {
            layoutParams.bottomMargin = (int) 0.0f;
        }
        // Setting the edited params back on the view makes the margin change take effect.
        holder.findView(R.id.goods_item_ll).setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // A null brandDetail gives 0 rows. Otherwise the count is the goods count plus one for the
        // header, so no goods gives 1 and 4 goods give 5.
        int num = 0;
        if (brandDetail != null) {
            if (!CollectionUtils.isNullOrEmpty(brandDetail.getGoods())) {
                num = brandDetail.getGoods().size();
            }
            num++;//包含品牌信息部分一个条目
        }
        return num;
    }

    public interface OnBrandDetailCallBack {
        void onGoodsClick(TopicGoodsBean item);
    }
}
