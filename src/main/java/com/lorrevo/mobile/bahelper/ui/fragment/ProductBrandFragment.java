/*
 * Shows every brand category in one request: each outer row has a category title and a nested
 * four-column grid of brand logos and names. Tapping a brand opens BrandDetailActivity with that
 * brand's id. There is no paging and no keyword search. ContentAdapter holds the categories, and
 * each of its rows owns a ProductAdapter that is refilled from the category's children on every
 * bind.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.lorrevo.mobile.bahelper.datamodellib.product.BrandItemBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.BrandItemChild;
import com.lorrevo.mobile.bahelper.datamodellib.product.BrandItemData;
import com.lorrevo.mobile.bahelper.datamodellib.product.ProductRequest;
import com.lorrevo.mobile.bahelper.ui.activity.BrandDetailActivity;
import com.lorrevo.mobile.bahelper.ui.recyclerview.SpaceItemDecoration;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.CollectionUtils;
import com.lorrevo.mobile.bahelper.utils.DisplayUtil;
import com.lorrevo.mobile.bahelper.widget.LoadMoreAdapter;
import com.lorrevo.mobile.bahelper.widget.LoadMoreRecycleView;

import java.util.ArrayList;
import java.util.List;

public class ProductBrandFragment extends BaseListPageFragment {

    /**
     * Number of columns in each nested brand grid.
     */
    private static final int spanCount = 4;

    public static ProductBrandFragment newInstance() {
        return new ProductBrandFragment();
    }
    private ContentAdapter contentAdapter;

    @Override
    protected void initData() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ptrFrameLayout.setBackgroundColor(Color.WHITE);
        contentAdapter = new ContentAdapter(getActivity(), listContent);
        listContent.setAdapter(contentAdapter);
        // Paging is turned off because loadBrands returns all brands at once, with no offset or
        // page size.
        listContent.setLoadMoreEnable(false);
    }

    @Override
    protected void requestData() {
        ProductRequest.loadBrands(new HttpEngine.CallBack<BrandItemData>() {
            @Override
            public void onSuccess(BaseBean baseBean, BrandItemData response) {
                if (!isFragmentUnusable()) {
                    ptrFrameLayout.refreshComplete();

                    if (contentAdapter != null) {
                        // Null or empty results add nothing, but the empty text below is still set
                        // so an empty list has a message.
                        if (response != null && !CollectionUtils.isEmpty(response.getBrands()))
                            contentAdapter.addItems(response.getBrands());
                    }

                    setEmptyText(getString(R.string.product_material_list_empty));
                }
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                if (!isFragmentUnusable()) {
                    ptrFrameLayout.refreshComplete();

                    showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (!isFragmentUnusable()) {
                    ptrFrameLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * Left empty, so typing in the search bar does not change this list.
     */
    @Override
    protected void onSearchKeywordChanged() {

    }

    /**
     * The outer list adapter; each body item is one category with its own nested grid.
     */
    static class ContentAdapter extends LoadMoreAdapter {
        private LayoutInflater inflater;
        private ArrayList<BrandItemBean> items;
        public ContentAdapter(Context context, LoadMoreRecycleView listContent) {
            super(listContent);
            inflater = LayoutInflater.from(context);
            items = new ArrayList<>();
        }

        /**
         * Nested scrolling is disabled so the inner grid scrolls along with the outer list instead
         * of taking scroll gestures itself; the decoration adds 4 dp of spacing between grid
         * cells.
         */
        private void setupList(Context context, RecyclerView list) {
            list.setLayoutManager(new GridLayoutManager(context, spanCount));
            list.setNestedScrollingEnabled(false);
            list.setAdapter(new ProductAdapter(context));
            list.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dpToPxSystem(4.)));
        }

        @Override
        public DefaultHolder createBodyHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.adapter_product_material_brand, parent, false);
            RecyclerView listProduct = (RecyclerView)convertView.findViewById(R.id.list_product);
            setupList(parent.getContext(), listProduct);
            ListHolder holder = new ListHolder(convertView);
            return holder;
        }

        @Override
        public void bindBodyHolder(DefaultHolder holder, int position) {
            ListHolder viewHolder = (ListHolder) holder;
            BrandItemBean item = items.get(position);
            viewHolder.tvTitle.setText(item.getCategory_class());
            // The instanceof check skips a row whose grid has no ProductAdapter; setItems replaces
            // the grid's contents so a recycled row shows only this category's brands.
            if (viewHolder.listProduct.getAdapter() instanceof ProductAdapter) {
                ProductAdapter adapter = (ProductAdapter) viewHolder.listProduct.getAdapter();
                adapter.setItems(item.getChild());
            }
        }

        /**
         * Appends to the existing items rather than replacing them, so a refresh depends on reload
         * clearing the list first; a null or empty list returns without a redraw.
         */
        public void addItems(List<BrandItemBean> list) {
            if (list == null || list.size() <= 0)
                return;

            items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getBodyCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public void reload() {
            // Redraws only when there was something to clear.
            if (items != null && items.size() > 0) {
                items.clear();
                notifyDataSetChanged();
            }
        }

        class ListHolder extends LoadMoreAdapter.DefaultHolder {

            @BindView(R.id.item_classify_title)
            TextView tvTitle;

            @BindView(R.id.list_product)
            RecyclerView listProduct;

            public ListHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Adapter for one category's brand grid; its items are replaced as a whole by setItems.
     */
    static class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ListHolder> {
        private LayoutInflater inflater;
        private ArrayList<BrandItemChild> items;

        public ProductAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            items = new ArrayList<>();
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListHolder(inflater.inflate(R.layout.item_business_adapter, parent, false));
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            BrandItemChild child = items.get(position);
            // Brand names are parsed as HTML, so markup in a name is rendered and not shown as
            // literal text.
            holder.text.setText(Html.fromHtml(child.getBrand_name()));
            QcsImageLoader.getInstance().loadImage(child.getLogo(), holder.image, null, null);
            // The position is stored in the view's tag and read back when the view is clicked.
            // Because the tag is reset on every bind, a recycled view opens the brand it currently
            // shows.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    BrandItemChild child = items.get(position);
                    // The numeric id is turned into a string by concatenating it with an empty
                    // string.
                    BrandDetailActivity.startById(inflater.getContext(), "" + child.getId());
                }
            });
        }

        /**
         * A null or empty list leaves the grid empty, and the grid is always redrawn.
         */
        public void setItems(List<BrandItemChild> list) {
            items.clear();
            if (list != null && list.size() > 0)
                items.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        class ListHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.item_business_iv)
            WSImageView image;

            @BindView(R.id.item_business_name)
            TextView text;

            public ListHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
