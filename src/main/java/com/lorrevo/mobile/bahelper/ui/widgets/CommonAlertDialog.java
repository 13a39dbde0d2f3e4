/*
 * A one- or two-button alert with an optional title, put together by Builder, whose state the
 * private constructor copies. onCreate lays out the buttons from the texts (left only, right only,
 * or both), each layout with its own backgrounds, and hides the title when it is empty. Clicks go
 * through onClick to the matching DialogInterface listener with BUTTON_NEGATIVE or
 * BUTTON_POSITIVE. With no listener the click just dismisses, so a supplied listener must dismiss
 * the dialog itself.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;

public class CommonAlertDialog extends Dialog implements View.OnClickListener {
    TextView titleTextView;
    TextView contentTextView;
    Button leftButton;
    Button rightButton;
    View rootView;
    private Context context;
    private String message;
    private String title;
    private String leftText;
    private String rightText;
    private DialogInterface.OnClickListener rightListener;
    private DialogInterface.OnClickListener leftListener;
    private boolean cancelable;


    /**
     * Built directly, every text stays null and cancelable stays false, so onCreate shows only a
     * right button with no text and no title.
     */
    public CommonAlertDialog(Context context) {
        super(context, R.style.CommonAlertDialogTheme);
    }

    /**
     * Copies every Builder field, so later calls to the Builder's setters do not reach this
     * dialog.
     */
    private CommonAlertDialog(Builder builder) {
        this(builder.context);
        this.context = builder.context;
        this.leftText = builder.leftText;
        this.leftListener = builder.leftListener;
        this.message = builder.message;
        this.title = builder.title;
        this.rightText = builder.rightText;
        this.rightListener = builder.rightListener;
        this.cancelable = builder.cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flag and the no-title request come before super.onCreate and setContentView,
        // because requestWindowFeature throws once content has been added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_alert);
        contentTextView = (TextView) findViewById(R.id.content_tv);
        leftButton = (Button) findViewById(R.id.left_btn);
        rightButton = (Button) findViewById(R.id.right_btn);
        rootView = findViewById(android.R.id.content);
        titleTextView = (TextView) findViewById(R.id.title_tv);

        // set content text content
        contentTextView.setText(message);

        // One flag controls both back-key cancelling and outside-touch cancelling.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        // left button, and right button initialize
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            rightButton.setBackgroundResource(R.drawable.common_alert_dialog_single_positive_bg);
        } else {
            // A left text with an empty right text gives a left button alone with the single
            // negative background.
            if (TextUtils.isEmpty(rightText)) {
                rightButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(leftText);
                leftButton.setBackgroundResource(R.drawable.common_alert_dialog_single_negative_bg);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setText(leftText);
                rightButton.setText(rightText);
                leftButton.setBackgroundResource(R.drawable.common_alert_dialog_negative_bg);
                rightButton.setBackgroundResource(R.drawable.common_alert_dialog_positive_bg);
            }
        }

        // title
        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (R.id.left_btn == v.getId()) {
            if (null != leftListener) {
                // The listener receives this dialog, and the dialog stays open unless the listener
                // dismisses it.
                leftListener.onClick(this, BUTTON_NEGATIVE);
            } else {
                dismiss();
            }
        } else if (R.id.right_btn == v.getId()) {
            if (null != rightListener) {
                rightListener.onClick(this, BUTTON_POSITIVE);
            } else {
                dismiss();
            }
        }

    }

    /**
     * Collects the dialog settings; cancelable defaults to true, and resource ids are turned into
     * strings at once through the Builder's context.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String leftText;
        private String rightText;
        private DialogInterface.OnClickListener rightListener;
        private DialogInterface.OnClickListener leftListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getString(resId));
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getString(resId));
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLeftButton(String leftText, DialogInterface.OnClickListener listener) {
            this.leftText = leftText;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightButton(String rightText, DialogInterface.OnClickListener listener) {
            this.rightListener = listener;
            this.rightText = rightText;
            return this;
        }

        public Builder setCancelable2(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        public Builder setLeftButton(int leftText, DialogInterface.OnClickListener listener) {
            return setLeftButton(context.getString(leftText), listener);
        }


        public Builder setRightButton(int rightText, DialogInterface.OnClickListener listener) {
            return setRightButton(context.getString(rightText), listener);
        }

        public CommonAlertDialog create() {
            // Both null and "" count as empty; if both button texts are empty, an
            // IllegalArgumentException is thrown.
            if (TextUtils.isEmpty(rightText) && TextUtils.isEmpty(leftText)) {
                throw new IllegalArgumentException("Neither positive and negative button should be empty!");
            }
            return new CommonAlertDialog(this);
        }
    }
}
