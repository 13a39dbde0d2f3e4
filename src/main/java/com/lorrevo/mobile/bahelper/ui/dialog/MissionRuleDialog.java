/*
 * Displays a rule description passed to the constructor in a scrollable text view, with a confirm
 * button that dismisses the dialog.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;

/**
 * 活动规则Dialog
 *
 */

public class MissionRuleDialog extends Dialog {
    @BindView(R.id.content_tv)
    TextView mContentTv;
    private String content;  // 传进来的规则描述

    public MissionRuleDialog(Context context, String data) {
        super(context, R.style.CustomDialogStyle);
        this.content = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mission_rule);
        // Must run after setContentView so the views exist; the binder fills mContentTv and wires
        // the confirm button to onClick.
        ButterKnife.bind(this, this);
        mContentTv.setText(content == null ? "" : content);  // Dialog展示说明信息
        // Unlimited lines together with ScrollingMovementMethod let long text scroll inside the
        // view's bounds instead of being cut off.
        mContentTv.setMaxLines(Integer.MAX_VALUE);// 设置Textview可垂直滚动
        mContentTv.setMovementMethod(new ScrollingMovementMethod());
    }

    @OnClick(R.id.confirm_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn: // 确认按钮
                dismiss();
                break;
            default:
                break;

        }
    }
}
