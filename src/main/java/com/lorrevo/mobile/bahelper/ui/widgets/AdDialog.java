/*
 * Shows a non-cancellable dialog with one image loaded from imageUrl and a close button. When
 * targetUrl is non-empty, tapping the image records a stat event, passes targetUrl to
 * ProtocolHandleHelper and dismisses. Call setAdData before the dialog is first shown, because
 * onCreate is the only place that reads either URL.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.protocol.ProtocolHandleHelper;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.social.StatUtil;

/**
 * @Description: 显示广告的对话框
 */
public class AdDialog extends Dialog {

    private String imageUrl;
    private String targetUrl;

    public AdDialog(@NonNull Context context) {
        super(context);
    }

    public AdDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected AdDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        // The back key does not close it; only the close button or an image tap dismisses it.
        setCancelable(false);

        WSImageView imageView = (WSImageView) findViewById(R.id.image);
        QcsImageLoader.getInstance().loadImage(imageUrl, imageView, null, null);

        // A null or empty target leaves the image with no click listener, so it is display only.
        if (!TextUtils.isEmpty(targetUrl)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.recordEvent("10012");
                    ProtocolHandleHelper.getInstance().handleUrl(getContext(), targetUrl);
                    dismiss();
                }
            });
        }

        ImageButton closeImageView = (ImageButton) findViewById(R.id.ib_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Values set after onCreate has run do not change the image already shown or the click
     * handling.
     */
    public void setAdData(String imageUrl, String targetUrl) {
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
    }
}
