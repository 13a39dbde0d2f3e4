/*
 * Text view whose text is painted with a horizontal two-color gradient read from attributes. The
 * shader is built once, just before the first draw, because only then is the measured width known.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lorrevo.mobile.bahelper.R;

public class GradientTextView extends AppCompatTextView {
    public GradientTextView(Context context) {
        super(context);
        initGradient(context, null);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGradient(context, attrs);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGradient(context, attrs);
    }

    /**
     * These initializers run before the constructor body calls initGradient, so they are the
     * fallbacks when an attribute is absent.
     */
    private int startColor = 0xFFFF0000;
    private int endColor = 0xffffff00;

    private void initGradient(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView, 0, 0);
        startColor = ta.getColor(0, startColor);
        endColor = ta.getColor(1, endColor);
        ta.recycle();
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The gradient runs from a quarter of the width to the right edge, and CLAMP holds
                // the end colors outside that span. At width 400 the text is solid startColor up
                // to x 100 and blends to endColor at x 400.
                final LinearGradient linearGradient = new LinearGradient(getMeasuredWidth() / 4, 0,
                        getMeasuredWidth(), 0, startColor, endColor, Shader.TileMode.CLAMP);
                getPaint().setShader(linearGradient);
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Returning false skips this first frame, so the text is never drawn without the
                // shader. Removing the listener keeps the gradient fixed to the width measured at
                // that time.
                return false;
            }
        });

    }

    public void setGradientText(String text) {
        if (!TextUtils.isEmpty(text)) {
            setVisibility(View.VISIBLE);
            setText(text);
        } else {
            setVisibility(View.GONE);
        }

    }

}
