/*
 * Login help form: the user enters name, employee id, store code and phone number. onViewClicked
 * checks them one at a time through validateInput before sending them with
 * LoginBiz.submitFeedback. Checking stops at the first field that fails, so at most one field's
 * check runs its toasts per tap. A loading prompt is shown while the request runs and each outcome
 * clears it; success also closes the screen.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseListActivity;
import com.lorrevo.mobile.bahelper.datamodellib.login.LoginBiz;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.utils.TextValidateUtil;
import com.lorrevo.mobile.bahelper.widget.ClearableEditText;
import com.lorrevo.mobile.bahelper.widget.TitleBar;
import com.lorrevo.mobile.refresh.PtrFrameLayout;
import com.lorrevo.mobile.social.StatUtil;

/**
 * 登录帮助界面
 */
public class LoginHelpActivity extends BaseListActivity {

    private static final String TAG = "LoginHelpActivity";

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginHelpActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.login_help_name_edit)
    ClearableEditText nameV;

    @BindView(R.id.login_help_employee_id_edit)
    ClearableEditText employeeV;

    @BindView(R.id.login_help_store_edit)
    ClearableEditText storeV;

    @BindView(R.id.login_help_phone_number_edit)
    ClearableEditText phoneV;

    /**
     * Fills the first three entries of the given array and returns the same array, so the caller
     * must pass an array of length at least three.
     */
    @Override
    protected int[] configureBarModes(int[] barModes) {
        barModes[0] = 2;
        barModes[1] = 0;
        barModes[2] = 4;
        return barModes;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_login_help;
    }

    @Override
    protected void onTopBarInflated(View topView) {
        TitleBar titleBar = (TitleBar) topView;
        titleBar.setTitleBarViewBgColor(Color.TRANSPARENT);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setTitle(R.string.login_help_title_text);
        titleBar.setLeftImage(R.drawable.custom_titlebar_whtie_selector);
        titleBar.setDividerStatus(false);
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    protected void setupRefresh(PtrFrameLayout ptrFrameLayout) {
        // With the refresh layout transparent, the login_bg drawable set on the window shows
        // behind the form.
        ptrFrameLayout.setBackgroundColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(R.drawable.login_bg);
        releaseRefreshMode();
    }

    @OnClick(R.id.login_help_action_btn)
    public void onViewClicked() {
        String name = validateInput(nameV);
        if (!TextValidateUtil.isAvailable(name)) {
            return;
        }
        String employeeId = validateInput(employeeV);
        if (!TextValidateUtil.isAvailable(employeeId)) {
            return;
        }
        // Phone is validated before store code, so with both wrong only the phone error appears,
        // although submitFeedback takes the store code first.
        String mobileNumber = validateInput(phoneV);
        if (!TextValidateUtil.isAvailable(mobileNumber)) {
            return;
        }
        String storeCode = validateInput(storeV);
        if (!TextValidateUtil.isAvailable(storeCode)) {
            return;
        }
        //提交信息
        showLoadingPrompt();
        // The request is sent with the strings validateInput returned, not read again from the
        // inputs; a stat event is recorded right after this call, whatever the result.
        LoginBiz.submitFeedback(name, employeeId, storeCode, mobileNumber, new HttpEngine.CallBack() {
            @Override
            public void onSuccess(BaseBean baseBean, Object tag) {
                showEmptyPrompt();
                showToastRes(R.string.login_help_tip_feedback_success);
                finish();
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                showEmptyPrompt();
                // The server's message is shown when it is non-empty, otherwise the local failure
                // text.
                showToastText(TextUtils.isEmpty(baseBean.getMsg()) ?
                        getString(R.string.login_help_tip_feedback_failed) : baseBean.getMsg());
            }

            @Override
            public void onError(Exception e) {
                showEmptyPrompt();
                showToastRes(R.string.login_tip_default_error);
            }
        });
        //统计
        StatUtil.recordEvent("10044");
    }

    private String validateInput(ClearableEditText inputV) {
        String formatForSave = "N/A";
        // Empty text becomes "N/A" before the availability check, so the check runs on that
        // placeholder rather than on an empty string.
        String input = TextUtils.isEmpty(inputV.getText()) ? formatForSave : inputV.getText().toString();
        boolean isAvailable = TextValidateUtil.isAvailable(input);
        // Here the toast is shown and the unavailable input itself is returned, so the caller's
        // own isAvailable check on the same text rejects it too.
        if (!isAvailable) {
            showToastRes(R.string.login_edit_error_tip_lack_necessary_information);
            formatForSave = input;
        } else {
            switch (inputV.getId()) {
                case R.id.login_help_name_edit:
                    //判断姓名
                    if (TextValidateUtil.validateChineseName(input) == 0
                            || TextValidateUtil.validateEnglishName(input) == 0) {
                        Log.e(TAG, "inputted name is correct");
                        formatForSave = input;
                    } else {
                        showToastRes(R.string.login_help_error_tip_name);
                    }
                    break;
                case R.id.login_help_phone_number_edit:
                    //判断手机号
                    boolean isMobileNumber = TextValidateUtil.validatePhone(input) == 0;
                    if (isMobileNumber) {
                        Log.e(TAG, "inputted phone number is correct");
                        formatForSave = input;
                    } else {
                        showToastRes(R.string.login_help_error_tip_phone);
                    }
                    break;
                // Employee id and store code only need to pass the availability check; their
                // content is returned unchanged.
                default:
                    formatForSave = input;
                    break;
            }
        }

        return formatForSave;
    }

}
