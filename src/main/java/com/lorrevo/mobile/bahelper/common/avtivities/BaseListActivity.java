/*
 * Builds list screens from activity_base: an optional top bar, a pull-to-refresh content container
 * holding the subclass's layout, and an optional bottom bar stub. A three-entry barModes array
 * controls, in order, the top bar, the bottom bar and the refresh/load-more behaviour, and
 * subclasses may change it through configureBarModes. Pull gestures end in the onRefresh and
 * onLoadMore hooks, while applyRefreshMode and releaseRefreshMode swap the PtrEndHelper header and
 * footer under a pagingStarted guard. A data prompt shows loading and error states, and it is
 * published as the shared DefaultDataPrompt instance while the activity is resumed.
 */
package com.lorrevo.mobile.bahelper.common.avtivities;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.lorrevo.log.Log;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.NetworkUtils;
import com.lorrevo.mobile.refresh.PtrDefaultHandler2;
import com.lorrevo.mobile.refresh.PtrFrameLayout;

public abstract class BaseListActivity extends AppCompatActivity {

    @SuppressWarnings("unused")
    protected static final int MODE_REFRESH_LOAD_MORE = 3;
    @SuppressWarnings("unused")
    protected static final int MODE_REFRESH_FULL = 4;
    @SuppressWarnings("unused")
    protected static final int MODE_NONE = 0;
    protected static final int MODE_ONE = 1;
    protected static final int MODE_TWO = 2;

    protected static final int BAR_ONE = 1;
    protected static final int BAR_TWO = 2;

    private static final String LOG_TAG = BaseListActivity.class.getSimpleName();

    /**
     * Indexes: 0 is the top bar, 1 the bottom bar, 2 the refresh mode. For the bars, MODE_NONE
     * skips them, MODE_TWO lays the content out beside them, and MODE_ONE includes them without a
     * layout rule.
     */
    private int[] barModes = {MODE_TWO, MODE_TWO, MODE_ONE};
    protected PtrFrameLayout refreshLayout;
    private View topBarView;
    protected PtrEndHelper pullHelper;
    protected IDataPromptable dataPrompt;

    /**
     * True once applyRefreshMode has set up the header and footer. It blocks reapplying them until
     * releaseRefreshMode clears it.
     */
    private boolean pagingStarted;
    private boolean loadMoreEnabled = true;

