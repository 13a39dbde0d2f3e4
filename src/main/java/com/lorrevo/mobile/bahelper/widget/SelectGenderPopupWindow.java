/*
 * A bottom sheet dialog offering four buttons from gender_selection_new_popupwindows, plus a
 * tappable view with id parent. A button click reports to the optional listener and then
 * dismisses. The overridden dismiss reports onDismiss3 after closing, so a choice yields two
 * callbacks: the choice first, then onDismiss3. A tap on parent yields only onDismiss3.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorrevo.mobile.bahelper.R;

public class SelectGenderPopupWindow extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Kept so initView can inflate the layout.
     */
    private Context context;
    private View contentView;

    /**
     * Package-private and may be null, so every callback is guarded.
     */
    SelectGenderWindowListener listener;

    public SelectGenderPopupWindow(Context context) {
        super(context);
        this.context = context;
        // Order matters: bindViews looks up its views in contentView, which initView creates.
        initView();
        bindViews();
    }

    private void bindViews() {
        Button item_popupwindows_sex_max = (Button) contentView.findViewById(R.id.item_popupwindows_sex_max);
        Button item_popupwindows_sex_min = (Button) contentView.findViewById(R.id.item_popupwindows_sex_min);
        Button item_popupwindows_cancel = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
        Button item_popupwindows_secy = (Button) contentView.findViewById(R.id.item_popupwindows_maintain_secrecy);

        // Tapping this view dismisses without any choice callback.
        RelativeLayout parent = (RelativeLayout) contentView.findViewById(R.id.parent);

        parent.setOnClickListener(this);
        item_popupwindows_sex_max.setOnClickListener(this);
        item_popupwindows_sex_min.setOnClickListener(this);
        item_popupwindows_cancel.setOnClickListener(this);
        item_popupwindows_secy.setOnClickListener(this);
    }


    private void initView() {
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        contentView = LayoutInflater.from(context).inflate(R.layout.gender_selection_new_popupwindows, null);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // Click ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.parent:
                dismiss();
                break;
            case R.id.item_popupwindows_sex_min:
                if (listener!=null)
                    listener.onMinSelected(SelectGenderPopupWindow.this);
                dismiss();
                break;
            case R.id.item_popupwindows_sex_max:
                if (listener!=null)
                    listener.onMaxSelected(SelectGenderPopupWindow.this);
                dismiss();
                break;
            case R.id.item_popupwindows_maintain_secrecy:
                if (listener!=null){
                    listener.onSecrecySelected(SelectGenderPopupWindow.this);
                }
                dismiss();
                break;
            case R.id.item_popupwindows_cancel:
                if (listener!=null){
                    listener.onCancel(SelectGenderPopupWindow.this);
                }
                dismiss();
                break;
        }
    }

    public SelectGenderWindowListener getListener() {
        return listener;
    }

    /**
     * May be set or replaced at any time; null silences all callbacks, including onDismiss3.
     */
    public void setListener(SelectGenderWindowListener listener) {
        this.listener = listener;
    }

    /**
     * Every dismiss through this class ends with onDismiss3, including after each of the other
     * callbacks.
     */
    public static interface SelectGenderWindowListener{
        void onMaxSelected(SelectGenderPopupWindow dialog);
        void onMinSelected(SelectGenderPopupWindow dialog);
        void onSecrecySelected(SelectGenderPopupWindow dialog);
        void onCancel(SelectGenderPopupWindow dialog);
        void onDismiss3(SelectGenderPopupWindow dialog);
    }

    /**
     * The dialog is closed before the listener hears onDismiss3; each call, repeated ones
     * included, notifies the listener again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (listener!=null){
            listener.onDismiss3(SelectGenderPopupWindow.this);
        }
    }
}
