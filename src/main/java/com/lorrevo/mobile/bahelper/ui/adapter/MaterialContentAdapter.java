/*
 * Article list adapter built on LoadMoreAdapter, which handles the load-more part while this class
 * supplies the body rows. Each material whose article_type is the string "2" gets the link layout
 * with an image and a share button. Every other material gets a TextImageItemLayout. addMaterials
 * appends a fetched page of materials, and reload empties the list.
 */
package com.lorrevo.mobile.bahelper.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.datamodellib.material.MaterialDataBean;
import com.lorrevo.mobile.bahelper.widget.LoadMoreAdapter;
import com.lorrevo.mobile.bahelper.widget.LoadMoreRecycleView;
import com.lorrevo.mobile.bahelper.widget.SquareImageView;
import com.lorrevo.mobile.bahelper.widget.TextImageItemLayout;

import java.util.ArrayList;

/**
 * 百科中文章详情适配器
 **/
public class MaterialContentAdapter extends LoadMoreAdapter {

    /**
     * Body view types returned by getBodyViewType and checked again when binding.
     */
    private static final int TYPE_LIST = 1;
    private static final int TYPE_LINK = 2;

    private ArrayList<MaterialDataBean.MaterialData> materials;

    private LayoutInflater inflater;

    private Listener listener;

    private int displayMode;

    /**
     * @param displayMode passed on to {@link TextImageItemLayout} when binding list items
     */
    public MaterialContentAdapter(Context context, LoadMoreRecycleView recycleView, Listener listener, int displayMode) {
        super(recycleView);
        this.inflater = LayoutInflater.from(context);
        this.materials = new ArrayList<>();
        this.listener = listener;
        this.displayMode = displayMode;
    }

    @Override
    protected int getBodyViewType(int position) {
        // The type is compared as a string, so a null or any other article type falls through to
        // TYPE_LIST.
        return "2".equals((materials.get(position)).getArticle_type()) ? TYPE_LINK : TYPE_LIST;
    }

    @Override
    public DefaultHolder createBodyHolder(ViewGroup parent, int viewType) {
        // LinkHolder extends ListHolder, so both kinds of holder fit this variable.
        ListHolder holder = null;
        if (viewType == TYPE_LIST) {
            TextImageItemLayout list = new TextImageItemLayout(parent.getContext());
            list.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new ListHolder(list);
        } else {
            holder = new LinkHolder(inflater.inflate(R.layout.adapter_material_link, parent, false));
        }

        return holder;
    }

    @Override
    public void bindBodyHolder(DefaultHolder h, int position) {
        // The branch is chosen from the holder's view type at its adapter position, while the
        // material is read at the body position passed in.
        int type = h.getAdapterPosition();
        final MaterialDataBean.MaterialData material = materials.get(position);
        int realType = getItemViewType(type);
        if (realType != TYPE_LINK) {
            ((TextImageItemLayout) h.itemView).bind(material, displayMode);

        } else {
            LinkHolder holder = (LinkHolder) h;
            String imgUrl = material.getItem_image();
            QcsImageLoader.getInstance().loadImage(imgUrl, holder.image, null, null);
            // The share button gets a click handler only when a Listener was given.
            if (listener != null) {
                holder.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onShare(material);
                    }
                });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicking the whole link row opens the material's share_url in
                    // WebViewActivity, using the inflater's context.
                    WebViewActivity.startWebView(inflater.getContext(), material.getShare_url());
                }
            });
        }
    }

    @Override
    public int getBodyCount() {
        return materials != null ? materials.size() : 0;
    }

    public void addMaterials(ArrayList<MaterialDataBean.MaterialData> more) {
        // A null or empty page is ignored and causes no refresh.
        if (more != null && more.size() > 0) {
            materials.addAll(more);
            notifyDataSetChanged();
        }
    }

    @Override
    public void reload() {
        // An already empty list skips the notify call.
        if (materials.size() > 0) {
            materials.clear();
            notifyDataSetChanged();
        }
    }

    public interface Listener {
        void onShare(MaterialDataBean.MaterialData material);
    }

    class ListHolder extends DefaultHolder {

        public ListHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * image and btnShare are filled by ButterKnife.bind in the constructor through the generated
     * binder.
     */
    class LinkHolder extends ListHolder {

        @BindView(R.id.image)
        SquareImageView image;
        @BindView(R.id.btn_share)
        Button btnShare;

        public LinkHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
