/*
 * Shows an alert with an optional title, a message and a row of equal-width buttons. Builder
 * collects the text, the cancel flag and two parallel lists of buttons and listeners, and create
 * passes those same lists to the private constructor. Nothing is laid out until onCreate. It
 * inflates the layout, binds the views and applies the cancel flag, then calls setupButtons to
 * style each button by its position and wire its click to the matching listener followed by
 * dismiss.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;

import java.util.ArrayList;

public class CommonAlertDialog extends Dialog {
    @BindView(android.R.id.content)
    View mRootView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_button)
    LinearLayout llButton;

    private String title;
    private String message;
    private boolean cancelable;
    /**
     * Entry i belongs to entry i of buttons; a null entry means that button only dismisses.
     */
    private ArrayList<DialogInterface.OnClickListener> buttonListeners;
    private ArrayList<Button> buttons;

    /**
     * Built this way, title, message and both lists stay null and cancelable stays false, so
     * onCreate hides the title and the button row and the dialog cannot be cancelled.
     */
    public CommonAlertDialog(Context context) {
        super(context, R.style.CommonAlertDialogStyle);
    }

    private CommonAlertDialog(Builder builder) {
        this(builder.context);
        this.title = builder.title;
        this.message = builder.message;
        this.cancelable = builder.cancelable;
        // The Builder's lists are shared, not copied, so they must keep the same length and order
        // for setupButtons to pair them.
        this.buttons = builder.buttons;
        this.buttonListeners = builder.buttonListeners;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate and lets touches outside the dialog window reach
        // the windows behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_common_alert);
        // Binding must follow setContentView, since the bound views exist only once the layout is
        // inflated.
        ButterKnife.bind(this);
        // An empty or null title removes the title view instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        tvContent.setText(message);
        // One flag controls the back key, taps outside the window and, below, taps on the content
        // root, so all three dismiss or none does.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        setupButtons();
        if (cancelable) {
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private void setupButtons() {
        // With no buttons the row is hidden; a single button gets its own white-text style, while
        // two or more are styled by position.
        if (buttons != null && buttons.size() > 0) {
            llButton.setVisibility(View.VISIBLE);
            int textColorPrimary = getContext().getResources().getColor(R.color.text_1);
            int textColorWhite = getContext().getResources().getColor(R.color.white);
            if (buttons.size() == 1) {
                final Button button = buttons.get(0);
                final DialogInterface.OnClickListener listener = buttonListeners.get(0);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The lone button reports which 0 and dismisses afterwards even when
                            // its listener is null.
                            listener.onClick(CommonAlertDialog.this, 0);
                        }
                        dismiss();
                    }
                });
                button.setTextColor(textColorWhite);
                button.setBackgroundResource(R.drawable.common_alert_dialog_single_s);
                llButton.addView(button);
            } else {
                for (int i = 0, size = buttons.size(); i < size; i++) {
                    Button button = buttons.get(i);
                    final int index = i;
                    final DialogInterface.OnClickListener listener = buttonListeners.get(i);
                    // With three buttons, the first gets primary text and the negative background,
                    // the last gets white text and the positive background, and the middle one
                    // gets primary text with the middle background. With two buttons there is no
                    // middle one.
                    if (i == 0) {
                        button.setTextColor(textColorPrimary);
                        button.setBackgroundResource(R.drawable.common_alert_dialog_nagetive_bg);
                    } else if (i == size - 1) {
                        button.setTextColor(textColorWhite);
                        button.setBackgroundResource(R.drawable.common_alert_dialog_positive_bg);
                    } else {
                        button.setTextColor(textColorPrimary);
                        button.setBackgroundResource(R.drawable.common_alert_dialog_middle_s);
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // index is a per-button copy of i, so each click reports its own
                                // position; the second of three reports 1.
                                listener.onClick(CommonAlertDialog.this, index);
                            }
                            dismiss();
                        }
                    });
                    llButton.addView(button);
                }
            }
        } else {
            llButton.setVisibility(View.GONE);
        }
    }

    public static class Builder {
        private ArrayList<DialogInterface.OnClickListener> buttonListeners;
        private ArrayList<Button> buttons;
        private boolean cancelable;
        private String message;
        private String title;
        private Context context;

        public Builder(Context context) {
            // Defaults to cancelable, unlike a dialog made with the public constructor.
            cancelable = true;
            buttons = new ArrayList<>();
            buttonListeners = new ArrayList<>();
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getString(titleId));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        /**
         * Same as prependButton: inserting at 0 shifts every earlier button and its listener one
         * place right. After addButton("A") then addFirstButton("B") the order is B, A, with click
         * indexes 0 and 1.
         */
        public Builder addFirstButton(String text, DialogInterface.OnClickListener listener) {
            return insertButton(0, text, listener);
        }

        public Builder addButton(String text, DialogInterface.OnClickListener listener) {
            return insertButton(buttons.size(), text, listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder addFirstButton(int textId, DialogInterface.OnClickListener listener) {
            return addFirstButton(context.getString(textId), listener);
        }

        public Builder addButton(int textId, DialogInterface.OnClickListener listener) {
            return addButton(context.getString(textId), listener);
        }

        public CommonAlertDialog create() {
            return new CommonAlertDialog(this);
        }

        public Builder prependButton(int textId, DialogInterface.OnClickListener listener) {
            return prependButton(context.getString(textId), listener);
        }

        public Builder prependButton(String text, DialogInterface.OnClickListener listener) {
            return insertButton(0, text, listener);
        }

        private Builder insertButton(int index, String text, DialogInterface.OnClickListener listener) {
            // The button is built now with the Builder's context, so its text is fixed when it is
            // added.
            buttons.add(index, createButton(context, text));
            buttonListeners.add(index, listener);
            return this;
        }

        private Button createButton(Context context, String text) {
            Button button = new Button(context);
            // Zero width with weight 1 gives every button in the row an equal share of its width;
            // three buttons each get a third.
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            buttonLayoutParams.weight = 1;
            button.setLayoutParams(buttonLayoutParams);
            button.setText(text);
            return button;
        }
    }
}
