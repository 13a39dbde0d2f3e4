/*
 * Presents a share sheet built from dialog_mission_share, with a title, optional tips, an optional
 * content box with a copy button, and a row of share targets. Callers configure it through
 * Builder, whose build passes every option to the full constructor. onCreate binds the close, copy
 * and root clicks, applies the tips and copy visibility flags, and then inflates one item per
 * requested share type. Tapping an item uses UMShareAPI to check that the target client is
 * installed, then either reports the type to shareSelectCallback or shows a toast; the dialog
 * stays open in both cases.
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
 * 分享对话框
 *
 */
public class MissionShareDialog extends Dialog {
  /**
   * Share-type codes handed to OnShareSelectCallback; addShareItems switches on them to pick the
   * icon, the label and the client check.
   */
  private static final int SHARE_WECHAT = 1;
  private static final int SHARE_MOMENT = 2;
  private static final int SHARE_QQ = 3;
  private static final int SHARE_QZONE = 4;
  private static final int SHARE_SINA = 5;
  /**
   * Default item order, used when no types or an empty array is given; its length also drives the
   * item spacing.
   */
  private static final int[] ALL_SHARE_TYPES = new int[]{SHARE_WECHAT, SHARE_MOMENT, SHARE_QQ, SHARE_QZONE, SHARE_SINA};

  private String content;   // 分享的内容
  private OnShareSelectCallback shareSelectCallback;    // 点击分享图标的回调
  private OnCancelListener cancelListener;  // 点击对话框的取消按钮的回调
  private OnCopyCallback copyCallback;      // 点击复制内容的回调
  /**
   * May be null or empty when it comes from the Builder, in which case addShareItems replaces it
   * with ALL_SHARE_TYPES.
   */
  private int[] shareTypes; //支持显示的分享类型
  private boolean showTips = true; // 是否显示提示文字
  private boolean showCopy = true; // 是否显示内容框和复制按钮

  public interface OnShareSelectCallback {
    /**
     * called when share item in dialog is clicked.
     *
     * @param dialog    the dialog that invoke this method.
     * @param shareType share type as defined in {@link MissionShareDialog#SHARE_WECHAT} etc.
     */
    void onShareSelected(Dialog dialog, int shareType);
  }

  public interface OnCancelListener {
    void onCancel(Dialog dialog);
  }

  public interface OnCopyCallback {
    void onCopy();
  }

  /**
   * Shows every share type, and the field initialisers leave tips and the copy box visible.
   */
  private MissionShareDialog(Context context, String content, OnShareSelectCallback shareSelectCallback,
                             OnCancelListener cancelListener, OnCopyCallback copyCallback) {
    super(context, R.style.CommonAlertDialogTheme);
    this.content = content;
    this.shareSelectCallback = shareSelectCallback;
    this.cancelListener = cancelListener;
    this.copyCallback = copyCallback;
    shareTypes = ALL_SHARE_TYPES;
  }

  /**
   * Used by Builder.build; it stores shareTypes as given and leaves the null or empty case to
   * addShareItems.
   */
  private MissionShareDialog(Context context, String content, OnShareSelectCallback shareSelectCallback,
                             OnCancelListener cancelListener, OnCopyCallback copyCallback, int[] shareTypes,
                             boolean showTips, boolean showCopy) {
    super(context, R.style.CommonAlertDialogTheme);
    this.content = content;
    this.shareSelectCallback = shareSelectCallback;
    this.cancelListener = cancelListener;
    this.copyCallback = copyCallback;
    this.shareTypes = shareTypes;
    this.showTips = showTips;
    this.showCopy = showCopy;
  }

  public static class Builder {
    private OnShareSelectCallback shareSelectCallback;    // 点击分享图标的回调
    private Context context;
    private String content;   // 分享的内容
    private OnCancelListener cancelListener;  // 点击对话框的取消按钮的回调
    private OnCopyCallback copyCallback;      // 点击复制内容的回调
    /**
     * These defaults match the short constructor: all types, with tips and the copy box shown.
     */
    private int[] shareTypes = ALL_SHARE_TYPES; //支持显示的分享类型
    private boolean showTips = true; // 是否显示提示文字
    private boolean showCopy = true; // 是否显示内容框和复制按钮

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setContent(String content) {
      this.content = content;
      return this;
    }

    public Builder setShareSelectCallback(OnShareSelectCallback callback) {
      shareSelectCallback = callback;
      return this;
    }

    public Builder setCancelListener(OnCancelListener listener) {
      cancelListener = listener;
      return this;
    }

    public Builder setCopyCallback(OnCopyCallback callback) {
      copyCallback = callback;
      return this;
    }

    public Builder setShareTypes(int[] shareTypes) {
      this.shareTypes = shareTypes;
      return this;
    }

    public Builder setShowTips(boolean showTips) {
      this.showTips = showTips;
      return this;
    }

    public Builder setShowCopy(boolean showCopy) {
      this.showCopy = showCopy;
      return this;
    }

