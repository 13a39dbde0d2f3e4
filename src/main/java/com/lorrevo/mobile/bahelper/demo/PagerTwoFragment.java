/*
 * Shows a vertical list of fixed sections, each holding a non-scrolling four-column grid of
 * product tiles. The inner grids are set up once, when a section holder is created. Their tiles
 * load one shared image URL and show a toast with their position when tapped. Loading and
 * refreshing are faked: each posts a three-second delayed success callback to the page listener.
 * The fragment is built through newInstance so the listener is set before any callback can fire.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.base.PageFragment;
import com.lorrevo.mobile.bahelper.common.base.PageListener;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.ui.recyclerview.LineItemDecoration;
import com.lorrevo.mobile.bahelper.ui.recyclerview.SpaceItemDecoration;
import com.lorrevo.mobile.bahelper.utils.DisplayUtil;
import com.lorrevo.mobile.bahelper.widget.SquareImageView;

/**
 * Exampele using RecyclerView nest recyclerView
 */

public class PagerTwoFragment extends PageFragment {

    /**
     * Column count for every nested product grid; with 10 products per section this gives rows of
     * 4, 4 and 2.
     */
    private static final int spanCount = 4;
    private static final String imageUrl = "http://img.shop.example/infinityimages/sys_master/images/8980668416030/100567402_1.jpg";

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.list_content)
    RecyclerView listContent;

    /**
     * Created with the fragment, so the delayed load and refresh callbacks are posted to this
     * handler.
     */
    private Handler handler = new Handler();

    /**
     * The listener is attached here, because loadData and refreshData call mPageListener without a
     * null check.
     */
    public static PagerTwoFragment newInstance(PageListener pageListener) {

        PagerTwoFragment fragment = new PagerTwoFragment();
        fragment.setPageListener(pageListener);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_material;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        listContent.setBackgroundColor(Color.WHITE);

        // The outer list scrolls vertically, one row per section from ContentAdapter.
        listContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        listContent.setAdapter(new ContentAdapter(getActivity()));

        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider);
        int dividerColor = getResources().getColor(R.color.divider);
        // The same 16dp value is passed for both margin arguments of LineItemDecoration.
        int dividerMargin = DisplayUtil.dpToPxSystem(16.0);
        listContent.addItemDecoration(new LineItemDecoration(dividerHeight, dividerColor, dividerMargin, dividerMargin));

        // initViews finishes setting up the list and its divider before loading begins.
        startLoading();
    }

    @Override
    public void loadData() {
        // No real fetch happens; after 3000 ms the listener is told the load succeeded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageListener.onLoadSuccess();
            }
        }, 3000);
    }

    @Override
    public void refreshData() {
        // Refresh is faked the same way, reporting success after 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPageListener.onRefreshSuccess();
            }
        }, 3000);
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    /**
     * Adapter for the outer list: a fixed 10 section rows, each with its own product grid.
     */
    static class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public ContentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createListHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever returns this adapter's
            // ListHolder.
            bindListHolder((ListHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return 10;
        }

        class ListHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.tv_title) TextView tvTitle;
            @BindView(R.id.list_product) RecyclerView listProduct;

            public ListHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * The product list is found and set up before the holder exists, so layout manager,
         * adapter and spacing are applied once per created row. Recycled rows skip this step,
         * which keeps decorations from piling up on rebind.
         */
        public ListHolder createListHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.adapter_product_material, parent, false);
            RecyclerView list = (RecyclerView) itemView.findViewById(R.id.list_product);
            // The parent's context is used for the grid and its adapter, not the inflater's
            // context.
            setupProductList(parent.getContext(), list);

            return new ListHolder(itemView);
        }

        private void setupProductList(Context context, RecyclerView listView) {
            listView.setLayoutManager(new GridLayoutManager(context, spanCount));
            // Nested scrolling is turned off so drags inside a grid move the outer list instead of
            // being taken by the grid.
            listView.setNestedScrollingEnabled(false);
            listView.setAdapter(new ProductAdapter(context));

            // 4 dp, converted to pixels, is the gap SpaceItemDecoration puts between tiles.
            int spacing = DisplayUtil.dpToPxSystem(4.0);
            listView.addItemDecoration(new SpaceItemDecoration(spacing));
        }

        public void bindListHolder(ListHolder holder, int position) {
        }
    }

    /**
     * Adapter for one section's grid: 10 tiles, each with an image and a tap handler.
     */
    static class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater inflater;

        public ProductAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createListHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because createListHolder is the only source of holders for this
            // adapter.
            bindListHolder((ListHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return 10;
        }

        class ListHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.image) SquareImageView image;
            @BindView(R.id.text) TextView text;

            public ListHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public ListHolder createListHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.adapter_product_category, parent, false);
            return new ListHolder(itemView);
        }

        public void bindListHolder(final ListHolder holder, int position) {
            // Every tile loads the same imageUrl, so all products look alike; the two nulls are
            // passed as the loader's last two arguments.
            QcsImageLoader.getInstance().loadImage(imageUrl, holder.image, null, null);

            // A new listener is set on every bind, replacing the one a recycled holder had before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the toast shows the tile's
                    // current position, not the one captured when it was bound.
                    Toast.makeText(v.getContext(), "Product " + holder.getAdapterPosition(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
