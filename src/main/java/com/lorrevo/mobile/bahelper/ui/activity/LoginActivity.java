/*
 * Login screen with two swipeable pages, one for LoginEmployeesFragment and one for
 * LoginNormalFragment, chosen by swiping or by tapping the two tab labels. initViews first sets up
 * keyboard dismissal for taps outside the inputs. It then calls onCameraClick, which installs the
 * adapter and a page listener that keeps the tab highlight in step with the visible page. Tab taps
 * go through onClick to selectTab, which only moves the pager, so the highlight follows from the
 * page listener.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.ui.fragment.LoginEmployeesFragment;
import com.lorrevo.mobile.bahelper.ui.fragment.LoginNormalFragment;
import com.lorrevo.mobile.bahelper.ui.listener.EggShellClickListener;
import com.lorrevo.mobile.bahelper.widget.AdjustViewPager;
import com.lorrevo.mobile.social.StatUtil;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    private static final int TAB_YES = 0;
    private static final int TAB_NO = 1;

    /**
     * Launches without FLAG_ACTIVITY_NEW_TASK, so the context must be an Activity, as the
     * parameter type requires.
     */
    public static void start(Activity context) {
        startWithFlag(context, false);
    }

    public static void startWithFlag(Context context, boolean singleTop) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (singleTop) {
            //如果context不是activity，需要添加该flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        // The event is recorded after startActivity returns, on every launch through either entry
        // point.
        StatUtil.recordEvent("10001");
    }

    @BindView(R.id.tv_tab_yes)
    TextView tvTabYes;
    @BindView(R.id.tv_tab_no)
    TextView tvTabNo;
    @BindView(R.id.view_pager)
    AdjustViewPager viewPager;

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        // The pager's parent covers the empty area around the form, so taps there dismiss the
        // keyboard.
        View emptyV = (View) viewPager.getParent();
        emptyV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        emptyV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the touch unconsumed, so the click listener above and
                // other views still receive it.
                return false;
            }
        });
        View eggShell = ButterKnife.findById(this, R.id.egg_shell_v);
        eggShell.setOnClickListener(new EggShellClickListener());

        onCameraClick();

    }

    private void onCameraClick() {

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Position 0 is the first tab label and any other position the second; with
                // getCount of 2, only 0 and 1 occur.
                return position == 0 ? LoginEmployeesFragment.newInstance()
                        : LoginNormalFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one label is selected per page, e.g. swiping to page 1 clears tvTabYes
                // and selects tvTabNo.
                tvTabYes.setSelected(position == 0);
                tvTabNo.setSelected(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Set directly because the pager already shows page 0, so selectTab(0) is no page change
        // and the listener is not called for it.
        tvTabYes.setSelected(true);
        selectTab(0);
    }

    @OnClick({R.id.tv_tab_yes, R.id.tv_tab_no})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_yes:
                selectTab(0);
                break;
            case R.id.tv_tab_no:
                selectTab(1);
                break;
            default:
                break;
        }
    }

    private void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void handleRightClick() {
    }

    @Override
    protected void handleLeftClick() {
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void reloadData() {
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // The decor view's window token targets the whole activity window, so the keyboard
            // closes whichever field has focus.
            inputManager.hideSoftInputFromWindow(getWindow().
                    getDecorView().getWindowToken(), 0);
        }
    }


}
