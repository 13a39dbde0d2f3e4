/*
 * Shows share content with a copy button and a row of share targets, and reports which target the
 * user picks. The Builder gathers the content, callbacks, list of share codes and two visibility
 * flags, then calls the private eight-argument constructor, which only stores them. onCreate
 * inflates the layout, binds the close, copy and root clicks to onClick, and calls
 * populateShareWays. That method turns each known code into an icon-and-label item, with
 * fixed-width spacers between items. Where needed, item clicks check that the matching client is
 * installed, then pass the dialog and code to the select callback; the dialog does not dismiss
 * itself on a selection.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.utils.DisplayUtil;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;
import com.lorrevo.mobile.bahelper.utils.ViewCompats;

/**
 * 产品分享dialog
 */
public class ProductShareDialog extends Dialog {

    /**
     * Share codes handed to OnShareSelectCallback; populateShareWays makes an item only for these
     * seven values.
     */
    private static final int SHARE_WECHAT = 1;
    private static final int SHARE_MOMENT = 2;
    private static final int SHARE_QQ = 3;
    private static final int SHARE_QZONE = 4;
    private static final int SHARE_SINA = 5;
    private static final int SHARE_CODE = 6;
    private static final int SHARE_LINK = 7;

    /**
     * Order used when no list is given; its length also sets the item count used for spacing.
     */
    private static final int[] DEFAULT_SHARE_WAYS =
            new int[]{SHARE_WECHAT, SHARE_MOMENT, SHARE_QQ,
                    SHARE_QZONE, SHARE_SINA, SHARE_CODE, SHARE_LINK};

    /**
     * Both flags default to true; showTips controls the tips line, and showContent controls the
     * content text and the copy button.
     */
    private boolean             showTips = true;
    private boolean             showContent = true;
    private OnShareSelectCallback         selectCallback;
    private OnCancelListener              cancelListener;
    private OnCopyCallback                copyCallback;
    private String              content;
    /**
     * Order of items in the row; null or empty is replaced by the default list when the row is
     * built.
     */
    private int[]               shareWays;

    public static class Builder {

        private Context                 context;
        private String                  content;
        private OnShareSelectCallback selectCallback;
        private OnCancelListener        cancelListener;
        private OnCopyCallback          copyCallback;
        /**
         * The Builder starts from the full default list, the same array the dialog falls back to.
         */
        private int[]                   shareWays = DEFAULT_SHARE_WAYS;
        private boolean                 showTips = true;
        private boolean                 showContent = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setSelectCallback(OnShareSelectCallback selectCallback) {
            this.selectCallback = selectCallback;
            return this;
        }

        public Builder setCancelListener(OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public Builder setCopyCallback(OnCopyCallback copyCallback) {
            this.copyCallback = copyCallback;
            return this;
        }

        /**
         * The array is stored as given, not copied, and values outside 1–7 produce no item.
         */
        public Builder setShareWays(int[] shareWays) {
            this.shareWays = shareWays;
            return this;
        }

        public Builder setShowTips(boolean showTips) {
            this.showTips = showTips;
            return this;
        }

        public Builder setShowContent(boolean showContent) {
            this.showContent = showContent;
            return this;
        }

        /**
         * Passes every Builder field to the eight-argument constructor; callbacks left unset stay
         * null.
         */
        public ProductShareDialog build() {
            return new ProductShareDialog(context, content, selectCallback,
                    cancelListener, copyCallback, shareWays, showTips, showContent);
        }
    }

    /**
     * Keeps the default share ways and leaves both the tips and the content shown.
     */
    private ProductShareDialog(Context context,
                               String content,
                               OnShareSelectCallback selectCallback,
                               OnCancelListener cancelListener,
                               OnCopyCallback copyCallback) {
        super(context, R.style.CommonAlertDialogTheme);
        this.content = content;
        this.selectCallback = selectCallback;
        this.cancelListener = cancelListener;
        this.copyCallback = copyCallback;
        shareWays = DEFAULT_SHARE_WAYS;
    }

