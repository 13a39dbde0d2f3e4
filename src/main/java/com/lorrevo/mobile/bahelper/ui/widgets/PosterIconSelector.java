/*
 * Shows a bottom dialog with a horizontal list of icon choices and reports selection changes,
 * confirmation or cancellation to an OnPosterIconSelectListener. The Builder collects the items,
 * the initially selected item and the listener. The dialog copies the items, binds its views in
 * onCreate and creates the adapter only inside a global layout callback. Item taps update
 * selectedItem and the adapter's highlight, and the confirm button hands selectedItem to
 * onConfirm. The confirmed flag keeps the dismiss listener from reporting a cancel once a button
 * has already reported an outcome.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.adapter.PosterPhotoSelectAdapter;
import com.lorrevo.mobile.bahelper.utils.ViewCompats;

import java.util.ArrayList;
import java.util.List;

public class PosterIconSelector extends Dialog implements PosterPhotoSelectAdapter.OnItemClickListener {

    private final OnPosterIconSelectListener listener;
    private final List<String> items = new ArrayList<>();
    /**
     * Stays null if nothing was passed in and no item is tapped, in which case onConfirm receives
     * null.
     */
    private String selectedItem = null;

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;

    private PosterPhotoSelectAdapter adapter;
    /**
     * Either button sets this before dismissing. When it is still false at dismissal, meaning the
     * dialog closed some other way, the dismiss listener reports onCancel.
     */
    private boolean confirmed = false;

    private PosterIconSelector(@NonNull Context context, List<String> items, String selected,
                               OnPosterIconSelectListener listener) {
        super(context, R.style.CommonPopupMenuDialogNoBg);
        this.listener = listener;
        this.selectedItem = selected;
        // A null list gives an empty selector. The items are copied, so later changes to the
        // caller's list do not reach the dialog.
        if (items != null) {
            this.items.addAll(items);
        }

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        onWindowAttributesChanged(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_poster_icon_selector);
        ButterKnife.bind(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mContentRv.setLayoutManager(manager);
        mContentRv.setHasFixedSize(true);
        // The adapter is built inside a global layout callback, so it exists only once the list
        // has been laid out; it receives the items, the current selection and a margin in px.
        ViewCompats.addOnGlobalLayoutListener(mContentRv, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adapter = new PosterPhotoSelectAdapter(items, selectedItem,
                        getContext().getResources().getDimensionPixelSize(R.dimen.common_smaller_margin));
                mContentRv.setAdapter(adapter);
                adapter.setOnItemClickListener(PosterIconSelector.this);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed && listener != null) {
                    listener.onCancel(PosterIconSelector.this);
                }
            }
        });
    }

    @OnClick({R.id.close_img, R.id.confirm_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                if (listener != null) {
                    listener.onCancel(this);
                }
                // Cancel is already reported here; keep the dismiss listener from reporting it
                // again.
                confirmed = true;
                dismiss();
                break;
            case R.id.confirm_img:
                confirmed = true;
                if (listener != null) {
                    // onConfirm runs before dismiss, and confirmed is already true, so the dismiss
                    // listener stays silent.
                    listener.onConfirm(PosterIconSelector.this, selectedItem);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the copied list. Item clicks come from the adapter, so the adapter is
        // already set when this runs.
        selectedItem = items.get(position);
        adapter.setSelectedPhoto(selectedItem);
        if (listener != null) {
            listener.onSelectionChanged(this, selectedItem);
        }
    }

    public static class Builder {
        private List<String> items;
        private OnPosterIconSelectListener listener;
        private String selected;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder setSelected(String selected) {
            this.selected = selected;
            return this;
        }

        public Builder setListener(OnPosterIconSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns a plain Dialog. Any field may be left unset, which gives an empty list, no
         * selection or no listener.
         */
        public Dialog build() {
            return new PosterIconSelector(context, items, selected, listener);
        }
    }

    /**
     * Each dismissal produces one onConfirm or one onCancel, and onSelectionChanged may fire any
     * number of times before that.
     */
    public interface OnPosterIconSelectListener {
        void onConfirm(Dialog dialog, String item);

        void onSelectionChanged(Dialog dialog, String selected);

        void onCancel(Dialog dialog);
    }
}