    /**
     * Receives the default array and may return a changed one. It must keep at least three
     * entries, because onCreate and the refresh code read indexes 0 to 2. For example, {MODE_NONE,
     * MODE_NONE, MODE_REFRESH_FULL} gives no bars and no refresh or load-more callbacks.
     */
    protected int[] configureBarModes(int[] rawModes) {
        return rawModes;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        barModes = configureBarModes(barModes);
        if (barModes[0] != MODE_NONE) {
            // top bar
            ViewStub topBarStub = ButterKnife.findById(this, R.id.base_stub_top_bar);
            topBarStub.setLayoutResource(getTopBarLayoutRes());
            topBarView = topBarStub.inflate();
            onTopBarInflated(topBarView);
        }

        // content
        refreshLayout = ButterKnife.findById(this, R.id.base_content_container);
        pullHelper = new PtrEndHelper(refreshLayout);
        ViewStub contentStub = ButterKnife.findById(this, R.id.base_stub_content);
        int contentLayoutRes = getContentLayoutRes();
        // A layout id of 0 or less throws IllegalArgumentException, so every subclass must return
        // a real layout.
        if (contentLayoutRes <= 0) {
            throw new IllegalArgumentException("layout resource #id " + contentLayoutRes + " is invalid");
        }
        contentStub.setLayoutResource(contentLayoutRes);

        View content = contentStub.inflate();
        refreshLayout.setContentView(content);
        // Hiding the prompt reapplies the refresh mode. This restores the header and footer that
        // showNetworkError took away through releaseRefreshMode.
        setDataPrompt(new DefaultDataPrompt(content) {
            @Override
            public void hidePrompt() {
                super.hidePrompt();
                applyRefreshMode();
            }
        });

        // This must run after pullHelper exists, because applyRefreshMode uses it immediately.
        setupRefresh(refreshLayout);

        if (barModes[1] != MODE_NONE) {
            ViewStub bottomBarStub = ButterKnife.findById(this, R.id.base_stub_bottom_bar);
            // The base class only passes the stub to the hook; inflating it is left to the
            // subclass.
            onBottomBarStubReady(bottomBarStub);
        }

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
        // Only MODE_TWO adds a RelativeLayout rule. In any other mode the container keeps the
        // position given by activity_base.
        if (barModes[0] == MODE_TWO) {
            contentParams.addRule(RelativeLayout.BELOW, R.id.base_top_bar);
        }
        if (barModes[1] == MODE_TWO) {
            contentParams.addRule(RelativeLayout.ABOVE, R.id.base_bottom_bar);
        }

        ButterKnife.bind(this);
        try {
            Bus.getInstance().register(this);
        } catch (Exception e) {
            Log.f(LOG_TAG, "oh!no!!wtf, ButterKnife goes wrong!!");
        }

        onContentReady(content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The prompt instance is static and shared, so the most recently resumed list activity
        // owns it. onPause clears it.
        DefaultDataPrompt.setInstance(dataPrompt);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DefaultDataPrompt.clearInstance();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Bus.getInstance().unregister(this);
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("UnusedParameters")
    protected void onTopBarInflated(View inflatedBarView) {

    }

    @SuppressWarnings("UnusedParameters")
    protected void onContentReady(View content) {

    }

    protected void onBottomBarStubReady(ViewStub stub) {

    }

    protected abstract @LayoutRes
    int getContentLayoutRes();

    protected @LayoutRes
    int getTopBarLayoutRes() {
        return R.layout.custom_toolbar;
    }

    protected void setupRefresh(PtrFrameLayout refreshLayout) {
        applyRefreshMode();

        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The gesture check from PtrDefaultHandler2 is passed through checkRefreshAllowed,
                // so subclasses can veto or force a refresh. Load-more below works the same way.
                boolean result = super.checkCanDoRefresh(frame, content, header);
                result = checkRefreshAllowed(result);
                return result;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                boolean result = super.checkCanDoLoadMore(frame, content, footer);
                result = checkLoadMoreAllowed(result);
                return result;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // && binds tighter than ||, so this reads (loadMoreEnabled && MODE_TWO) ||
                // MODE_ONE, or mode 3. In mode 4, onRefresh is never called.
                if (loadMoreEnabled && barModes[2] == MODE_TWO || barModes[2] == MODE_ONE
                        || barModes[2] == MODE_REFRESH_LOAD_MORE) {
                    onRefresh();
                }
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more fires only in modes 1 and 3. It re-enables load-more before calling
                // onLoadMore.
                if (barModes[2] == MODE_REFRESH_LOAD_MORE || barModes[2] == MODE_ONE) {
                    setLoadMoreEnabled(true);
                    onLoadMore();
                }
            }
        });
    }

    protected void applyRefreshMode() {
        if (!pagingStarted) {
            pullHelper.release();

            // Modes 4 and 2 show an empty header, so pull-to-refresh shows no indicator. Modes 1
            // and 2 show a no-more footer, and mode 3 an empty footer. Any other value leaves the
            // helper released.
            switch (barModes[2]) {
                case MODE_REFRESH_FULL:
                    pullHelper.showEmptyHeader();
                    pullHelper.showEmptyFooter();
                    break;
                case MODE_REFRESH_LOAD_MORE:
                    pullHelper.showMaterialHeader();
                    pullHelper.showEmptyFooter();
                    break;
                case MODE_ONE:
                    pullHelper.showMaterialHeader();
                    pullHelper.showNoMoreFooter();
                    break;
                case MODE_TWO:
                    pullHelper.showEmptyHeader();
                    pullHelper.showNoMoreFooter();
                    break;
                default:
                    break;
            }

            pagingStarted = true;
        }
    }

    protected void releaseRefreshMode() {
        if (pagingStarted) {
            pullHelper.release();

            // Modes 1, 2 and 3 fall back to an empty header and footer. Mode 4 and unknown modes
            // stay released with no header or footer set again.
            switch (barModes[2]) {
                case MODE_REFRESH_LOAD_MORE:
                case MODE_ONE:
                case MODE_TWO:
                    pullHelper.showEmptyHeader();
                    pullHelper.showEmptyFooter();
                    break;
                default:
                    break;
            }

            pagingStarted = false;
        }
    }

    protected void setDataPrompt(IDataPromptable dataPrompt) {
        this.dataPrompt = dataPrompt;
    }

    public void showLoadingPrompt() {
        // dataPrompt is set in onCreate, so calling this before onCreate, or after a subclass sets
        // a null prompt, throws a NullPointerException.
        dataPrompt.showLoading();
    }

    public void showEmptyPrompt() {
        dataPrompt.hideLoading();
    }

    protected void showToastRes(@StringRes int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showToastText(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected void showNetworkError() {
        if (dataPrompt != null) {
            // Shows the 404 drawable with a null first argument and 2 as the last one, then drops
            // the refresh header and footer until the prompt is hidden again.
            dataPrompt.showPrompt(
                    null,
                    getResources().getDrawable(R.drawable.bg_page_404),
                    2);
        }
        releaseRefreshMode();
    }

    protected void showRetryPrompt() {
        if (dataPrompt != null) {
            dataPrompt.showNetworkError(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry click does nothing while NetworkUtils reports no network,
                            // and when the network is available it calls onLoadMore rather than
                            // onRefresh.
                            if (NetworkUtils.isNetworkAvailable(getBaseContext())) {
                                onLoadMore();
                            }
                        }
                    });
        }
    }

    protected void onRefresh() {

    }

    protected void onLoadMore() {

    }

    protected void setLoadMoreEnabled(boolean enabled) {
        // Acts only when the value actually changes, so repeated calls with the same value never
        // reach the mode check below.
        if (loadMoreEnabled != enabled) {
            loadMoreEnabled = enabled;
            if (loadMoreEnabled) {
                enableLoadMore();
            } else {
                disableLoadMore();
            }
        }
    }

    protected void disableLoadMore() {
        // Modes 3 and 4 (MODE_REFRESH_LOAD_MORE and MODE_REFRESH_FULL) are above MODE_TWO, so
        // changing load-more in them throws IllegalStateException.
        if (barModes[2] > MODE_TWO) {
            throw new IllegalStateException("load more not supported in your page");
        }
        pullHelper.setNoMore(true);
    }

    protected void enableLoadMore() {
        if (barModes[2] > MODE_TWO) {
            throw new IllegalStateException("load more not supported in your page");
        }
        pullHelper.setNoMore(false);
    }

    protected boolean checkRefreshAllowed(boolean result) {
        return result;
    }

    protected boolean checkLoadMoreAllowed(boolean result) {
        return result;
    }
}
