/*
 * Dialog for editing a goods title and description, prefilled from the values passed in, with each
 * field's input limited to 50 characters. Once laid out, it focuses the title field and keeps the
 * soft keyboard visible. Confirm trims both texts, hands them to the listener and then dismisses;
 * Builder only gathers the constructor arguments.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.utils.ViewCompats;

public class PosterGoodsInfoDialog extends AppCompatDialog {

    @BindView(R.id.title_et)
    EditText titleEt;
    @BindView(R.id.desc_et)
    EditText descEt;

    private String title;
    private String desc;
    private OnGoodsInfoListener listener;

    public PosterGoodsInfoDialog(Context context, String title, String desc, OnGoodsInfoListener listener) {
        super(context);
        this.title = title;
        this.desc = desc;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_poster_goods_info);
        ButterKnife.bind(this);

        // A null or empty value leaves that field as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            titleEt.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            descEt.setText(desc);
        }
        int maxLength = 50;
        titleEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        descEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

        // On layout, focus moves to the title field and the keyboard is requested visible, so the
        // user can type at once.
        ViewCompats.addOnGlobalLayoutListener(titleEt, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!titleEt.isFocused()) {
                    titleEt.requestFocus();
                }
                PosterGoodsInfoDialog.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
    }

    /**
     * Confirm dismisses even without a listener. Texts are read from views looked up again by id;
     * a null text becomes "" and others are trimmed, so "  Sale  " becomes "Sale".
     */
    @OnClick(R.id.confirm_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                if (listener != null) {
                    TextView titleEt = (TextView) ButterKnife.findById(this, R.id.title_et);
                    String title = titleEt.getText() == null ? "" : titleEt.getText().toString().trim();
                    TextView descEt = (TextView) ButterKnife.findById(this, R.id.desc_et);
                    String desc = descEt.getText() == null ? "" : descEt.getText().toString().trim();
                    listener.onConfirm(title, desc);
                }
                dismiss();
                break;

        }
    }

    public interface OnGoodsInfoListener {
        public void onConfirm(String title, String desc);
    }

    public static class Builder {

        private String title;
        private String desc;
        private OnGoodsInfoListener listener;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setListener(OnGoodsInfoListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns a new dialog on each call. Unset values stay null, which onCreate's empty checks
         * and the listener check in onClick handle.
         */
        public Dialog create() {
            return new PosterGoodsInfoDialog(context, title, desc, listener);
        }

    }

}
