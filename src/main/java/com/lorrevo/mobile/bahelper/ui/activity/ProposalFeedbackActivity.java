/*
 * Lets the user type feedback and submit it. initData sets the title and right-side text,
 * registers the activity as a watcher of the input so afterTextChanged keeps the counter equal to
 * the text length, and asks UserInfoManager for fresh user info. handleLeftClick checks the
 * network and that the text is not empty, shows a loading dialog and calls
 * PersonalRequest.addFeedback with this activity as the callback. onSuccess, onFailure and onError
 * each clear that dialog.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;

public class ProposalFeedbackActivity extends BaseActivity implements TextWatcher, HttpEngine.CallBack {


    @BindView(R.id.proposal_feedback_ex_number)
    public TextView proposalFeedbackExNumber;
    @BindView(R.id.proposal_feedback_et)
    public EditText proposalFeedbackEt;

    /**
     * Starts the screen with no extras, and no result is returned to the caller.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ProposalFeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_proposal_feedback;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.proposal_feedback_tv);
        setRightText2(R.string.proposal_feedback_submit);
        setRightColor2(R.color.common_blue);
        // Every change to the text, including the clear done by onClickMode, runs afterTextChanged
        // and refreshes the counter.
        proposalFeedbackEt.addTextChangedListener(this);

        //需要刷新用户信息
        UserInfoManager.getInstance().getUserInfoOrLoad(true);
    }

    @Override
    protected void handleRightClick() {
        // The right action closes the screen without sending anything.
        finish();
    }

    @Override
    protected void handleLeftClick() {
        hideKeyboard();
        String content = proposalFeedbackEt.getText().toString();
        // The network is checked before the content, so with no connection an empty field shows
        // the network error, not the empty-text prompt.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToastShort(R.string.network_error);
        } else if (TextUtils.isEmpty(content)) {
            // Only truly empty text is rejected; whitespace-only content such as "  " passes
            // TextUtils.isEmpty and is sent.
            showToastLongRes(R.string.proposal_feedback_ex_toast);
        } else {
            setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
            // Stays null when no user info is cached yet, and addFeedback is then called with a
            // null phone number.
            String phoneNum = null;
            if (UserInfoManager.getInstance().getUserInfo() != null) {
                phoneNum = UserInfoManager.getInstance().getUserInfo().getLogin_mobile();
            }
            PersonalRequest.addFeedback(phoneNum, content, this);
        }

    }

    @Override
    protected void reloadData() {

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts the UTF-16 chars of the whole text, so typing "hello" shows "5"; no limit is
        // enforced here.
        int length = s.length();
        proposalFeedbackExNumber.setText(length + "");
    }


    @OnClick(R.id.proposal_feedback_close)
    public void onClickMode() {
        // Setting empty text triggers afterTextChanged, so the counter also drops to "0".
        proposalFeedbackEt.setText("");
    }

    @Override
    public void onSuccess(BaseBean bean, Object requestId) {
        clearLoading(LoadingUiType.DIALOGTOAST);
        showToastLongRes(R.string.proposal_feedback_suess);
        // The screen closes only after a successful response; on failure or error the typed text
        // stays so the user can retry.
        finish();
    }

    @Override
    public void onFailure(BaseBean bean) {
        clearLoading(LoadingUiType.DIALOGTOAST);
        // Shows the message carried by the failed response.
        showToastLong(bean.getMsg());
    }

    @Override
    public void onError(Exception e) {
        // Only hides the loading dialog; no message is shown for an exception.
        clearLoading(LoadingUiType.DIALOGTOAST);
    }
}
