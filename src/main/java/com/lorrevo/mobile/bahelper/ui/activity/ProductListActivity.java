/*
 * Shows a paged two-column grid of products for a category and an optional keyword, with
 * pull-to-refresh and load-more. initData reads the filters, installs the refresh handler, builds
 * the list, then triggers an automatic refresh. A refresh resets the offset and empties the
 * adapter; a load-more sets the offset to the number of items already held. Both fetch through
 * onTakePhotoOrAlbum, which appends the results and updates the empty text.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.ProductListBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.ProductRequest;
import com.lorrevo.mobile.bahelper.ui.recyclerview.SpaceItemDecoration;
import com.lorrevo.mobile.bahelper.utils.DisplayUtil;
import com.lorrevo.mobile.bahelper.utils.RefreshHeaderUtil;
import com.lorrevo.mobile.bahelper.widget.LoadMoreAdapter;
import com.lorrevo.mobile.bahelper.widget.LoadMoreRecycleView;
import com.lorrevo.mobile.bahelper.widget.SquareImageView;
import com.lorrevo.mobile.social.StatUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class ProductListActivity extends BaseActivity {


    @BindView(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;
    @BindView(R.id.list)
    LoadMoreRecycleView list;
    @BindView(android.R.id.empty)
    TextView tvEmpty;
    private ListAdapter adapter;

    public static void start(Context context, String title, String categoryId) {
        startWithKeyword(context, title, categoryId, null);
    }

    /**
     * The keyword extra is added only when non-empty, so a null or "" keyword leaves it absent and
     * initData reads null.
     */
    public static void startWithKeyword(Context context, String title, String categoryId, String keyword) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("categoryId", categoryId);
        if (!TextUtils.isEmpty(keyword)) {
            intent.putExtra("keyword", keyword);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_product_list;
    }

    private String title;

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        setTitleText(title);
    }


    private static final int PAGE_SIZE = 10;
    /**
     * Sent as the paging argument of searchProducts. Once a load-more has run, it holds the count
     * of items already loaded, for example 20 after two full pages.
     */
    private int pageIndex = 0;
    private String categoryId;
    private String keyword;

    @Override
    protected void initData(Bundle savedInstanceState) {
        categoryId = getIntent().getStringExtra("categoryId");
        keyword = getIntent().getStringExtra("keyword");

        RefreshHeaderUtil.setupRefreshHeader(ptrFrameLayout, getResources().getColor(R.color.colorPrimary));
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list itself is at the top, checked on list
                // rather than on the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, list, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting the offset and clearing the adapter first makes the refreshed results
                // replace the old ones instead of being appended.
                pageIndex = 0;
                if (adapter != null) {
                    adapter.reload();
                }
                onTakePhotoOrAlbum();
            }
        });
        // Creates the adapter that the refresh callback fills, so it must run before the delayed
        // autoRefresh fires.
        onCameraClick();
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts the first load through the same path as a user pull, 50 ms after
                // initData, from the frame's message queue.
                ptrFrameLayout.autoRefresh();
            }
        }, 50);
    }

    private void onCameraClick() {
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPxSystem(2.0)));
        adapter = new ListAdapter(this, list);
        list.setAdapter(adapter);
        list.setLoadMoreEnable(true);
        list.setLoadMoreListener(new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Taken from the adapter's current size, so after a refresh that loaded 10 items
                // the next request starts at 10.
                pageIndex = adapter.getBodyCount();
                onTakePhotoOrAlbum();
            }
        });
        list.setEmptyView(tvEmpty);
    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void handleRightClick() {
        finish();
    }

    @Override
    protected void reloadData() {

    }

    private void onTakePhotoOrAlbum() {
        ProductRequest.searchProducts(categoryId, keyword, pageIndex, PAGE_SIZE, new HttpEngine.CallBack<ProductListBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, ProductListBean data) {
                // Ends the refresh state for both refresh and load-more fetches, since both arrive
                // here.
                ptrFrameLayout.refreshComplete();
                if (data != null && data.getItem_list() != null) {
                    adapter.addItems(data.getItem_list());
                    // Load-more stays on only while the reported total is at least PAGE_SIZE: a
                    // total of 7 turns it off, and 10 or more leaves it on.
                    list.setLoadMoreEnable(data.getTotal() >= PAGE_SIZE);
                }
                // Rewritten on every success, naming the keyword when searching and the screen
                // title otherwise.
                if (!TextUtils.isEmpty(keyword)) {
                    tvEmpty.setText(getString(R.string.search_empty, keyword));
                } else {
                    tvEmpty.setText(getString(R.string.list_empty, title));
                }
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                ptrFrameLayout.refreshComplete();
                // On failure the server's message becomes the empty text; on error the text is
                // left as it was.
                tvEmpty.setText(baseBean.getMsg());
            }

            @Override
            public void onError(Exception e) {
                ptrFrameLayout.refreshComplete();
            }
        });
    }


    static class ListAdapter extends LoadMoreAdapter {

        private LayoutInflater inflater;
        private ArrayList<ProductListBean.ProductListData> items;

        public ListAdapter(Context context, LoadMoreRecycleView recyclerView) {
            super(recyclerView);
            inflater = LayoutInflater.from(context);
            items = new ArrayList<>();
        }

        @Override
        public DefaultHolder createBodyHolder(ViewGroup parent, int viewType) {
            return new ListHolder(inflater.inflate(R.layout.adapter_product_item, parent, false));
        }

        @Override
        public void bindBodyHolder(DefaultHolder holder, int position) {
            ListHolder listHolder = (ListHolder) holder;
            final ProductListBean.ProductListData item = items.get(position);
            QcsImageLoader.getInstance().display(item.getOver_image_url(), listHolder.image, null);
            listHolder.tvTitle.setText(item.getSale_point());
            listHolder.tvDesc.setText(item.getItem_name());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.recordEvent("10031");
                    // The inflater was created from the context passed to the adapter, so the
                    // product screen is started from that same context.
                    ProductInfoActivity.start(inflater.getContext(), item.getItem_uid());
                }
            });
        }

        @Override
        public int getBodyCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void reload() {
            if (items != null && items.size() > 0) {
                items.clear();
                notifyDataSetChanged();
            }
        }

        public void addItems(ArrayList<ProductListBean.ProductListData> items) {
            // A null or empty page changes nothing and causes no redraw; otherwise the items are
            // appended after those already held.
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        class ListHolder extends DefaultHolder {

            @BindView(R.id.image)
            SquareImageView image;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_desc)
            TextView tvDesc;

            public ListHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
