/*
 * Lets the user edit a nickname and save it to the server. The caller passes the current name as
 * an Intent extra. initData puts that name in the edit box, shows a live character count through
 * the TextWatcher callbacks and requests the soft keyboard after a delay. The save action checks
 * for a network and non-empty text, shows a loading dialog and sends the request with this
 * activity as callback. onSuccess writes the new name into the cached user info and returns it to
 * the caller; failure or error only clears the loading dialog and shows a toast.
 */
package com.lorrevo.mobile.bahelper.ui.activity.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class PersonalNameActivity extends BaseActivity implements TextWatcher, HttpEngine.CallBack {

    @BindView(R.id.edt_persional_name)
    public EditText edtPersionalName;
    @BindView(R.id.edt_persional_name_ex_number)
    public TextView edtPersionalNameExNumber;

    private CharSequence temp;

    private int maxLength = 20;
    private int selectionStart;
    private int selectionEnd;
    private String nickName;

    /**
     * 跳转方法，主要是传递参数
     *
     * @param activity 调用者的Activity
     * @param nickName 昵称
     */
    public static void launch(Activity activity, String nickName) {
        Intent intent = new Intent(activity, PersonalNameActivity.class);
        intent.putExtra("nickName", nickName);
        // The caller receives request code 1 in onActivityResult; a successful save comes back as
        // RESULT_OK with the new name under the "name" extra.
        activity.startActivityForResult(intent, 1);
    }


    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_persional_name;
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.personal_nickname_tv);
        setRightText2(R.string.personal_nickname_preservation);
        setRightColor2(R.color.common_green);
        // The watcher is attached before setText, so setting the initial nickname already fills
        // the count label.
        edtPersionalName.addTextChangedListener(this);
        nickName = getIntent().getStringExtra("nickName");
        edtPersionalName.setText(nickName);
        edtPersionalName.setFocusable(true);
        edtPersionalName.setFocusableInTouchMode(true);
        edtPersionalName.requestFocus();
        // 延迟弹出软键盘
        final Timer timer = new Timer();
        // The task runs once on the Timer's own thread after 500 ms; cancelling inside run ends
        // that timer thread after this single run.
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) edtPersionalName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(edtPersionalName, 0);
            }

        }, 500);
    }

    @Override
    protected void handleRightClick() {
        // The right toolbar action closes the screen without saving or setting a result, so the
        // caller gets no RESULT_OK.
        finish();
    }

    @Override
    protected void handleLeftClick() {
        // Saving happens only with a network connection and non-empty text; each failed check
        // shows its own toast and sends nothing. TextUtils.isEmpty checks length only, so text
        // made of spaces still gets sent.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(edtPersionalName.getText().toString())) {
                setLoadingVisible(LoadingUiType.DIALOGTOAST, true);
                // isPrivilegedUser() picks the request path: PersonalRequest when true, CpsBiz
                // otherwise. Both receive this activity as the callback.
                if (isPrivilegedUser()) {
                    PersonalRequest.updateNickName(edtPersionalName.getText().toString(), this);
                } else {
                    CpsBiz.updateNickName(edtPersionalName.getText().toString(), this);
                }
            } else {
                showToastShort(R.string.personal_nickname_tv_toast);
            }
        } else {
            showToastShort(R.string.network_error);
        }
    }

    @Override
    protected void reloadData() {

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Keeps the text as it was before each edit in temp.
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = edtPersionalName.getSelectionStart();
        selectionEnd = edtPersionalName.getSelectionEnd();
        // The label shows the raw char count, e.g. typing "abc" shows "3". Length counts UTF-16
        // units, so a character outside the Basic Multilingual Plane counts as 2.
        int length = s.length();
        edtPersionalNameExNumber.setText(String.valueOf(length));

    }

    @Override
    public void onSuccess(BaseBean response, Object object) {
        clearLoading(LoadingUiType.DIALOGTOAST);
        showToastShort(R.string.personal_data_nine_toast_s);
        // The cached user info is updated from the edit box text, not from the response, and then
        // stored back through UserInfoManager.
        PersonalDataBean personalDataBean = UserInfoManager.getInstance().getUserInfo();
        personalDataBean.setNick_name(edtPersionalName.getText().toString());
        UserInfoManager.getInstance().setUserInfo(personalDataBean);
        setResult(RESULT_OK, new Intent().putExtra("name", edtPersionalName.getText().toString()));
        finish();
    }

    @Override
    public void onFailure(BaseBean response) {
        // On a failure response the screen stays open with the typed text, so saving can be tried
        // again.
        clearLoading(LoadingUiType.DIALOGTOAST);
        showToastShort(R.string.personal_data_nine_toast_f);
    }

    @Override
    public void onError(Exception exception) {
        // An exception is handled the same way as a failure response: the loading dialog is
        // cleared and the same toast is shown.
        clearLoading(LoadingUiType.DIALOGTOAST);
        showToastShort(R.string.personal_data_nine_toast_f);
    }

}
