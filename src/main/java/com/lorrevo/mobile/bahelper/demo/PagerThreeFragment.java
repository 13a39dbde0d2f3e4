/*
 * Third page of the pager: ten text/image rows where row n shows n + 1 copies of a single demo
 * image. Refresh and load-more are simulated by tasks posted three seconds later. isAtTop and
 * isAtBottom always return false, so the host's checkRefreshAllowed and checkLoadMoreAllowed
 * return false whenever this page is selected. It keeps no reference to its adapter and no
 * position tracker.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.fragments.PageFragment;
import com.lorrevo.mobile.bahelper.common.fragments.PageListener;
import com.lorrevo.mobile.bahelper.widget.TextImageItemLayout;

import java.util.ArrayList;

public class PagerThreeFragment extends PageFragment {

    private static final String listImageUrl =
            "http://wx1.sinaimg.cn/mw690/62762bd0ly1fhx3tta66cj20hs0hsaaf.jpg";

    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.list_content) RecyclerView listContent;

    private Handler handler = new Handler();

    public static PagerThreeFragment newInstance(PageListener pageListener) {
        PagerThreeFragment fragment = new PagerThreeFragment();
        fragment.setPageListener(pageListener);
        return fragment;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_base_material;
    }

    @Override public void refresh() {
        // The task is posted after 3 * 1000 ms, that is three seconds, on the handler's thread.
        handler.postDelayed(new PagerThreeRefreshTask(this), 3 * 1000);
    }

    @Override public void loadMore() {
        handler.postDelayed(new PagerThreeLoadMoreTask(this), 3 * 1000);
    }

    @Override protected void onInitView(Bundle savedInstanceState) {
        listContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is not kept in a field, because nothing else on this page reads it.
        listContent.setAdapter(new TextImageAdapter());
    }

    @Override public boolean isAtTop() {
        // A constant false, so the visible scroll position never affects the host's refresh check
        // for this page.
        return false;
    }

    @Override public boolean isAtBottom() {
        return false;
    }

    static class TextImageAdapter extends RecyclerView.Adapter {

        class SimpleTextImageHolder extends RecyclerView.ViewHolder {

            public SimpleTextImageHolder(View itemView) {
                super(itemView);
            }
        }

        public SimpleTextImageHolder createHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the same code-built layout.
            return new SimpleTextImageHolder(new TextImageItemLayout(parent.getContext()));
        }

        public void bindHolder(SimpleTextImageHolder holder, int position) {
            // The photo count comes from the adapter position plus one: position 0 shows 1 image
            // and position 9 shows 10.
            int count = holder.getAdapterPosition();
            TextImageItemLayout layout = (TextImageItemLayout) holder.itemView;
            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < count + 1; i++) {
                urlList.add(listImageUrl);
            }
            layout.setPhotos(urlList);
        }

        @Override public int getItemCount() {
            // Fixed at 10 rows, so positions run from 0 to 9.
            return 10;
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((SimpleTextImageHolder) holder, position);
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