    public MissionShareDialog build() {
      return new MissionShareDialog(context, content, shareSelectCallback, cancelListener, copyCallback, shareTypes, showTips, showCopy);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_mission_share);
    // Called after setContentView so the binder can find close_img, copy_btn and root_ll and route
    // their clicks to onClick.
    ButterKnife.bind(this);
    TextView contentTv = ButterKnife.findById(this, R.id.content_tv);
    TextView tvTitle = ButterKnife.findById(this, R.id.tv_title);
    TextView tvTips = ButterKnife.findById(this, R.id.tv_tips);
    tvTips.setVisibility(showTips ? View.VISIBLE : View.GONE);
    tvTitle.setText(Html.fromHtml(getContext().getString(R.string.share_dialog_title)));
    // The copy button and content box use INVISIBLE, so they keep their space, while the tips
    // collapse with GONE.
    if (!showCopy) {
      ButterKnife.findById(this, R.id.copy_btn).setVisibility(View.INVISIBLE);
      ((ViewGroup) contentTv.getParent()).setVisibility(View.INVISIBLE);
    } else {
      contentTv.setText(content);
    }

    LinearLayout layout = ButterKnife.findById(this, R.id.ll_share); // share items
    addShareItems(layout);
  }

  private void addShareItems(LinearLayout container) {
    int len = ALL_SHARE_TYPES.length;
    // Divides the width left after five 48dp icons and two 15dp edges among four gaps. For
    // example, if those convert to 144 px and 45 px on a 1080 px screen, spacing is (1080 - 720 -
    // 90) / 4 = 67 px. It always counts all five types, so showing fewer items leaves width
    // unused.
    int spacing = (DisplayUtil.getScreenWidth() - DisplayUtil.dpToPxSystem(48.0) * len - DisplayUtil.dpToPxSystem(15.0) * 2) / (len - 1);
    final Context context = getContext();
    // The install checks below are made against this activity.
    final Activity activity = ViewCompats.getActivity(context);
    if (shareTypes == null || shareTypes.length == 0) {
      shareTypes = ALL_SHARE_TYPES;
    }
    final int count = shareTypes.length;
    for (int i = 0; i < count; i++) {
      View v = null;
      // Captured as final so each click listener reports its own type.
      final int shareType = shareTypes[i];
      switch (shareType) {
        case SHARE_WECHAT: {
          v = createShareItem(R.drawable.share_wechat_icon, R.string.share_wechat_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                shareSelectCallback.onShareSelected(MissionShareDialog.this, shareType);
              } else {
                showToast(R.string.share_no_wx);
              }
            }
          });
        }
        break;

        case SHARE_MOMENT: {
          v = createShareItem(R.drawable.share_moment_icon, R.string.share_moment_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                shareSelectCallback.onShareSelected(MissionShareDialog.this, shareType);
              } else {
                showToast(R.string.share_no_wx);
              }
            }
          });
        }
        break;

        case SHARE_QQ: {
          v = createShareItem(R.drawable.share_qq_icon, R.string.share_qq_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)) {
                shareSelectCallback.onShareSelected(MissionShareDialog.this, shareType);
              } else {
                showToast(R.string.share_no_qq);
              }
            }
          });
        }
        break;

        // Qzone requires the QQ client to be installed, the same as the QQ item.
        case SHARE_QZONE: {
          v = createShareItem(R.drawable.share_qzone_icon, R.string.share_qzone_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ)) {
                shareSelectCallback.onShareSelected(MissionShareDialog.this, shareType);
              } else {
                showToast(R.string.share_no_qq);
              }
            }
          });
        }
        break;

        case SHARE_SINA: {
          v = createShareItem(R.drawable.share_sina_icon, R.string.share_sina_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.SINA)) {
                shareSelectCallback.onShareSelected(MissionShareDialog.this, shareType);
              } else {
                showToast(R.string.share_no_wb);
              }
            }
          });
        }
        break;
      }
      // A code outside the five defined types leaves v null, so no item and no spacer is added for
      // it.
      if (v != null) {
        container.addView(v);
        // Spacers go between items but not after the last index, so five items get four gaps.
        if (i != count - 1) {
          container.addView(createSpacer(spacing));
        }
      }
    }
  }

  private View createShareItem(int iconRes, int tipsRes, View.OnClickListener listener) {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflated with no parent, so the item takes default layout params when the container adds it.
    View v = inflater.inflate(R.layout.layout_share_way, null, false);
    TextView tvName = (TextView) v.findViewById(R.id.tv_name);
    ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_logo);
    ivIcon.setImageResource(iconRes);
    tvName.setText(tipsRes);
    v.setOnClickListener(listener);
    return v;
  }

  private View createSpacer(int w) {
    View spacer = new View(getContext());
    // Zero height, so it only adds horizontal width between items.
    spacer.setLayoutParams(new LinearLayout.LayoutParams(w, 0));
    return spacer;
  }

  @OnClick({R.id.close_img, R.id.copy_btn, R.id.root_ll})
  public void onClick(View v) {
    ViewCompats.getActivity(v.getContext());
    switch (v.getId()) {
      // A tap on the root layout counts as a cancel, like the close icon: the listener is told
      // first, then the dialog is dismissed.
      case R.id.root_ll: // 取消
      case R.id.close_img:
        if (cancelListener != null) {
          cancelListener.onCancel(MissionShareDialog.this);
        }
        dismiss();
        break;
      case R.id.copy_btn: // 复制文案
        // Copies the full content with no label; the dialog stays open, and the copy callback runs
        // after the toast.
        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
        ToastUtils.showShortToast(getContext(), R.string.copy_success);
        if (copyCallback != null) {
          copyCallback.onCopy();
        }
        break;
    }
  }

  private void showToast(final int content) {
    ToastUtils.showShortToast(getContext(), content);
  }
}
