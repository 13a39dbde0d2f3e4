/*
 * Shows a dialog with one field for editing a poster title, and reports the trimmed text when
 * confirm is pressed. A Builder collects the context, preset title and listener and passes them to
 * the constructor, which only stores them. The views are set up in onCreate, when the dialog is
 * first shown. ButterKnife binding routes the confirm button to onClick, which reads the field,
 * calls the listener and dismisses the dialog.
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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.utils.ViewCompats;

public class PosterTitleDialog extends AppCompatDialog {

    /**
     * Preset text for the field; null or empty leaves the field blank.
     */
    private String            title;
    private OnTitleListener   listener;

    /**************************************** Builder ********************************************/

    public static class Builder {

        private Context         context;
        private String          title;
        private OnTitleListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(OnTitleListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            return new PosterTitleDialog(context, title, listener);
        }

    }


    /************************************* OuterCallback *****************************************/

    public interface OnTitleListener {
        void onTitleConfirmed(String title);
    }

    /**************************************** Constructors ****************************************/

    /**
     * Construction method. <p>
     * When the dialog is created, its content view and data will not be initialized until {@link #show()} is called.
     *
     * @param context    The context
     * @param title      The poster title
     * @param listener   Receives the confirmed title
     */
    public PosterTitleDialog(final Context context,
                             String title,
                             OnTitleListener listener) {
        
        super(context);

        this.title = title;
        this.listener = listener;

    }

    /**************************************** Initialization ***************************************/

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_poster_title);
        // Binding has to follow setContentView, because the confirm button is looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        final EditText editText = (EditText) ButterKnife.findById(this, R.id.title_et);
        if (!TextUtils.isEmpty(title)) {
            editText.setText(title);
        }

        // Caps the field at 50 characters for text entered from this point on.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });

        // Runs once the dialog is laid out: focuses the field and applies the always-visible
        // soft input mode.
        ViewCompats.addOnGlobalLayoutListener(editText, new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The guard keeps later layout passes from requesting focus again while the field
                // already has it.
                if (!editText.isFocused()) {
                    editText.requestFocus();
                }
                // This runs from the layout callback, when the window exists and the field has
                // focus, so the keyboard opens with the dialog.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });

    }

    /**************************************** OnClick **************************************/

    @OnClick({R.id.confirm_btn})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // With no listener the typed text is dropped, but the dialog still dismisses.
                if (listener != null) {
                    TextView titleEt = (TextView) ButterKnife.findById(this, R.id.title_et);
                    // Surrounding spaces are cut, so a field holding '  Summer sale ' reports
                    // 'Summer sale'. A blank field reports an empty string, never null.
                    String contentStr = (titleEt.getText() == null) ? "" : titleEt.getText().toString().trim();
                    listener.onTitleConfirmed(contentStr);
                }
                // Dismissal comes after the callback, so the listener runs while the dialog is
                // still showing.
                dismiss();
                break;
            default:
                break;
        }
    }

}
