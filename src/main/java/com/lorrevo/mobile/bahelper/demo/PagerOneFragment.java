/*
 * One page of the pager: a list of ten demo rows that alternate between link cards and text/image
 * rows. Refresh and load-more are simulated by tasks posted three seconds later. onInitView
 * creates the list's adapter and a PositionDetector. isAtTop and isAtBottom query both of these so
 * the host activity can decide whether pull gestures are allowed, which means onInitView must have
 * run before they are called. Use newInstance so that the page listener is set.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.fragments.PageFragment;
import com.lorrevo.mobile.bahelper.common.fragments.PageListener;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.utils.PositionDetector;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.widget.TextImageItemLayout;

import java.util.ArrayList;

public class PagerOneFragment extends PageFragment {

    private static final String listImageUrl =
            "http://wx1.sinaimg.cn/mw690/62762bd0ly1fhx3tta66cj20hs0hsaaf.jpg";
    private static final String linkImageUrl =
            "https://pic2.zhimg.com/v2-d3361d4761061235c226cbf24ee41ff1_b.png";

    @BindView(R.id.et_search) EditText etSearch;
    @BindView(R.id.list_content) RecyclerView listContent;

    /**
     * A Handler built with no arguments posts to the looper of the thread that creates the
     * fragment, so the delayed tasks run on that thread.
     */
    private Handler handler = new Handler();
    RecyclerView.Adapter contentAdapter;
    PositionDetector scrollTracker;

    public static PagerOneFragment newInstance(PageListener pageListener) {
        PagerOneFragment fragment = new PagerOneFragment();
        fragment.setPageListener(pageListener);
        return fragment;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_base_material;
    }

    @Override public void refresh() {
        // The delay of 3 * 1000 ms is three seconds before the refresh task runs.
        handler.postDelayed(new PagerOneRefreshTask(this), 3 * 1000);
    }

    @Override public void loadMore() {
        handler.postDelayed(new PagerOneLoadMoreTask(this), 3 * 1000);
    }

    @Override protected void onInitView(Bundle savedInstanceState) {
        listContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        contentAdapter = new ContentAdapter(getActivity());
        listContent.setAdapter(contentAdapter);
        // The detector wraps the list after its layout manager and adapter are set, and the edge
        // checks below rely on it.
        scrollTracker = new PositionDetector(listContent);
    }

    @Override public boolean isAtTop() {
        // An empty list counts as being at the top; otherwise the page is at the top only when row
        // 0 is the first visible position.
        return (contentAdapter.getItemCount() == 0
                || listContent == null
                || scrollTracker.findFirstVisiblePosition() == 0);
    }

    @Override public boolean isAtBottom() {
        // With the fixed 10 rows, the page is at the bottom when the last visible position equals
        // 10 - 1 = 9.
        return (contentAdapter.getItemCount() == 0
                || listContent == null
                || scrollTracker.findLastVisiblePosition() == contentAdapter.getItemCount() - 1);
    }

    static class ContentAdapter extends RecyclerView.Adapter {

        private static final int TYPE_TEXT = 1;
        private static final int TYPE_LINK = 2;

        private LayoutInflater inflater;

        public ContentAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * TYPE_TEXT gets a TextImageItemLayout built in code, and any other type inflates the link
         * layout. Both are returned as TextImageHolder because LinkHolder extends it.
         */
        public TextImageHolder createHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TEXT) {
                return new TextImageHolder(new TextImageItemLayout(parent.getContext()));
            } else {
                return new LinkHolder(inflater.inflate(R.layout.adapter_material_link, parent, false));
            }
        }

        // Even positions show a link item, odd positions a text/image item.
        @Override public int getItemViewType(int position) {
            if (position % 2 == 0) {
                return TYPE_LINK;
            } else {
                return TYPE_TEXT;
            }
        }

        public void bindHolder(TextImageHolder holder, int position) {
            // The row kind and the photo count come from the holder's adapter position rather than
            // the position argument. For example, a holder at position 3 is a text row, so it gets
            // 3 + 1 = 4 copies of the image.
            int count = holder.getAdapterPosition();
            if (getItemViewType(count) == TYPE_LINK) {
                LinkHolder linkHolder = (LinkHolder) holder;
                QcsImageLoader.getInstance().loadImage(linkImageUrl, linkHolder.image, null, null);
            } else {
                TextImageItemLayout layout = (TextImageItemLayout) holder.itemView;
                ArrayList<String> urlList = new ArrayList<>();
                for (int i = 0; i < count + 1; i++) {
                    urlList.add(listImageUrl);
                }
                layout.setPhotos(urlList);
            }
        }

        @Override public int getItemCount() {
            // Fixed at 10 rows. The even positions 0, 2, 4, 6 and 8 are link cards, and the odd
            // positions 1, 3, 5, 7 and 9 show 2, 4, 6, 8 and 10 photos.
            return 10;
        }

        class TextImageHolder extends RecyclerView.ViewHolder {

            public TextImageHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Extends TextImageHolder so that createHolder and bindHolder can handle both row kinds
         * through one type. It binds its own views as soon as it is constructed.
         */
        class LinkHolder extends TextImageHolder {

            @BindView(R.id.image) WSImageView image;
            @BindView(R.id.btn_share) Button btnShare;

            public LinkHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder that onCreateViewHolder returns comes from createHolder, so the cast to
            // TextImageHolder holds.
            bindHolder((TextImageHolder) holder, position);
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }
    }
}
