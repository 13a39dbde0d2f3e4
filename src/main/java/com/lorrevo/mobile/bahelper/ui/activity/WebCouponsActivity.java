/*
 * Runs the shared web page screen with its own header in place of the toolbar: hasToolbar returns
 * false and the layout supplies title, back, close and right icon views. initData looks up and
 * wires those views before handing on to the parent's initData, and the title and right icon
 * overrides write into them.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;

public class WebCouponsActivity extends WebViewActivity {
    private TextView titleView;
    private ImageView rightImage;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebCouponsActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_web_coupons;
    }

    @Override
    public void setTitle(int resId) {
        // Does nothing while titleView is still null, that is before initData has looked it up.
        if (titleView != null)
            titleView.setText(resId);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.titleView = (TextView) findViewById(R.id.tv_title);
        ImageButton backImage = (ImageButton) findViewById(R.id.ib_back);
        ImageButton closeImage = (ImageButton) findViewById(R.id.ib_close);
        rightImage = (ImageView) findViewById(R.id.iv_right);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back runs the same handler as a right click, while close finishes the activity
                // outright.
                handleRightClick();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLeftClick();
            }
        });
        // The header fields are set before the parent's initData runs, so any setTitle or
        // setRightIcon it triggers finds them non-null.
        super.initData(savedInstanceState);
    }

    @Override
    public void setRightIcon(int rightIconRes) {
        if (rightImage != null)
            rightImage.setImageResource(rightIconRes);
    }

    @Override
    public void setRightVisible(boolean visible) {
        if (visible) {
            rightImage.setVisibility(View.VISIBLE);
        } else {
            // Hiding uses INVISIBLE, so the icon keeps its space in the header.
            rightImage.setVisibility(View.INVISIBLE);
        }
    }

}