    private ProductShareDialog(Context context,
                               String content,
                               OnShareSelectCallback selectCallback,
                               OnCancelListener cancelListener,
                               OnCopyCallback copyCallback,
                               int[] shareWays,
                               boolean showTips,
                               boolean showContent) {
        super(context, R.style.CommonAlertDialogTheme);
        this.content = content;
        this.selectCallback = selectCallback;
        this.cancelListener = cancelListener;
        this.copyCallback = copyCallback;
        this.shareWays = shareWays;
        this.showTips = showTips;
        this.showContent = showContent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_mission_share);
        ButterKnife.bind(this);

        // Share items are added into this layout in shareWays order.
        LinearLayout shareLayout = (LinearLayout) ButterKnife.findById(this, R.id.ll_share);

        TextView contentTextView = (TextView) ButterKnife.findById(this, R.id.content_tv);
        TextView titleTextView = (TextView) ButterKnife.findById(this, R.id.tv_title);
        TextView tipsTextView = (TextView) ButterKnife.findById(this, R.id.tv_tips);
        tipsTextView.setVisibility(showTips ? View.VISIBLE : View.GONE);

        // The title string resource is parsed as HTML, so any markup in it is rendered as styling.
        titleTextView.setText(Html.fromHtml(getContext().getString(R.string.share_dialog_title)));

        // Hiding uses INVISIBLE, so the copy button and the content's container keep their space
        // in the layout; the content text is then never set.
        if (!showContent) {
            ButterKnife.findById(this, R.id.copy_btn).setVisibility(View.INVISIBLE);
            ((ViewGroup) contentTextView.getParent()).setVisibility(View.INVISIBLE);
        } else {
            contentTextView.setText(content);
        }

        populateShareWays(shareLayout);
    }

    private void populateShareWays(LinearLayout shareLayout) {
        // Spacing is worked out for all seven default items, even when shareWays is shorter. With
        // a screen width of 1400 and helper values of 45 and 144, space is (1400 − 7 × 144 − 2 ×
        // 45) / 6 = 302 / 6, about 50. The int cast at the spacer call drops any fraction.
        int itemCount = DEFAULT_SHARE_WAYS.length;
        int shareDialogMargin = DisplayUtil.dpToPxSystem(15.0);
        int itemHeight = DisplayUtil.dpToPxSystem(48.0);
        float space = (DisplayUtil.getScreenWidth() - (itemCount * itemHeight) - (shareDialogMargin * 2)) /
                (itemCount - 1);

        final Context context = getContext();
        // The activity is used by the install checks in the item clicks.
        final Activity activity = ViewCompats.getActivity(context);
        View view;
        if (shareWays == null || shareWays.length == 0) {
            shareWays = DEFAULT_SHARE_WAYS;
        }

        int size = shareWays.length;
        // Each entry is handled on its own, so duplicate codes give duplicate items.
        for (int i = 0; i < size; i++) {
            switch (shareWays[i]) {
                case SHARE_WECHAT:

                    view = createShareItem(R.drawable.share_wechat_icon, R.string.share_wechat_tips,
                            new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only an installed WeChat client leads to the callback; otherwise a
                            // toast appears and the dialog stays open.
                            if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                                selectCallback.onShareSelected(ProductShareDialog.this, SHARE_WECHAT);
                            } else {
                                showToast(R.string.share_no_wx);
                            }
                        }
                    });

                    break;
                case SHARE_MOMENT:

