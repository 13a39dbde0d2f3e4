/*
 * A full-area state view that is inflated once and then moved into whatever ViewGroup a caller
 * passes. It shows exactly one of three panels: a loading tip, an error panel or an empty-data
 * panel. Each show method first sets the panel visibilities, then detaches the view from any
 * current parent and adds it to the new one, returning itself. The error panel is shared by the
 * network-error, page-not-found and generic-error states, so its text, image and retry button
 * carry over between calls and each state rewrites them. dismissLoading and hideLoading hide all
 * panels and detach the view.
 */
package com.lorrevo.mobile.bahelper.common.request.loadingmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;

/**
 * <p>
 * 描述: 背景LoadingManager
 */
public class BgLoadingManager extends LinearLayout implements LoadingManager {

    protected Context context;

    @BindView(R.id.loaing_begin_ll)
    public LinearLayout beginLoaingView;

    @BindView(R.id.loaing_neterror_ll)
    public RelativeLayout netErrorView;

    @BindView(R.id.loaing_emptydata_ll)
    public LinearLayout emptyDataView;

    @BindView(R.id.loaing_empty_tv)
    public TextView emptyDataTextView;

    @BindView(R.id.loading_loadingtip)
    public TextView loadingLoadingtip;

    @BindView(R.id.empty_iv)
    public ImageView emptyIv;

    @BindView(R.id.loading_manager_net_work_again)
    public TextView loadingManagerNetWorkAgain;

    /**
     * Error-panel text and image captured right after inflation, before any call can overwrite
     * them, so showNetError can restore the layout's defaults.
     */
    private CharSequence netErrorText;

    private Drawable netErrorImage;

    public BgLoadingManager(Context context) {
        this(context, null);
    }

