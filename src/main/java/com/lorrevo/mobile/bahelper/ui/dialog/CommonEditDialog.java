/*
 * Shows a modal form with one single-line EditText per supplied value and a confirm button below
 * them, all built in code rather than from a layout. The Builder collects values, hints, optional
 * length limits, button text and a confirm listener, checks them in build, and hands the same list
 * references to the private constructor. onCreate builds the views. On confirm, each non-empty
 * field's text is written back into the values list in place before the listener runs, so the
 * caller reads results from the list it passed in.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.utils.DisplayUtil;

import java.util.List;

/**
 * Dialog that will show multiple {@link EditText}s and a {@link TextView} ok button with blue backgound.
 * <p/>
 * use it just like normal dialogs, call show() to show, and clicks ok to dismiss.
 */

public class CommonEditDialog extends AppCompatDialog {

    /**
     * This is the caller's list, shared and not copied, so after confirm it holds the edited text.
     */
    private List<String> values;
    private List<String> hints;
    private String buttonText;
    /**
     * Optional per-field character limits, applied only when this list has exactly one entry per
     * value; otherwise no field is limited.
     */
    private List<Integer> maxLengths;
    private View.OnClickListener confirmListener;

    private CommonEditDialog(@NonNull Context context, Builder builder) {
        this(context, 0, builder);
    }

    /**
     * Only the Builder calls this, and build has already checked that values is non-empty and that
     * hints has the same size.
     */
    private CommonEditDialog(@NonNull Context context, @StyleRes int themeResId, Builder builder) {
        super(context, themeResId);
        this.buttonText = builder.buttonText;
        this.values = builder.values;
        this.hints = builder.hints;
        this.confirmListener = builder.confirmListener;
        this.maxLengths = builder.maxLengths;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int screenWidth = DisplayUtil.getScreenWidth();
        int margin = context.getResources().getDimensionPixelSize(R.dimen.common_margin_big);
        int largeMargin = context.getResources().getDimensionPixelSize(R.dimen.common_margin_large);

        final LinearLayoutCompat baseLayout = new LinearLayoutCompat(context);
        baseLayout.setOrientation(LinearLayoutCompat.VERTICAL);
        baseLayout.setBackgroundResource(R.drawable.common_alert_dialog_bg);
        baseLayout.setPadding(margin, margin, margin, margin);

        // One params object is shared by every EditText: full width and wrapping height, with a
        // top margin that separates each field from the one above.
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;

        // Number of fields; the confirm handler also relies on it, because the first count
        // children of baseLayout are exactly these EditTexts.
        final int count = values.size();

        for (int i = 0; i < count; i++) {

            final String e = values.get(i);
            final String hint = hints.get(i);

            EditText editText = new EditText(context);
            editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMaxLines(1);
            editText.setEllipsize(TextUtils.TruncateAt.END);
            editText.setBackgroundResource(R.drawable.bg_edit_text);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_medium));
            editText.setTextColor(context.getResources().getColor(R.color.common_black));
            editText.setText(e);
            editText.setHint(hint);
            // Example: three values with maxLengths [10, 20] gives sizes 3 and 2, so no field gets
            // a filter; with [10, 20, 30] the second field accepts at most 20 characters.
            if (maxLengths != null && maxLengths.size() == count) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengths.get(i))});
            }
            editText.setSelection(e.length());// move cursor to last.
            editText.setPadding(margin, editText.getPaddingTop(), margin, editText.getPaddingBottom());
            baseLayout.addView(editText, layoutParams);
        }

        LinearLayoutCompat.LayoutParams buttonParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = 1;
        buttonParams.topMargin = largeMargin;
        buttonParams.bottomMargin = margin;
        buttonParams.leftMargin = largeMargin * 3;
        buttonParams.rightMargin = largeMargin * 3;

        TextView confirmButton = new TextView(context);
        confirmButton.setBackgroundResource(R.drawable.bg_button_blue);
        confirmButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        confirmButton.setPadding(0, margin, 0, margin);
        confirmButton.setTextColor(Color.WHITE);
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_normal));
        confirmButton.setText(buttonText);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // baseLayout is captured by this listener, so its children can still be read after
                // the dialog is dismissed.
                dismiss();
                for (int i = 0; i < count; i++) {
                    // Index i lines up with the value index because the EditTexts were added in
                    // value order, before the button.
                    EditText childAt = (EditText) baseLayout.getChildAt(i);
                    if (!TextUtils.isEmpty(childAt.getText())) {
                        // only text not empty replace the old string, then dialog will preserve its input state!
                        values.remove(i);
                        // Removing and then adding at the same index replaces entry i, so the list
                        // keeps exactly count entries.
                        values.add(i, childAt.getText().toString());
                    }
                }
                // Runs only after the values list has been updated, so the listener sees the
                // edited text.
                confirmListener.onClick(v);
            }
        });

        baseLayout.addView(confirmButton, buttonParams);

        setContentView(baseLayout);

        // Width is four fifths of the screen; for example, a 1080 px screen gives 864 px.
        getWindow().setLayout(screenWidth * 4 / 5, -2);
    }

    public static class Builder {
        private List<String> values;
        private List<String> hints;
        private View.OnClickListener confirmListener;
        private String buttonText;
        private List<Integer> maxLengths;

        public Builder setValues(List<String> values) {
            this.values = values;
            return this;
        }

        public Builder setHints(List<String> hints) {
            this.hints = hints;
            return this;
        }

        public Builder setMaxLengths(List<Integer> maxLengths) {
            this.maxLengths = maxLengths;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Rejects a null or empty values list and a hints list of a different length; any other
         * problem surfaces later in onCreate.
         */
        public CommonEditDialog build(Context context) {
            if (values == null || values.isEmpty()) {
                throw new RuntimeException("wtf!edit empty values?are you kidding me?");
            }
            if (values.size() != hints.size()) {
                throw new IllegalStateException("supply hint for each edit value, use empty string for no hint!");
            }
            return new CommonEditDialog(context, this);
        }
    }
}
