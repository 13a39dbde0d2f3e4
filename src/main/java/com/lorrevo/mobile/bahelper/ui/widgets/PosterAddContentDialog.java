/*
 * Shows a bottom-anchored menu of three full-width text rows separated by dividers and reports
 * which row was tapped to an OnContentAddListener. The constructor pins the window to the bottom.
 * onCreate builds the rows in code and tags them 1, 2 and 3, and onClick dismisses first, then
 * maps the tag to a callback.
 */
package com.lorrevo.mobile.bahelper.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;

public class PosterAddContentDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null or set at any time; it is read only when a row is clicked.
     */
    private OnContentAddListener listener;

    public PosterAddContentDialog(Context context) {
        super(context, R.style.CommonPopupMenuDialog);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Anchors the window to the bottom edge and centers it horizontally.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        onWindowAttributesChanged(layoutParams);
    }

    public void setOnContentAddListener(OnContentAddListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is sized to fill the screen, while the content view gets full width and only
        // the height of its rows.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Context context = getContext();
        LinearLayout contentView = new LinearLayout(context);
        contentView.setBackgroundColor(0xFFFFFFFF);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.common_margin);
        contentView.setPadding(padding, 0, padding, 0);

        TextView tips = addTextItem(context, contentView);
        tips.setText(R.string.choose_from_system_tips);
        // Tags are boxed Integers read back in onClick. The rows are ordered tag 1 tips, tag 2
        // photo or album, tag 3 cancel.
        tips.setTag(1);
        tips.setOnClickListener(this);

        addDivider(context, contentView);

        TextView exam = addTextItem(context, contentView);
        exam.setText(R.string.take_photo_or_from_album);
        exam.setTag(2);
        exam.setOnClickListener(this);

        addDivider(context, contentView);

        TextView cancel = addTextItem(context, contentView);
        cancel.setText(R.string.common_cancel);
        cancel.setTag(3);
        cancel.setOnClickListener(this);

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView addTextItem(Context context, ViewGroup parent) {
        TextView textView = new TextView(context);
        // The dimension is already in pixels, so the size is set in px to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.default_title_text_size));
        textView.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.common_black, null));
        textView.setGravity(Gravity.CENTER);
        // Each row is full width, with a fixed height from resources and centered text.
        parent.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.poster_add_content_item_height)));
        return textView;
    }

    /**
     * Adds a full-width light gray line whose height comes from the divider dimension.
     */
    private View addDivider(Context context, ViewGroup parent) {
        View line = new View(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.common_divider_height));
        line.setBackgroundColor(ResourcesCompat.getColor(context.getResources(), R.color.common_light_gray, null));
        parent.addView(line, layoutParams);
        return line;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on every tap, even when no listener is set.
        dismiss();
        if (listener == null) {
            return;
        }
        // Tag 1 calls onCameraClick, tag 2 onTakePhotoOrAlbum and tag 3 onCancel; any other tag
        // does nothing after the dismiss.
        int type = (int) v.getTag();
        switch (type) {
            case 1:
                listener.onCameraClick();
                break;
            case 2:
                listener.onTakePhotoOrAlbum();
                break;
            case 3:
                listener.onCancel();
                break;
        }
    }

    /**
     * Gets one call per row tap, after the dialog has been dismissed. Dismissing the dialog any
     * other way calls none of these methods.
     */
    public interface OnContentAddListener {
        void onCameraClick();
        void onTakePhotoOrAlbum();
        void onCancel();
    }
}
