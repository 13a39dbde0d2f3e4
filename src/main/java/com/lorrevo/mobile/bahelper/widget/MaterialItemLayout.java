/*
 * Fills an inherited text-and-image item view from one product record: a title, the brief rendered
 * from HTML, and the list of SKU image URLs, then resets the selection. It also answers true to
 * the base class's multi-select hook.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.product.ProductDataBean;

import java.util.ArrayList;

/**
 * 物料视图
 */

public class MaterialItemLayout extends TextImageItemLayout {
    public MaterialItemLayout(Context context) {
        super(context);
    }

    public MaterialItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setVisibility(VISIBLE);
    }

    public void setData(ProductDataBean.ProductData data, int position) {
        // The list position is stored in the inherited type field.
        this.type = position;
        // With an empty sale point the title is just the item name; otherwise both values are
        // formatted into the product_title string resource.
        String title = TextUtils.isEmpty(data.getSale_point()) ? data.getItem_name():
                getContext().getString(R.string.product_title, data.getSale_point(), data.getItem_name());
        tvTitle.setText(title);
        tvContent.setText(Html.fromHtml(data.getItem_brief()));
        ArrayList<String> picUrl = new ArrayList<>();
        for(ProductDataBean.SkuImage skuImage : data.getItem_sku_image_list()){
            picUrl.add(skuImage.getImage_url());
        }
        setPhotos(picUrl);
        resetSelection();

    }

    @Override
    protected boolean isMultiSelect() {
        return true;
    }

}
