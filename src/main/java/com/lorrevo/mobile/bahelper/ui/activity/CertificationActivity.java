/*
 * Shows the user's identity-verification status and bank-card status, and opens the matching web
 * form when a row is tapped. Each onResume calls onCameraClick, which requests the bank card and,
 * unless the user type is 1, the real-name status. The two requests run independently and each
 * callback fills its own text view. onViewClicked reads the certified flag to avoid reopening the
 * identity form; only a verified real-name response sets that flag.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.datamodellib.constant.Constant;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsCardBean;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsRealNameBean;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;

/**
 * 认证（身份证和银行卡）
 */
public class CertificationActivity extends BaseActivity {

    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.rl_real_name)
    View rlRealName;
    /**
     * Reset to false at the start of each real-name request and set to true only by status 2.
     */
    private boolean certified = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, CertificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_certification;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.certification_withdrawal);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void onCameraClick() {
        // User type 1 gets no identity row: the row and its divider are hidden and only the bank
        // card is loaded.
        if (getUserType() == 1) {
            rlRealName.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            loadBankCard();
        } else {
            loadBankCard();
            onTakePhotoOrAlbum();
        }
    }

    @Override
    protected void onResume() {
        // Loading here rather than in initData refreshes both rows each time the screen returns to
        // the foreground, for example after one of the web forms.
        super.onResume();
        onCameraClick();
    }

    @Override
    protected void handleRightClick() {
        finish();
    }

    @Override
    protected void handleLeftClick() {
    }

    @Override
    protected void reloadData() {
    }

    private void onTakePhotoOrAlbum() {
        // Cleared before the response arrives, so a tap during loading still opens the identity
        // form.
        certified = false;
        CpsBiz.getRealName(new HttpEngine.CallBack() {
            @Override
            public void onSuccess(BaseBean bean, Object entity) {
                if (entity != null && entity instanceof CpsRealNameBean) {
                    showRealNameStatus((CpsRealNameBean)entity);
                }
            }

            @Override
            public void onFailure(BaseBean bean) {
                // Shows the server's message from the failed response; the text view keeps what it
                // showed before.
                showToastLong(bean.getMsg());
            }

            @Override
            public void onError(Exception e) {
                showToastShort(R.string.default_error_request);
            }
        });
    }

    private void showRealNameStatus(CpsRealNameBean bean) {
        // Statuses 0, 1 and 3 each set their own string resource; only 2 marks the user certified
        // and shows the name and the identity number on two lines. Any other value leaves the text
        // unchanged.
        switch (bean.getVerifiedStatus()) {
            case 0:
                tvRealName.setText(R.string.to_certification);
                break;
            case 1:
                tvRealName.setText(R.string.wait_certification);
                break;
            case 2:
                certified = true;
                tvRealName.setText(bean.getRealName() + "\n" + bean.getIdentityCard());
                break;
            case 3:
                tvRealName.setText(R.string.certification_fail);
                break;
        }
    }

    private void loadBankCard() {
        CpsBiz.getBankCard(new HttpEngine.CallBack() {
            @Override
            public void onSuccess(BaseBean bean, Object entity) {
                if (entity != null && entity instanceof CpsCardBean) {
                    showBankCard((CpsCardBean)entity);
                }
            }

            @Override
            public void onFailure(BaseBean bean) {
                showToastLong(bean.getMsg());
            }

            @Override
            public void onError(Exception e) {
                showToastShort(R.string.default_error_request);
            }
        });
    }

    private void showBankCard(CpsCardBean bean) {
        // With no account number the row shows the to_fill_card string; otherwise it shows the
        // bank name and the account number on two lines.
        if (!TextUtils.isEmpty(bean.getBankAccountNumbers())) {
            tvCard.setText(bean.getBankName() + "\n" +bean.getBankAccountNumbers());
        } else {
            tvCard.setText(R.string.to_fill_card);
        }
    }

    @OnClick({R.id.rl_real_name, R.id.rl_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_real_name:
                // An already verified user is not sent to the identity form again; the bank-card
                // form opens on every tap.
                if (!certified) {
                    // The page address is the configured URL with the user's access token appended
                    // as plain text.
                    WebViewActivity.startWebView(this, Constant.getNameAuthenticationUrl() + UserCenter.getAccessToken());
                }
                break;
            case R.id.rl_bank_card:
                WebViewActivity.startWebView(this, Constant.getBankAuthenticationUrl() + UserCenter.getAccessToken());
                break;
        }
    }
}
