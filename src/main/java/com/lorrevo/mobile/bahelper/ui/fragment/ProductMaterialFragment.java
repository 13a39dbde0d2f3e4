/*
 * Shows a category page: a vertical list of top-level categories, each with a title and a
 * four-column grid of its subcategories. Tapping a grid cell opens the product list for that
 * subcategory. init puts the outer ContentAdapter on the inherited listContent, and requestData
 * fetches the whole category tree in one call and appends it through addCategories. Each outer row
 * builds its own inner grid and ProductAdapter when its holder is created, and bindBodyHolder only
 * hands that grid the subcategories of the row's category. A non-empty search keyword sends the
 * user to a keyword product search instead of filtering this page.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.CategoryListBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.ProductRequest;
import com.lorrevo.mobile.bahelper.ui.activity.ProductListActivity;
import com.lorrevo.mobile.bahelper.ui.recyclerview.SpaceItemDecoration;
import com.lorrevo.mobile.bahelper.utils.DisplayUtil;
import com.lorrevo.mobile.bahelper.widget.LoadMoreAdapter;
import com.lorrevo.mobile.bahelper.widget.LoadMoreRecycleView;
import com.lorrevo.mobile.bahelper.widget.SquareImageView;
import com.lorrevo.mobile.social.StatUtil;

import java.util.ArrayList;

public class ProductMaterialFragment extends BaseListPageFragment {
    /**
     * Column count shared by every inner subcategory grid built in setupProductList.
     */
    private static final int gridSpanCount = 4;

    private ContentAdapter contentAdapter;

    public static ProductMaterialFragment setupList() {
        return new ProductMaterialFragment();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ptrFrameLayout.setBackgroundColor(Color.WHITE);
        contentAdapter = new ContentAdapter(getActivity(), listContent);
        listContent.setAdapter(contentAdapter);
        // requestData loads everything in one response and pages nothing, so load-more is turned
        // off once the adapter is attached.
        listContent.setLoadMoreEnable(false);

        // Records a statistics event each time init runs.
        StatUtil.recordEvent("10023");
    }

    @Override
    protected void requestData() {
        // Every outcome calls refreshComplete, so the pull-to-refresh header is released whether
        // the request succeeds, fails or errors. An answer after the page has gone is dropped.
        ProductRequest.loadCategories(new HttpEngine.CallBack<CategoryListBean>() {
            @Override
            public void onSuccess(BaseBean base, CategoryListBean model) {
                // The answer may arrive after the page is gone; every callback returns early then,
                // before touching any views.
                if (isFragmentUnusable()) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                // Categories are appended to what the adapter already holds. reload is the member
                // that empties the list.
                if (contentAdapter != null && model != null && model.getCategorys() != null) {
                    contentAdapter.addCategories(model.getCategorys());
                }
                // The empty-list text is set only after a successful answer, so failures and
                // errors leave the previous text in place.
                setEmptyText(getString(R.string.product_material_list_empty));
            }

            @Override
            public void onFailure(BaseBean base) {
                if (isFragmentUnusable()) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
                showToast(base.getMsg());
            }

            @Override
            public void onError(Exception e) {
                if (isFragmentUnusable()) {
                    return;
                }
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    protected void onSearchKeywordChanged() {
        // Null or empty text starts nothing. The same keyword is passed as both the first and the
        // fourth argument, with null as the third.
        if (etSearch.getText() != null && !TextUtils.isEmpty(etSearch.getText().toString())) {
            String keyword = etSearch.getText().toString();
            ProductListActivity.startWithKeyword(getActivity(), keyword, null, keyword);
        }
    }

    /**
     * Feeds one inner grid. It keeps its own list of subcategories, which setSubCategories
     * replaces as a whole each time the outer row is bound.
     */
    static class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ListHolder> {

        private LayoutInflater inflater;
        private ArrayList<CategoryListBean.SubCategorysBean> subCategories;

        public ProductAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            subCategories = new ArrayList<>();
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.adapter_product_category, parent, false);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            final CategoryListBean.SubCategorysBean subCategory = subCategories.get(position);
            // Category names go through Html.fromHtml, so any markup they contain is rendered and
            // not shown as text.
            holder.text.setText(Html.fromHtml(subCategory.getCate_name()));
            QcsImageLoader.getInstance().loadImage(subCategory.getImage_url(), holder.image, null, null);
            // The listener is set again on every bind and captures this position's subCategory, so
            // a recycled cell opens the category it now shows. The numeric id is passed as a
            // string.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.recordEvent("10030");
                    ProductListActivity.start(inflater.getContext(), subCategory.getCate_name(), String.valueOf(subCategory.getId()));
                }
            });
        }

        /**
         * The caller's items are copied into this adapter's own list, so later changes to the
         * caller's list show only after another call. Null or empty input leaves the grid empty,
         * and the grid is redrawn in every case.
         */
        public void setSubCategories(ArrayList<CategoryListBean.SubCategorysBean> subCategories) {
            this.subCategories.clear();
            if (subCategories != null && subCategories.size() > 0) {
                this.subCategories.addAll(subCategories);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return subCategories != null ? subCategories.size() : 0;
        }

        class ListHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.image)
            SquareImageView image;
            @BindView(R.id.text)
            TextView text;

            public ListHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    static class ContentAdapter extends LoadMoreAdapter {
        private LayoutInflater inflater;
        private ArrayList<CategoryListBean.CategoryData> categories;

        public ContentAdapter(Context context, LoadMoreRecycleView recycleView) {
            super(recycleView);
            inflater = LayoutInflater.from(context);
            categories = new ArrayList<>();
        }

        /**
         * Runs once for each outer row that is created. Nested scrolling is turned off so a drag
         * over the grid moves the outer list. Cell spacing is 4 dp, converted to pixels.
         */
        private void setupProductList(Context context, RecyclerView recyclerView) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, gridSpanCount);

            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(new ProductAdapter(context));

            recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPxSystem(4.0)));
        }

        @Override
        public DefaultHolder createBodyHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.adapter_product_material, parent, false);
            // The grid and its adapter are made here and not in bindBodyHolder, so a recycled row
            // keeps its grid and binding only swaps the data.
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_product);
            setupProductList(parent.getContext(), recyclerView);
            return new ListHolder(view);
        }

        @Override
        public void bindBodyHolder(DefaultHolder holder, int position) {
            ListHolder listHolder = (ListHolder) holder;
            CategoryListBean.CategoryData data = categories.get(position);

            listHolder.tvTitle.setText(data.getCate_name());
            // Only the ProductAdapter installed by setupProductList is updated; a list with any
            // other adapter keeps its contents.
            if (listHolder.listProduct.getAdapter() instanceof ProductAdapter) {
                ((ProductAdapter) listHolder.listProduct.getAdapter()).setSubCategories(data.getSub_categorys());
            }
        }

        public void addCategories(ArrayList<CategoryListBean.CategoryData> datas) {
            // Null or empty input changes nothing and triggers no redraw.
            if (datas != null && datas.size() > 0) {
                this.categories.addAll(datas);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getBodyCount() {
            return categories != null ? categories.size() : 0;
        }


        @Override
        public void reload() {
            // The list is cleared and redrawn only when it holds something, so reloading an empty
            // list does no work.
            if (categories != null && categories.size() > 0) {
                categories.clear();
                notifyDataSetChanged();
            }
        }

        class ListHolder extends DefaultHolder {

            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.list_product)
            RecyclerView listProduct;

            public ListHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

}
