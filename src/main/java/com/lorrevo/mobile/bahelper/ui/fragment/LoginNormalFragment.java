/*
 * Runs the customer login screen, which uses a phone number and an SMS code and sends its captcha
 * request and login through CpsBiz. onViewClicked handles the send button, the action button and
 * the agreement icon. After the icon toggle it validates only the phone and checks the network. It
 * then either requests a code or, once the required fields and consent pass, logs in. On success
 * it stores a normalized role and the user session, then replaces the login activity with the home
 * page; loading feedback goes through a BaseListActivity host.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.graphics.Color;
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
import com.lorrevo.mobile.bahelper.common.avtivities.BaseListActivity;
import com.lorrevo.mobile.bahelper.common.frament.BaseFragment;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;
import com.lorrevo.mobile.bahelper.datamodellib.login.UserBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;
import com.lorrevo.mobile.bahelper.ui.widgets.CountDownButton;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;
import com.lorrevo.mobile.bahelper.utils.SpanUtil;
import com.lorrevo.mobile.bahelper.utils.TextValidateUtil;
import com.lorrevo.mobile.bahelper.utils.WSSettingUtils;
import com.lorrevo.mobile.bahelper.widget.ClearableEditText;

import java.util.ArrayList;

/**
 * 顾客登录
 */
public class LoginNormalFragment extends BaseFragment {

    private static final String logTag = LoginNormalFragment.class.getSimpleName();
    @BindView(R.id.login_send_btn)
    CountDownButton sendV;
    @BindView(R.id.login_phone_number_container)
    ClearableEditText phoneV;
    @BindView(R.id.login_message_code_container)
    ClearableEditText messageV;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_agreement)
    ImageView ivAgreement;

    public static LoginNormalFragment newInstance() {
        LoginNormalFragment fragment = new LoginNormalFragment();

        return fragment;
    }

    //==============================================================================================
    // fragment 生命周期
    //==============================================================================================

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_login_normal;
    }

    @Override
    protected void initData() {
        // Clears the container background so that the host's background shows behind the form.
        getContainerLayout().setBackgroundColor(ContextCompat.getColor(getActivity(), android.R.color.transparent));

        //显示协议
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod makes the link spans tappable, and the transparent highlight removes
        // the box drawn behind a pressed link.
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        // These URL getters differ from the ones the employee fragment uses. The list goes to
        // SpanUtil, in order, with the login_agreement text.
        ArrayList<String> urls = new ArrayList<>();
        urls.add(Constant.getTopicPage2Url());
        urls.add(Constant.getTopicPage4Url());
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
    @OnClick({R.id.login_send_btn, R.id.login_action_btn, R.id.iv_agreement})
    public void onViewClicked(final View view) {
        //所有先校验再进行操作的事先必须校验要校验的内容
        //即使没有内容也可以获取到：“N/A”的校验结果

        if (view.getId() == R.id.iv_agreement) {
            // Toggling needs no input, so it returns before validation. The selected state is the
            // consent the login branch checks.
            ivAgreement.setSelected(!ivAgreement.isSelected());
            return;
        }

        // Only the phone is validated up front. A format failure has already shown a toast in
        // validateText, so this returns without another message.
        final String phone = validateText(phoneV);
        //check phone number
        if (!TextValidateUtil.isAvailable(phone)) {
            return;
        }

        //check network
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            // The network is checked only after the phone passes, so format errors are reported
            // even while offline.
            showToast(R.string.login_tip_network_error);
            return;
        }
        switch (view.getId()) {
            case R.id.login_send_btn:
                // Sending a code needs just the phone. The code field and the agreement are not
                // consulted.
                showLoading();
                CpsBiz.sendCaptcha(phone, new HttpEngine.CallBack() {
                    @Override
                    public void onSuccess(BaseBean baseCpsBean, Object o) {
                        // hideLoading runs before the detach check. With no activity attached, its
                        // instanceof test fails and it does nothing.
                        hideLoading();
                        // A late reply after the fragment has left its activity skips the toast
                        // and the countdown.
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
                        // Shows the server message when present. A null bean or an empty message
                        // gets the generic network error.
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
            case R.id.login_action_btn:
                //判断必填项
                if (!checkRequiredFields()) {
                    break;
                }
                // Required fields are checked first and consent second. Either failing shows a
                // toast and sends nothing.
                if (!ivAgreement.isSelected()) {
                    showToast(R.string.login_edit_error_tip_agreement);
                    break;
                }
                // The code has no format rule in validateText, so it goes to CpsBiz.login as
                // typed, or as "N/A" when empty.
                final String message = validateText(messageV);
                //request
                showLoading();
                CpsBiz.login(phone, message, new HttpEngine.CallBack<UserBean>() {
                    @Override
                    public void onSuccess(BaseBean baseCpsBean, UserBean userResponse) {
                        hideLoading();
                        if (userResponse != null) {
                            //为用户绑定用户类型
                            int type = userResponse.role;
                            // Unknown roles default to 2 here rather than to 1. For example, role
                            // 0 is stored as 2, while role 1 stays 1.
                            if (type != 1
                                    && type != 3
                                    && type != 2
                                    ) {//所有的都不是
                                type = 2;//默认类型
                            }
                            // The role is saved under "user_type", then UserCenter.login records
                            // id, token and alias. A null userResponse skips both, but navigation
                            // still follows.
                            WSSettingUtils.setInt("user_type", type);
                            UserCenter.login(userResponse.userId, userResponse.accessToken, userResponse.alias);
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        // finish() only schedules teardown, so getActivity() stays usable for
                        // starting the home page.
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
                        // An exception carries no server text, so only the generic error is shown.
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
        // "N/A" stands for an empty field, and a name or phone that fails its check shows a toast
        // and is reset to it. A field with no matching case, such as the code field, is returned
        // as typed ("4821" stays "4821").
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
     * Calls showLoadingPrompt only when the host is a BaseListActivity. Other hosts and a detached
     * fragment get nothing.
     */
    private void showLoading() {
        if (getActivity() instanceof BaseListActivity) {
            ((BaseListActivity) getActivity()).showLoadingPrompt();
        }
    }

    /**
     * Ends loading by calling showEmptyPrompt on the same host type, and does nothing otherwise.
     */
    private void hideLoading() {
        if (getActivity() instanceof BaseListActivity) {
            ((BaseListActivity) getActivity()).showEmptyPrompt();
        }
    }

    /**
     * Fails only if the phone or code field's getText() returns null, and then shows a toast.
     * Empty text passes.
     */
    private boolean checkRequiredFields() {
        if (phoneV.getText() == null
                || messageV.getText() == null
                ) {
            showToast(R.string.login_edit_error_tip_lack_necessary_information);
            return false;
        } else {
            return true;
        }
    }
}