    /**
     * Inflation and binding happen here, so the bound fields are set before any show method can be
     * called.
     */
    public BgLoadingManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        // Inflating with attachToRoot true makes this LinearLayout the parent of the layout's root
        // and returns this object, so ButterKnife searches within it.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_bg, this, true);
        ButterKnife.bind(this, view);
        netErrorText = ((TextView) netErrorView.findViewById(R.id.loading_manager_net_work_tv)).getText();
        netErrorImage = ((ImageView) netErrorView.findViewById(R.id.loading_manager_net_work_iv)).getDrawable();
    }

    @Override
    public void setCancleClickListener(View.OnClickListener clickListener) {

    }

    @Override
    public View showLoading(ViewGroup parent, ViewGroup.LayoutParams layoutParams, String tipText) {
        this.beginLoaingView.setVisibility(View.VISIBLE);
        this.netErrorView.setVisibility(View.GONE);
        this.emptyDataView.setVisibility(View.GONE);
        // ViewGroup.addView throws IllegalStateException for a child that already has a parent, so
        // the view is detached from any previous container first. Every show method repeats this
        // step.
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(BgLoadingManager.this);
        }
        parent.addView(BgLoadingManager.this, layoutParams);
        loadingLoadingtip.setText(tipText);
        return BgLoadingManager.this;
    }

    @Override
    public View showNetError(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.beginLoaingView.setVisibility(View.GONE);
        // Writes back the text captured in bindViews, undoing a 404 text left by showPageNotFound
        // or an error message left by showError.
        this.netErrorView.setVisibility(View.VISIBLE);
        ((TextView) netErrorView.findViewById(R.id.loading_manager_net_work_tv)).setText(netErrorText);
        ((ImageView) netErrorView.findViewById(R.id.loading_manager_net_work_iv)).setImageDrawable(netErrorImage);
        loadingManagerNetWorkAgain.setVisibility(VISIBLE);
        this.emptyDataView.setVisibility(View.GONE);
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(BgLoadingManager.this);
        }
        parent.addView(BgLoadingManager.this, layoutParams);
        return BgLoadingManager.this;
    }

    @Override
    public View showPageNotFound(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.beginLoaingView.setVisibility(View.GONE);
        // This overwrites the shared error panel's text and image and hides its retry button.
        // showNetError, and showError with code -1009, restore the image and retry button.
        this.netErrorView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) netErrorView.findViewById(R.id.loading_manager_net_work_tv);
        ImageView imageView = (ImageView) netErrorView.findViewById(R.id.loading_manager_net_work_iv);
        textView.setText(R.string.page_404);
        imageView.setImageResource(R.drawable.bg_page_404);
        netErrorView.findViewById(R.id.loading_manager_net_work_again).setVisibility(GONE);

        this.emptyDataView.setVisibility(View.GONE);
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(BgLoadingManager.this);
        }
        parent.addView(BgLoadingManager.this, layoutParams);
        return BgLoadingManager.this;
    }

    /**
     * Title and image are applied only when given. An empty or null emptyTitle keeps whatever text
     * the panel last showed, and emptyResId -1 keeps the last image. For example, a call with ""
     * and -1 made after an earlier call set a title and image still shows that title and image.
     */
    @Override
    public View showEmpty(ViewGroup parent, String emptyTitle, int emptyResId, ViewGroup.LayoutParams layoutParams) {

        this.beginLoaingView.setVisibility(View.GONE);
        this.netErrorView.setVisibility(View.GONE);
        this.emptyDataView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(emptyTitle)) {
            emptyDataTextView.setText(emptyTitle);
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(BgLoadingManager.this);
        }
        if (emptyResId != -1) {
            emptyIv.setImageResource(emptyResId);
        }
        parent.addView(BgLoadingManager.this, layoutParams);

        return BgLoadingManager.this;
    }


    @Override
    public View showError(ViewGroup parent, String code, String detailMsg, ViewGroup.LayoutParams layoutParams) {
        this.beginLoaingView.setVisibility(View.GONE);
        this.netErrorView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) netErrorView.findViewById(R.id.loading_manager_net_work_tv);
        ImageView imageView = (ImageView) netErrorView.findViewById(R.id.loading_manager_net_work_iv);
        // Only code "-1009" gets the network layout with the caller's message and the retry
        // button. Any other code, null included, shows the 404 text and image with no retry, and
        // detailMsg is not shown.
        if ("-1009".equals(code)) {
            textView.setText(detailMsg);
            imageView.setImageDrawable(netErrorImage);
            loadingManagerNetWorkAgain.setVisibility(VISIBLE);
        } else {
            textView.setText(R.string.page_404);
            imageView.setImageResource(R.drawable.bg_page_404);
            netErrorView.findViewById(R.id.loading_manager_net_work_again).setVisibility(GONE);
        }
        this.emptyDataView.setVisibility(View.GONE);
        if (this.getParent() != null) {
            ((ViewGroup) this.getParent()).removeView(BgLoadingManager.this);
        }
        parent.addView(BgLoadingManager.this, layoutParams);
        return BgLoadingManager.this;
    }

    /**
     * Overrides View.setOnClickListener without calling super, so the listener goes to the retry
     * button and the empty panel, but no listener is set on this view itself.
     */
    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        loadingManagerNetWorkAgain.setOnClickListener(clickListener);
        emptyDataView.setOnClickListener(clickListener);
    }

    @Override
    public void setReloadDataWhenClick(OnClickListener clickListener) {
        loadingManagerNetWorkAgain.setOnClickListener(clickListener);
        emptyDataView.setOnClickListener(clickListener);
    }

    @Override
    public void dismissLoading() {
        beginLoaingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        emptyDataView.setVisibility(View.GONE);
        // When the view is not attached, only the panels are hidden and the view tree is
        // untouched.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(BgLoadingManager.this);
        }
    }

    @Override
    public LoadingUiType getUiType() {
        return LoadingUiType.BACKGROUND;
    }

    @Override
    public View hideLoading(ViewGroup parent) {
        // Unlike dismissLoading, this removes the view from the parent the caller names rather
        // than from its actual parent. The caller must therefore pass the container it gave to a
        // show method.
        this.beginLoaingView.setVisibility(View.GONE);
        this.netErrorView.setVisibility(View.GONE);
        this.emptyDataView.setVisibility(View.GONE);
        ((ViewGroup) parent).removeView(BgLoadingManager.this);
        return BgLoadingManager.this;
    }
}
