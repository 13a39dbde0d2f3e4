/*
 * A bottom sheet dialog offering camera, photo and cancel buttons from
 * image_selection_new_popupwindows, plus a tappable view with id parent. A button click reports to
 * the optional listener and then dismisses. The overridden dismiss reports onDismiss2 after
 * closing, so a choice yields the choice callback followed by onDismiss2. A tap on parent yields
 * only onDismiss2.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorrevo.mobile.bahelper.R;

public class SelectImagPopupWindow extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Used by initView to inflate the layout.
     */
    private Context context;
    private View contentView;

    /**
     * Package-private and may be null, so every callback is guarded.
     */
    SelectImagWindowListener listener;

    public SelectImagPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
        // bindViews needs the contentView that initView has just created.
        bindViews();
    }

    private void bindViews() {
        Button item_popupwindows_camera = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
        Button item_popupwindows_photo = (Button) contentView.findViewById(R.id.item_popupwindows_photo);
        Button item_popupwindows_cancel = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);

        // Tapping this view dismisses with only onDismiss2.
        RelativeLayout parent = (RelativeLayout) contentView.findViewById(R.id.parent);

        parent.setOnClickListener(this);
        item_popupwindows_camera.setOnClickListener(this);
        item_popupwindows_photo.setOnClickListener(this);
        item_popupwindows_cancel.setOnClickListener(this);
    }


    private void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.image_selection_new_popupwindows, null);
        setContentView(contentView);
    }

    @Override
    public void onClick(View v) {
        // Click ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.parent:
                dismiss();
                break;
            case R.id.item_popupwindows_camera:
                if (listener!=null)
                    listener.onCameraSelected(SelectImagPopupWindow.this);
                dismiss();
                break;
            case R.id.item_popupwindows_photo:
                if (listener!=null)
                    listener.onPhotoSelected(SelectImagPopupWindow.this);
                dismiss();
                break;
            case R.id.item_popupwindows_cancel:
                if (listener!=null){
                    listener.onCancel2(SelectImagPopupWindow.this);
                }
                dismiss();
                break;
        }
    }

    public SelectImagWindowListener getListener() {
        return listener;
    }

    public void setListener(SelectImagWindowListener listener) {
        this.listener = listener;
    }

    /**
     * onDismiss2 follows each of the other callbacks, since every branch ends in dismiss.
     */
    public static interface SelectImagWindowListener{

        void onCameraSelected(SelectImagPopupWindow dialog);
        void onPhotoSelected(SelectImagPopupWindow dialog);
        void onCancel2(SelectImagPopupWindow dialog);
        void onDismiss2(SelectImagPopupWindow dialog);
    }

    @Override
    public void dismiss() {
        // The dialog closes before the listener is told; a listener that calls dismiss from
        // onCameraSelected gets onDismiss2 once more for that call.
        super.dismiss();
        if (listener!=null){
            listener.onDismiss2(SelectImagPopupWindow.this);
        }
    }
}
