/*
 * Runs the employee login screen: it collects name, employee id, phone and SMS code, requests a
 * code or logs in through LoginBiz, then stores the session and opens the home page. onViewClicked
 * is the single entry for bound taps. It toggles the agreement icon, then validates name, phone
 * and employee id in that order and checks the network before either request. validateText turns
 * each field into its text or the "N/A" placeholder, and shows its own toast when a name or phone
 * fails its format check. showLoading and hideLoading bracket each request on a BaseActivity host.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.frament.BaseFragment;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.lorrevo.mobile.bahelper.datamodellib.login.LoginBiz;
import com.lorrevo.mobile.bahelper.datamodellib.login.UserBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;
import com.lorrevo.mobile.bahelper.ui.activity.LoginHelpActivity;
import com.lorrevo.mobile.bahelper.ui.widgets.CountDownButton;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;
import com.lorrevo.mobile.bahelper.utils.SpanUtil;
import com.lorrevo.mobile.bahelper.utils.TextValidateUtil;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;
import com.lorrevo.mobile.bahelper.widget.ClearableEditText;
import com.lorrevo.mobile.social.StatUtil;

import java.util.ArrayList;

/**
 * 员工登录
 *
 */

public class LoginEmployeesFragment extends BaseFragment {
    private static final String logTag = LoginEmployeesFragment.class.getSimpleName();
    @BindView(R.id.login_send_btn)
    CountDownButton sendV;
    @BindView(R.id.login_name_container)
    ClearableEditText nameV;
    @BindView(R.id.login_employee_id_container)
    ClearableEditText employeeV;
    @BindView(R.id.login_phone_number_container)
    ClearableEditText phoneV;
    @BindView(R.id.login_message_code_container)
    ClearableEditText messageV;
    @BindView(R.id.login_help_txv)
    TextView helpV;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_agreement)
    ImageView ivAgreement;

    public static LoginEmployeesFragment newInstance() {
        LoginEmployeesFragment fragment = new LoginEmployeesFragment();
        return fragment;
    }

    //==============================================================================================
    // fragment 生命周期
    //==============================================================================================

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_login_employees;
    }

    @Override
    protected void initData() {
        // Clears the container background so that the host activity's background shows behind the
        // form.
        getContainerLayout().setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));

        //设置下划线
        helpV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //登陆帮助点击事件
        helpV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a statistics event and then opens the help activity. A View holds one
                // click listener, so this call replaces any listener set on helpV before it.
                StatUtil.recordEvent("10043");
                LoginHelpActivity.start(getActivity());
            }
        });
        //显示协议
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod lets taps reach the link spans, and the transparent highlight hides
        // the box Android draws behind a pressed link.
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        // The two URLs go to SpanUtil in list order, together with the login_agreement text, to
        // build the clickable agreement links.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(Constant.getTopicPage1Url());
        urls.add(Constant.getTopicPage3Url());
        tvAgreement.setText(SpanUtil.makeLinkSpans(getActivity(), getString(R.string.login_agreement), urls));

    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void reloadData() {

    }

    //==============================================================================================
    //
    // 控件点击事件 Listener
    //
    //==============================================================================================
    @OnClick({R.id.login_send_btn, R.id.login_action_btn, R.id.login_help_txv, R.id.iv_agreement})
    public void onViewClicked(final View view) {
        //所有先校验再进行操作的事先必须校验要校验的内容
        //即使没有内容也可以获取到：“N/A”的校验结果

        if (view.getId() == R.id.iv_agreement) {
            // Toggling needs no input, so it returns before validation. The selected state is the
            // consent that the login branch checks.
            ivAgreement.setSelected(!ivAgreement.isSelected());
            return;
        }
        if (view.getId() == R.id.login_help_txv) {

            // Help taps stop here, so they never trigger field validation or its toasts.
            return;
        }

        // When the name has a bad format, validateText has already shown a toast, so this check
        // and the phone check below return without another message.
        final String name = validateText(nameV);

        if (!TextValidateUtil.isAvailable(name)) {
            return;
        }

        final String phone = validateText(phoneV);
        if (!TextValidateUtil.isAvailable(phone)) {
            return;
        }

        // Employee id has no format rule in validateText, so its text comes back as typed ("A123"
        // stays "A123") and only an empty field becomes "N/A". The toast below is this step's only
        // feedback.
        final String employee = validateText(employeeV);

        //check fields
        if (!TextValidateUtil.isAvailable(employee)) {
            showToast(R.string.login_edit_error_tip_lack_necessary_information);
            return;
        }

        //check network
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // The network is checked after the fields, so input errors are still reported while
            // offline.
            showToast(R.string.login_tip_network_error);
            return;
        }

        switch (view.getId()) {
            case R.id.login_send_btn:
                // Sending a code needs only name, employee id and phone. The SMS code and the
                // agreement are not checked on this path.
                showLoading();
                LoginBiz.requestCaptcha(name, employee, phone, new HttpEngine.CallBack() {
                    @Override
                    public void onSuccess(BaseBean baseBean, Object o) {
                        // hideLoading runs before the detach check. When no activity is attached,
                        // its instanceof test is false and it does nothing.
                        hideLoading();
                        // The reply can arrive after the fragment has left its activity. In that
                        // case no toast is shown and the countdown is not started.
                        if (getActivity() == null) {
                            return;
                        }
                        showToast(R.string.login_tip_captcha_send_successful);
                        //开始计时
                        sendV.start();
                    }

                    @Override
                    public void onFailure(BaseBean baseBean) {
                        hideLoading();
                        // The server's message is preferred. A null bean or an empty message falls
                        // back to the generic network error.
                        if (baseBean != null && !TextUtils.isEmpty(baseBean.getMsg())) {
                            showToast(baseBean.getMsg());
                        } else {
                            showToast(R.string.network_error_tips);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // An exception carries no server message, so only the generic error is
                        // shown.
                        hideLoading();
                        showToast(R.string.network_error_tips);
                    }
                });
                break;
            case R.id.login_action_btn:
                //判断必填项
                if (!checkRequiredFields()) {
                    break;
                }
                //未同意协议不能继续
                if (!ivAgreement.isSelected()) {
                    // Consent is read from the selected state toggled at the top of this method.
                    // Without it, no request is sent.
                    showToast(R.string.login_edit_error_tip_agreement);
                    break;
                }
                // The code field has no format rule, so the typed code is sent as it is, or "N/A"
                // when the field is empty.
                final String message = validateText(messageV);
                //request
                showLoading();
                LoginBiz.login(name, employee, phone, message, new HttpEngine.CallBack<UserBean>() {
                    @Override
                    public void onSuccess(BaseBean response, UserBean bean) {
                        hideLoading();
                        if (bean != null) {
                            //为用户绑定用户类型
                            int type = bean.role;
                            // Any role other than 1, 2 or 3 is stored as 1. For example, a role of
                            // 0 or 5 becomes 1, while 3 is kept.
                            if (type != 1
                                    && type != 3
                                    && type != 2
                                    ) {//所有的都不是
                                type = 1;//默认类型
                            }
                            // The role is saved under "user_type" before UserCenter.login records
                            // the user id, access token and alias. A null bean skips both steps,
                            // but the navigation below still runs.
                            WSSettingUtils.setInt("user_type", type);
                            UserCenter.login(bean.userId, bean.accessToken, bean.alias);
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        // finish() only schedules the end of the activity, so getActivity() still
                        // returns it for starting the home page right after.
                        getActivity().finish();
                        HomePageActivity.start2(getActivity());
                    }

                    @Override
                    public void onFailure(BaseBean baseBean) {
                        hideLoading();
                        if (baseBean != null && !TextUtils.isEmpty(baseBean.getMsg())) {
                            showToast(baseBean.getMsg());
                        } else {
                            showToast(R.string.network_error_tips);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        hideLoading();
                        showToast(R.string.network_error_tips);
                    }
                });
                break;
        }
    }

    //==============================================================================================
    // 界面功能处理
    //==============================================================================================
    private String validateText(ClearableEditText edittext) {
        // Starts from the "N/A" placeholder and keeps it when the field is empty; otherwise the
        // field's full text is used. The name field passes if either the Chinese or the English
        // name check returns 0, and the phone field passes if validatePhone returns 0. A failure
        // shows its own toast and resets the result to "N/A". Any other field is returned
        // unchanged.
        String originText = "N/A";
        if (!TextUtils.isEmpty(edittext.getText())) {
            originText = edittext.getText().toString();
        }

        //对于电话号码和中文姓名 特殊验证格式处理
        switch (edittext.getId()) {
            case R.id.login_name_container:
                if (TextValidateUtil.validateChineseName(originText) == 0
                        || TextValidateUtil.validateEnglishName(originText) == 0
                        ) {
                    Log.e(logTag, "inputted name is correct");
                } else {
                    showToast(R.string.login_edit_error_tip_invalid_name_or_employee_id);
                    originText = "N/A";
                }
                break;

            case R.id.login_phone_number_container:
                if (TextValidateUtil.validatePhone(originText) == 0) {
                    Log.e(logTag, "inputted phone number is correct");
                } else {
                    showToast(R.string.login_edit_error_tip_invalid_phone_number);
                    originText = "N/A";
                }
                break;
        }

        return originText;
    }


    /**
     * Shows the DIALOGTOAST loading UI only when the host is a BaseActivity. Any other host, or a
     * detached fragment, gets no indicator.
     */
    private void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
        }
    }

    /**
     * Clears the same DIALOGTOAST type that showLoading set, and does nothing on other hosts.
     */
    private void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).clearLoading(LoadingUiType.DIALOGTOAST);
        }
    }

    /**
     * Fails only when some field's getText() returns null, and then shows the missing-information
     * toast. An empty but non-null field passes.
     */
    private boolean checkRequiredFields() {
        if (nameV.getText() == null
                || employeeV.getText() == null
                || phoneV.getText() == null
                || messageV.getText() == null
                ) {
            showToast(R.string.login_edit_error_tip_lack_necessary_information);
            return false;
        } else {
            return true;
        }
    }
}
