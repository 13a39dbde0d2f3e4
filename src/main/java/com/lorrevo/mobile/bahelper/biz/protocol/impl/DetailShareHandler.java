/*
 * Opens the product share screen with up to nine values taken from the request's query parameters,
 * accepting every request because none of them is required.
 */
package com.lorrevo.mobile.bahelper.biz.protocol.impl;

import android.content.Context;
import android.support.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;
import com.lorrevo.mobile.bahelper.biz.protocol.BaseProtocolHandler;
import com.lorrevo.mobile.bahelper.ui.activity.ProductShareActivity;

import java.util.Map;

public class DetailShareHandler extends BaseProtocolHandler {

    /**
     * Parameter names read by handle; each value is passed to the share screen unchanged, and a
     * missing one arrives there as null.
     */
    private static final String itemUidKey = "itemUid";
    private static final String titleKey = "title";
    private static final String salepointKey = "salepoint";
    private static final String priceKey = "price";
    private static final String imageUrlKey = "imageUrl";
    private static final String qrUrlKey = "qrUrl";
    private static final String qrTitleKey = "qrTitle";
    private static final String qrInfoKey = "qrInfo";
    private static final String promotionIdKey = "promotionId";

    @Override
    protected boolean validate(Map<String, String> params) {
        return true;
    }

    @Override
    protected boolean handle(Context context, Map<String, String> params, @Nullable String vcode, @Nullable WebView
            webView, boolean fromNative,
                             String fullUrl, Map<String, String> params2, Map<String, String> params3) {
        // Arguments follow the share screen's order: item uid, title, sale point, price, image
        // url, QR url, QR title, QR info and promotion id.
        ProductShareActivity.start(context, params.get(itemUidKey), params.get(titleKey),
                params.get(salepointKey), params.get(priceKey), params.get(imageUrlKey), params.get(qrUrlKey),
                params.get(qrTitleKey), params.get(qrInfoKey), params.get(promotionIdKey));
        return true;
    }
}
