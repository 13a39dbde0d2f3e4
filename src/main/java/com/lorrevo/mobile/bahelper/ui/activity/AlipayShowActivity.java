/*
 * Shows an Alipay account, name and id in three text views and opens the settings screen when the
 * edit button is tapped. initData sets the title and writes fixed text into the three views.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;

public class AlipayShowActivity extends BaseActivity {
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.btn_edit)
    Button btnEdit;

    /**
     * Starts this screen from the given context without extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AlipayShowActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_alipay_show;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.alipay_account);
        tvAccount.setText("user@mail.example");
        tvName.setText("张三");
        tvId.setText("123456789012345678");
    }

    @Override
    protected void handleRightClick() {

    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void reloadData() {

    }

    @OnClick(R.id.btn_edit)
    public void onEditClicked() {
        // Opens the settings screen on top of this one; this activity is not finished, so going
        // back returns here.
        AlipaySettingActivity.start(this);
    }

}
