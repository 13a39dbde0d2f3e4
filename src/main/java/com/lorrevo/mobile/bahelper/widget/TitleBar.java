/*
 * Builds a fixed title bar in code, without inflating a layout. The constructor creates the left,
 * right, title and divider views once, and the setters afterwards change only their text,
 * drawables, colours and visibility. Both side views route clicks through this class's onClick,
 * which forwards each click to whichever listener is set; with no listener, a click does nothing.
 * Nothing shows on the right until one of its setters or showRight is called.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;

/**
 * The screens' title bar: a left button (back image or text), a centred title, a right button
 * (image or text) and a bottom divider line. Clicks on the sides go to the listeners.
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    private TextView leftView;
    private TextView titleView;
    private TextView rightView;
    private View dividerView;

    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // Heights and paddings are given in dp and converted here: 48 dp at density 3 gives a 144
        // px bar.
        int barHeight = (int) (48 * density);
        int sidePadding = (int) (12 * density);
        setMinimumHeight(barHeight);
        // A background from XML attributes, already applied by the superclass constructor, is
        // kept; white is only the fallback.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        leftView = new TextView(context);
        // Resource ids let other code find these views by id.
        leftView.setId(R.id.title_bar_left);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(sidePadding, 0, sidePadding, 0);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftView.setTextColor(Color.BLACK);
        // The left view starts visible, showing the default back drawable and no text.
        leftView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.custom_titlebar_selector, 0, 0, 0);
        leftView.setOnClickListener(this);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        rightView = new TextView(context);
        rightView.setId(R.id.title_bar_right);
        rightView.setGravity(Gravity.CENTER);
        rightView.setPadding(sidePadding, 0, sidePadding, 0);
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setTextColor(Color.BLACK);
        // The right view starts hidden; setRightImage, setRightText and showRight make it visible.
        rightView.setVisibility(GONE);
        rightView.setOnClickListener(this);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);

        titleView = new TextView(context);
        titleView.setId(R.id.title_bar_title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight);
        titleParams.addRule(CENTER_IN_PARENT);
        // A margin of one bar height on each side, such as 144 px at density 3, keeps a long
        // single-line title from running to the bar's edges.
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        addView(titleView, titleParams);

        dividerView = new View(context);
        dividerView.setBackgroundColor(0xFFE5E5E5);
        // The divider is at least one pixel thick: 0.5 dp at density 1.5 is 0.75 px, which
        // truncates to 0 and is raised to 1.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density)));
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        // The divider is added last and aligned to the bottom, so it draws over the lower edge of
        // the other views.
        addView(dividerView, dividerParams);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the two side views; the title has no click
        // listener.
        if (v == leftView) {
            if (onLeftClickListener != null) {
                onLeftClickListener.onLeftClick();
            }
        } else if (v == rightView) {
            if (onRightClickListener != null) {
                onRightClickListener.onRightClick();
            }
        }
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * setTitleColor and setCenterTextColor both set the title's text colour, and both take a
     * colour value, not a resource id.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setCenterTextColor(int color) {
        titleView.setTextColor(color);
    }

    /** Title text size in sp. */
    public void setCenterTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setLeftImage(int imageRes) {
        // Clearing the text leaves the image alone in the left view; setLeftText removes the image
        // in turn.
        leftView.setText(null);
        leftView.setCompoundDrawablesWithIntrinsicBounds(imageRes, 0, 0, 0);
        leftView.setVisibility(VISIBLE);
    }

    public void setLeftText(String text) {
        leftView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftView.setText(text);
        leftView.setVisibility(VISIBLE);
    }

    public void setRightImage(int imageRes) {
        rightView.setText(null);
        // The image is set as the right-hand compound drawable, and the text is cleared.
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageRes, 0);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightText(int textRes) {
        setRightText(getResources().getString(textRes));
    }

    /** Right text colour from a colour resource. */
    public void setRightColor(int colorRes) {
        // The colour is resolved from a resource id, unlike in the title colour setters.
        rightView.setTextColor(getResources().getColor(colorRes));
    }

    public void setTitleBarViewBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleBarViewBgDrawable(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    public void setDividerColor(int color) {
        dividerView.setBackgroundColor(color);
    }

    public void setDividerStatus(boolean show) {
        // The divider is hidden with GONE, so it takes no space.
        dividerView.setVisibility(show ? VISIBLE : GONE);
    }

    public void showLeft() {
        leftView.setVisibility(VISIBLE);
    }

    /**
     * Hiding keeps the view's image or text, so showLeft restores it as it was.
     */
    public void hideLeft() {
        leftView.setVisibility(GONE);
    }

    public void showRight() {
        rightView.setVisibility(VISIBLE);
    }

    public void hideRight() {
        rightView.setVisibility(GONE);
    }
}
