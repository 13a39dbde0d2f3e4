/*
 * Shows a full-screen dimmed dialog with a close button. Once the dialog is visible, it loads an
 * image from a URL into its content view and sizes that view to four fifths of the screen width,
 * keeping the image's aspect ratio. The constructor builds the dialog, prepares the window
 * attributes and wires both listeners. show() displays the dialog and only then applies the stored
 * attributes.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.common.imageloader.internal.SimpleImageLoadingListener;
import com.lorrevo.mobile.bahelper.utils.DisplayUtil;

public class InformationDialog {

    private Dialog dialog;
    /**
     * Copy of the window's attributes with width and height set to MATCH_PARENT. It is held until
     * show() so it can be applied once the window is showing.
     */
    private WindowManager.LayoutParams windowParams;

    public InformationDialog(Context context, final String imageUrl) {
        dialog = new Dialog(context, R.style.OverlapDimDialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_information);
        windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(dialogWindow.getAttributes());
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.findViewById(R.id.information_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on close does nothing when the dialog is already hidden.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A null or empty URL leaves the content view as the layout defines it. The load
                // runs on every show, so showing the dialog again reloads the image.
                if (!TextUtils.isEmpty(imageUrl)) {
                    // The callback's own parameter hides the field, so the outer instance is named
                    // explicitly.
                    WSImageView imageView = (WSImageView) InformationDialog.this.dialog.findViewById(R.id.information_dialog_content);
                    QcsImageLoader.getInstance().loadImage(imageUrl, imageView, null, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            FrameLayout.LayoutParams imageViewParam = (FrameLayout.LayoutParams) view.getLayoutParams();
                            int screenWidth = DisplayUtil.getScreenWidth();
                            // Integer math: a 1080 px screen gives 864 px, and a 600 x 400 image
                            // then gets 864 * 400 / 600 = 576 px of height.
                            int targetWidth = screenWidth * 4 / 5;
                            imageViewParam.width = targetWidth;
                            imageViewParam.height = (targetWidth * loadedImage.getHeight()) / loadedImage.getWidth();
                        }
                    });
                }
            }
        });
    }

    public void show() {
        try {
            // Showing an already visible dialog is skipped. Any exception thrown while showing or
            // setting attributes is printed and swallowed, so callers never see it.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                Window window = dialog.getWindow();
                window.setAttributes(windowParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
