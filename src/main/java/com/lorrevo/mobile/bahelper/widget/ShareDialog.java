/*
 * Shows a full-screen popup of share buttons, fades five of them in one after another, and reports
 * the user's choice to an OnShareListener as a number from 1 to 5. The constructor inflates
 * dialog_share once and binds its buttons into fields, so every popup shown later reuses the same
 * views. A button click goes to onClick, which asks UMShareAPI.isInstall about the matching
 * SHARE_MEDIA and then either calls listener.onShare or shows a toast. Every click, the close
 * button included, then dismisses the popup. The listener can be passed in or set later.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;
import com.lorrevo.mobile.bahelper.utils.ViewCompats;

/**
 * 分享菜单
 *
 */

public class ShareDialog {

    /**
     * Package-private so the binder class in the same package can assign these fields.
     */
    @BindView(R.id.share_wechat)
    View wechatTv;  // 微信
    @BindView(R.id.share_moment)
    View friendTv;  // 朋友圈
    @BindView(R.id.share_qq)
    View qqTv;  // QQ
    @BindView(R.id.share_qzone)
    View zoneTv; // 空间
    @BindView(R.id.share_sina)
    View sineTv; // 微博
    @BindView(R.id.share_close)
    View cancelImg; // 取消

    private final Context context;
    /**
     * Inflated once; every PopupWindow created in show wraps this same view.
     */
    View contentView;
    /**
     * Null until the first show; each show made while no window is visible replaces it with a new
     * window.
     */
    private PopupWindow popupWindow;

    /**
     * onClick reads the field when a button is pressed, so a listener set after construction is
     * still used.
     */
    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    private OnShareListener listener;

    public ShareDialog(Context context) {
        this(context, null);
    }

    /**
     * initView runs here, so the buttons are bound before show can be called.
     */
    public ShareDialog(Context context, OnShareListener listener) {
        this.context = context;
        this.listener = listener;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Inflated with a null parent, so the root gets no layout params from a parent; they are
        // set explicitly on the next line.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The returned Unbinder is discarded, so the bindings last as long as this object.
        ButterKnife.bind(this, contentView);
    }

    /**
     * 显示分享对话框
     */
    public void show(View parentView) {
        // Returns while a window is visible, so repeated calls do not stack popups over the same
        // view.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Touches outside the window do not dismiss it; it closes through onClick.
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 启动按钮显示动画
        startEntryAnimations(wechatTv, friendTv, qqTv, zoneTv, sineTv);
    }


    /**
     * 启动显示动画，依次渐显各按钮
     *
     * @param views 需要渐显的按钮
     */
    private void startEntryAnimations(View... views) {
        // All animations start together, but their durations grow: the first view takes 200 ms and
        // the fifth takes 1000 ms, so the buttons appear one after another.
        for (int i = 0; i < views.length; i++) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration((i + 1) * 200);
            views[i].startAnimation(alphaAnimation);
        }
    }

    private void showToast(@StringRes int resId){
        ToastUtils.showShortToast(context,resId);
    }

    @OnClick({R.id.share_wechat, R.id.share_moment, R.id.share_qq, R.id.share_qzone, R.id.share_sina, R.id.share_close})
    public void onClick(View v) {
        // Uses the clicked view's context, which shadows the field of the same name.
        Context context = v.getContext();
        @SuppressWarnings("ConstantConditions")
        Activity checkActivity = ViewCompats.getActivity(context);
        // wechat maps to 1, moment to 2, qq to 3, qzone to 4 and sina to 5; the close button
        // matches no case and goes straight to dismissal.
        switch (v.getId()) {
            case R.id.share_wechat: // 微信好友
                if (UMShareAPI.get(context).isInstall(
                        checkActivity,
                        SHARE_MEDIA.WEIXIN)) {
                    listener.onShare(1);
                } else {
                    showToast(R.string.share_no_wx);
                    //不执行分享操作
                }
                break;
            case R.id.share_moment:  // 朋友圈
                if (UMShareAPI.get(context).isInstall(
                        checkActivity,
                        SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    listener.onShare(2);
                } else {
                    showToast(R.string.share_no_wx);
                    //不执行分享操作
                }
                break;

            case R.id.share_qq: // QQ好友
                if (UMShareAPI.get(context).isInstall(
                        checkActivity,
                        SHARE_MEDIA.QQ)) {
                    listener.onShare(3);
                } else {
                    showToast(R.string.share_no_qq);
                    //不执行分享操作
                }
                break;
            case R.id.share_qzone: // 空间
                // Checks the same SHARE_MEDIA.QQ as the QQ button, so both show share_no_qq when
                // the check fails.
                if (UMShareAPI.get(context).isInstall(
                        checkActivity,
                        SHARE_MEDIA.QQ)) {
                    listener.onShare(4);
                } else {
                    showToast(R.string.share_no_qq);
                    //不执行分享操作
                }
                break;
            case R.id.share_sina: // 微博
                if (UMShareAPI.get(context).isInstall(
                        checkActivity,
                        SHARE_MEDIA.SINA)) {
                    listener.onShare(5);
                } else {
                    showToast(R.string.share_no_wb);
                    //不执行分享操作
                }
                break;
        }
        // Reached after any click, whether it shared, toasted or closed; the null check covers a
        // popup that was never shown.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * index follows button order, from 1 for wechat to 5 for sina.
     */
    public interface OnShareListener {
        /**
         * 执行分享操作
         *
         * @param index 分享按钮的顺序
         */
        void onShare(int index);

    }

}
