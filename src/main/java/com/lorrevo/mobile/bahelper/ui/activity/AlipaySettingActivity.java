/*
 * Screen for entering an Alipay account, name and id in three text fields filled in by the view
 * binder. The save button is wired to onSaveClicked, and the right-click handler closes the
 * screen.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;

public class AlipaySettingActivity extends BaseActivity {
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;

    /**
     * Launches this screen from any context; no extras are passed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AlipaySettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_alipay_setting;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle(R.string.alipay_account);
    }

    @Override
    protected void handleRightClick() {
        // A right click just finishes the activity.
        finish();
    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void reloadData() {

    }

    @OnClick(R.id.btn_save)
    public void onSaveClicked() {
    }

}
