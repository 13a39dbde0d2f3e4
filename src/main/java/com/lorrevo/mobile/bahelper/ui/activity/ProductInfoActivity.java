/*
 * Shows one product, looked up by the item id passed in the intent. initData reads the id and the
 * show_detail flag, then schedules loadProduct. Its success fills the item layout and, in detail
 * mode, the name, image and price before calling loadCommission, whose first entry fills the
 * reward text. In detail mode the loading dialog stays up across both requests and is cleared by
 * whichever callback ends the chain.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.datamodellib.commission.CommissionBean;
import com.lorrevo.mobile.bahelper.datamodellib.commission.CommissionRequest;
import com.lorrevo.mobile.bahelper.datamodellib.commission.ItemCommission;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.ProductDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.ProductRequest;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.DecimalUtil;
import com.lorrevo.mobile.bahelper.widget.MaterialItemLayout;

public class ProductInfoActivity extends BaseActivity {

    @BindView(R.id.iv_product)
    WSImageView ivProduct;
    @BindView(R.id.tv_product)
    TextView tvProduct;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.card_product)
    CardView cardProduct;
    @BindView(R.id.mtl)
    MaterialItemLayout mtl;
    private String itemUid;

    /**
     * Opens the screen with the product card hidden, so only the item layout is shown.
     */
    public static void start(Context context, String itemUid) {
        startWithDetail(context, itemUid, false);
    }

    public static void startWithDetail(Context context, String itemUid, boolean showDetail) {
        Intent intent = new Intent(context, ProductInfoActivity.class);
        intent.putExtra("item_uid", itemUid);
        intent.putExtra("show_detail", showDetail);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_product_info;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.product_info);
    }

    /**
     * Read once in initData and checked again in loadProduct's callback to decide whether the
     * commission request is made.
     */
    private boolean showDetail;

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemUid = getIntent().getStringExtra("item_uid");
        // With no item id there is nothing to request, so the activity is closed and nothing is
        // scheduled.
        if (TextUtils.isEmpty(itemUid)) {
            finish();
        } else {
            showDetail = getIntent().getBooleanExtra("show_detail", false);
            if (showDetail) {
                cardProduct.setVisibility(View.VISIBLE);
            } else {
                cardProduct.setVisibility(View.GONE);
            }
            // The load runs from the view's message queue 50 ms later, not inside initData.
            mtl.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadProduct(itemUid);
                }
            }, 50);
        }
    }

    private void loadProduct(String itemUid) {
        setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
        ProductRequest.loadProductDetail(itemUid, new HttpEngine.CallBack<ProductDataBean>() {

            @Override
            public void onSuccess(BaseBean baseBean, ProductDataBean data) {
                // A null body or a missing item clears the dialog and shows nothing.
                if (data != null && data.getItem() != null) {
                    mtl.setData(data.getItem(), 2);
                    if (showDetail) {
                        tvProduct.setText(data.getItem().getItem_short_name());
                        QcsImageLoader.getInstance().loadImage(data.getItem().getOver_image_url(), ivProduct, null, null);
                        // The minimum price is divided by 100.0 before formatting, so 12345
                        // becomes 123.45, and the filled-in string is rendered through
                        // Html.fromHtml.
                        String price = getString(R.string.product_price, DecimalUtil.formatWithGrouping(data.getItem().getMin_price() / 100.0));
                        tvPrice.setText(Html.fromHtml(price));
                        // The dialog is not cleared on this path; every loadCommission callback
                        // clears it.
                        loadCommission(data.getItem().getCategory_id(), String.valueOf(data.getItem().getMin_price()));
                    } else {
                        clearLoading(LoadingUiType.DIALOGTOAST);
                    }
                } else {
                    clearLoading(LoadingUiType.DIALOGTOAST);
                }
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                showToastLong(baseBean.getMsg());
            }

            @Override
            public void onError(Exception e) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                showToastShort(R.string.default_error_request);
            }
        });
    }

    private void loadCommission(String categoryId, String price) {
        // Sends the raw minimum price as a string, for example "12345" rather than the divided
        // value. The callback is untyped, so the result is checked with instanceof.
        CommissionRequest.requestCommission(itemUid, categoryId, price, new HttpEngine.CallBack() {
            @Override
            public void onSuccess(BaseBean baseBean, Object data) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                if (data != null && data instanceof CommissionBean) {
                    CommissionBean bean = (CommissionBean) data;
                    // Only the first commission entry is shown, divided by 100.0 like the price,
                    // so 550 becomes 5.5. An empty or missing list leaves the reward text
                    // unchanged.
                    if (bean.getItemCommissions() != null && bean.getItemCommissions().size() > 0) {
                        ItemCommission itemCommission = bean.getItemCommissions().get(0);
                        String reward = getString(R.string.commission, DecimalUtil.formatWithGrouping(itemCommission.getCommission() / 100.0));
                        tvReward.setText(reward);
                    }
                }
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                showToastLong(baseBean.getMsg());
            }

            @Override
            public void onError(Exception e) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                showToastShort(R.string.default_error_request);
            }
        });
    }

    @Override
    protected void handleRightClick() {
        finish();
    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void reloadData() {

    }

    @OnClick(R.id.card_product)
    public void onViewClicked() {
        // Builds the address by concatenating the shop item address, the item id, "&access_token="
        // and the current token.
        WebViewActivity.startWebView(this, Constant.getShopItemUrl() + itemUid+"&access_token="+ UserCenter.getAccessToken());
    }
}