                    view = createShareItem(R.drawable.share_moment_icon, R.string.share_moment_tips,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Moments checks for the WeChat moments target and reuses the
                                    // no-WeChat toast.
                                    if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                        selectCallback.onShareSelected(ProductShareDialog.this, SHARE_MOMENT);
                                    } else {
                                        showToast(R.string.share_no_wx);
                                    }
                                }
                            });
                    break;
                case SHARE_QQ:
                    view = createShareItem(R.drawable.share_qq_icon, R.string.share_qq_tips,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)) {
                                        selectCallback.onShareSelected(ProductShareDialog.this, SHARE_QQ);
                                    } else {
                                        showToast(R.string.share_no_qq);
                                    }
                                }
                            });
                    break;
                case SHARE_QZONE:
                    view = createShareItem(R.drawable.share_qzone_icon, R.string.share_qzone_tips,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Qzone is gated on the QQ client, with the same check and
                                    // toast as QQ.
                                    if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)) {
                                        selectCallback.onShareSelected(ProductShareDialog.this, SHARE_QZONE);
                                    } else {
                                        showToast(R.string.share_no_qq);
                                    }
                                }
                            });
                    break;
                case SHARE_SINA:
                    view = createShareItem(R.drawable.share_sina_icon, R.string.share_sina_tips,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.SINA)) {
                                        selectCallback.onShareSelected(ProductShareDialog.this, SHARE_SINA);
                                    } else {
                                        showToast(R.string.share_no_wb);
                                    }

                                }
                            });
                    break;
                case SHARE_CODE:
                    view = createShareItem(R.drawable.ic_share_code, R.string.share_code_tips,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Code and link shares need no installed client, so a tap goes
                                    // straight to the callback.
                                    selectCallback.onShareSelected(ProductShareDialog.this, SHARE_CODE);
                                }
                            });
                    break;
                case SHARE_LINK:
                    view = createShareItem(R.drawable.ic_share_link, R.string.share_link_tips,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectCallback.onShareSelected(ProductShareDialog.this, SHARE_LINK);
                                }
                            });
                    break;
                default:
                    // Unknown codes make no item and no spacer.
                    view = null;
                    break;
            }
            if (view != null) {
                shareLayout.addView(view);

                // A spacer follows every item except one at the last index. If the last entry is
                // an unknown code, the spacer after the previous item stays at the end of the row;
                // for example, {1, 99} gives the WeChat item followed by a trailing spacer.
                if (i != size - 1) {
                    shareLayout.addView(createSpacer((int) space));
                }
            }
        }
    }

    private View createShareItem(int iconResId, int nameResId, View.OnClickListener clickListener) {
        // The item is inflated with no parent, so the root's layout attributes from XML are not
        // applied. The row's LinearLayout gives it default parameters when it is added.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_way, null, false);

        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_logo);

        imageView.setImageResource(iconResId);
        textView.setText(nameResId);

        view.setOnClickListener(clickListener);

        return view;
    }

    private View createSpacer(int width) {
        View spacer = new View(getContext());
        // Zero height makes the spacer a pure horizontal gap of the given width.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(width, 0));
        return spacer;
    }

    /**************************************** OnClick ********************************************/

    @OnClick(value = {R.id.close_img, R.id.root_ll, R.id.copy_btn})
    public void onClick(View v) {
        ViewCompats.getActivity(v.getContext());
        switch (v.getId()) {
            // Copies content as plain text with no label, shows a confirmation toast, then calls
            // copyCallback; the dialog stays open.
            case R.id.copy_btn:
                // Copy the share content to the clipboard
                ClipboardManager clipboard =
                        (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, content);
                clipboard.setPrimaryClip(clip);

                ToastUtils.showShortToast(getContext(), R.string.copy_success);
                if (copyCallback != null) {
                    copyCallback.onCopy();
                }
                break;
            // Close and root taps both report cancel and then dismiss. cancelListener is this
            // class's own interface, not the system cancel listener, so back presses and outside
            // touches do not call it.
            case R.id.close_img:
            case R.id.root_ll:
                if (cancelListener != null) {
                    cancelListener.onCancel(this);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private void showToast(int resId) {
        ToastUtils.showShortToast(getContext(), resId);
    }

    /**
     * Called after the content has been copied and the toast shown.
     */
    public interface OnCopyCallback {
        void onCopy();
    }

    public interface OnShareSelectCallback {
        /**
         * shareWay is one of the seven codes above; the dialog is passed so that the receiver can
         * dismiss it.
         */
        void onShareSelected(Dialog dialog, int shareWay);
    }

    public interface OnCancelListener {
        void onCancel(Dialog dialog);
    }

}
