/*
 * Builds a paged, pull-to-refresh list with a search box and leaves the loading to subclasses
 * through requestData() and onSearchKeywordChanged(). A pull-down, or the automatic refresh posted
 * the first time the page becomes visible, resets pageOffset to 0, reloads the adapter and calls
 * requestData(). Reaching the end of the list sets pageOffset to the adapter's body count and
 * calls requestData() again. Pressing enter or tapping the clear button updates searchKeyword, and
 * the subclass is told only when the keyword really changes.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.adapter.MaterialContentAdapter;
import com.lorrevo.mobile.bahelper.utils.KeyBoardUtil;
import com.lorrevo.mobile.bahelper.utils.RefreshHeaderUtil;
import com.lorrevo.mobile.bahelper.widget.LoadMoreAdapter;
import com.lorrevo.mobile.bahelper.widget.LoadMoreRecycleView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public abstract class BaseListPageFragment extends BasePageFragment {
    protected static final int pageSize = 10;

    @BindView(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ib_clear)
    ImageButton ibClear;
    @BindView(R.id.list_content)
    LoadMoreRecycleView listContent;
    @BindView(android.R.id.empty)
    TextView tvEmpty;
    @BindView(R.id.base_material_search)
    RelativeLayout baseMaterialSearch;
    /**
     * Holds the index of the first item to fetch next: 0 after a refresh, otherwise the number of
     * body items already loaded.
     */
    protected int pageOffset = 0;
    /**
     * Makes sure the automatic refresh is posted only on the first onPageVisible() call, not every
     * time the page is shown again.
     */
    private boolean autoRefreshStarted = false;
    /**
     * Holds the last submitted search text, where null or empty means no search. It changes only
     * on enter or on the clear button, not on each keystroke.
     */
    private String searchKeyword = null;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_material;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setupList();

        RefreshHeaderUtil.setupRefreshHeader(ptrFrameLayout, getResources().getColor(R.color.colorPrimary));

        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull-down is allowed only when listContent is scrolled to its top, so the
                // RecyclerView is checked instead of the content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, listContent, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                pageOffset = 0;

                LoadMoreAdapter adapter = (LoadMoreAdapter) listContent.getAdapter();
                if (adapter != null) {
                    adapter.reload();
                }

                requestData();
            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The listener reacts to both key down and key up of enter. On the second event
                // the keyword equals searchKeyword, so nothing more happens.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyBoardUtil.hideKeyboard(v);

                    String newKeyword = null;
                    if (etSearch.getText() != null) {
                        newKeyword = etSearch.getText().toString();
                    }

                    // Changing from empty to non-empty text, or from one text to a different one
                    // (including empty), triggers onSearchKeywordChanged(). For example, pressing
                    // enter on "abc" again does nothing.
                    if (TextUtils.isEmpty(searchKeyword)) {
                        if (!TextUtils.isEmpty(newKeyword)) {
                            searchKeyword = newKeyword;
                            onSearchKeywordChanged();
                        }
                    } else {
                        if (!searchKeyword.equals(newKeyword)) {
                            searchKeyword = newKeyword;
                            onSearchKeywordChanged();
                        }
                    }

                    return true;
                }

                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE keeps the button's space in the layout, so the search box does not
                // shift when the text is cleared.
                if (etSearch.getText() != null && !TextUtils.isEmpty(etSearch.getText().toString())) {
                    ibClear.setVisibility(View.VISIBLE);
                } else {
                    ibClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text hides the button through the watcher, and the subclass is
                // notified only if a search was in effect.
                etSearch.setText(null);
                if (!TextUtils.isEmpty(searchKeyword)) {
                    searchKeyword = null;
                    onSearchKeywordChanged();
                }
            }
        });
    }

    private void setupList() {
        listContent.setLayoutManager(new LinearLayoutManager(getActivity()));

        listContent.setLoadMoreEnable(true);

        listContent.setLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                MaterialContentAdapter adapter = (MaterialContentAdapter) listContent.getAdapter();

                // The next page starts after the items already loaded, so 20 body items give a
                // pageOffset of 20. The cast expects the adapter to be a MaterialContentAdapter.
                pageOffset = adapter.getBodyCount();
                requestData();
            }
        });

        // Registers tvEmpty as the list's empty view, and subclasses change its message through
        // setEmptyText().
        listContent.setEmptyView(tvEmpty);
    }

    protected void setEmptyText(String text) {
        tvEmpty.setText(text);
    }

    protected void setLoadMoreEnabled(boolean isEnabled) {
        listContent.setLoadMoreEnable(isEnabled);
    }

    protected abstract void requestData();

    protected abstract void onSearchKeywordChanged();

    @Override
    protected void reloadData() {

    }

    @Override
    void onPageVisible() {
        if (!autoRefreshStarted) {
            autoRefreshStarted = true;

            // The refresh is posted 100 ms later, and the null check covers fields that were
            // cleared by unbinding before it runs.
            ptrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ptrFrameLayout != null) {
                        ptrFrameLayout.autoRefresh();
                    }
                }
            }, 100L);
        }
    }

    @Override
    void onPageHidden() {
    }

    public void showSearchBar() {
        baseMaterialSearch.setVisibility(View.VISIBLE);
    }
}
