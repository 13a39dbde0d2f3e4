/*
 * Shows one material entry as a title, body text and a grid of images, with buttons to copy the
 * text and download chosen images. bind fills the texts, hands the photo URLs to the inner
 * ImageAdapter, then selects every image. The adapter draws each cell and reports check taps
 * through a Listener. The Listener edits the shared selectedPositions list and refreshes the grid,
 * the select-all icon and the download label. Each URL downloads through ImageFileUtil; two
 * counters track the batch so one success toast appears after its last callback, if any file
 * succeeded.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.FileDownloader;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.datamodellib.material.MaterialDataBean;
import com.lorrevo.mobile.bahelper.ui.activity.ImageShowActivity;
import com.lorrevo.mobile.bahelper.ui.recyclerview.SpaceItemDecoration;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;
import com.lorrevo.mobile.bahelper.utils.DisplayUtil;
import com.lorrevo.mobile.bahelper.utils.ImageFileUtil;
import com.lorrevo.mobile.bahelper.utils.LogHelper;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;
import com.lorrevo.mobile.bahelper.utils.clipboard.ClipboardManagerFactory;
import com.lorrevo.mobile.social.StatUtil;

import java.util.ArrayList;

public class TextImageItemLayout extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.btn_copy)
    Button btnCopy;
    @BindView(R.id.list_image)
    RecyclerView listImage;
    @BindView(R.id.btn_download)
    Button btnDownload;
    @BindView(R.id.tv_image)
    TextView tvImage;
    @BindView(R.id.iv_all)
    ImageView ivAll;
    @BindView(R.id.rl_image_title)
    RelativeLayout rlImageTitle;

    /**
     * Only the starting column count; setPhotos replaces it with 1, 2 or 3 depending on the number
     * of photos.
     */
    private static final int SPAN_COUNT = 3;

    protected ImageAdapter adapter;
    protected int type;

    /**
     * Adapter positions of checked images; the Listener, updateSelection and getSelectedImages all
     * read or change this one list.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();

    public TextImageItemLayout(Context context) {
        super(context);
        initView();
    }

    public TextImageItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflation must come before ButterKnife.bind, and binding before setupList, because setupList
     * uses listImage.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_material, this, true);
        ButterKnife.bind(this);

        setupList();
        btnCopy.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        ivAll.setOnClickListener(this);

        // Starts in the all-selected state so the icon matches resetSelection, which bind calls.
        ivAll.setSelected(true);
        if(isMultiSelect()){
            rlImageTitle.setVisibility(View.VISIBLE);
        } else {
            rlImageTitle.setVisibility(View.GONE);
        }
    }

    private void setupList() {
        listImage.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        listImage.setNestedScrollingEnabled(false);
        int space = DisplayUtil.dpToPxSystem(6.0);
        listImage.addItemDecoration(new SpaceItemDecoration(space));
        ArrayList<String> images = new ArrayList<>();
        // The adapter keeps this list object, and setImages later refills it in place rather than
        // replacing it.
        adapter = new ImageAdapter(getContext(), images, isMultiSelect(), selectionListener);
        listImage.setAdapter(adapter);
    }

    private void updateDownloadButton() {
        // Example: with 2 of 5 images checked, the label is built from download_image_count with 2
        // and 5.
        if (selectedPositions.size() == 0) {
            btnDownload.setText(R.string.download_image);
        } else {
            btnDownload.setText(getContext().getString(R.string.download_image_count,
                    selectedPositions.size(), adapter.getItemCount()));
        }
    }

    /**
     * setPhotos runs before resetSelection so that selecting all counts the new images, not the
     * previous ones.
     */
    public void bind(MaterialDataBean.MaterialData data, int type) {
        this.type = type;
        this.tvTitle.setText((!TextUtils.isEmpty(data.getTitle())) ? Html.fromHtml(data.getTitle()) : null);
        this.tvContent.setText(!TextUtils.isEmpty(data.getContent()) ? Html.fromHtml(data.getContent()) : null);
        setPhotos(data.getPhotos());
        resetSelection();
    }

    protected void resetSelection() {
        ivAll.setSelected(true);
        updateSelection(true);
    }

    /**
     * Overridable switch: when false, the select-all header is hidden, cells show no check button,
     * and downloads take every image.
     */
    protected boolean isMultiSelect() {
        return true;
    }

    /**
     * A null list leaves the old images and columns in place. Example: 1 photo gives 1 column, 3
     * or 4 give 2, and 7 give 3; an empty list falls into the 2-column case.
     */
    public void setPhotos(ArrayList<String> photos) {
        if (photos != null) {
            int photoCount = photos.size();
            int column;
            if (photoCount == 1) {
                column = 1;
            } else if (photoCount <= 4) {
                column = 2;
            } else {
                column = 3;
            }

            GridLayoutManager layoutManager = (GridLayoutManager) listImage.getLayoutManager();
            layoutManager.setSpanCount(column);

            // Same object as the adapter field, fetched back from the RecyclerView.
            ImageAdapter adapter = (ImageAdapter) listImage.getAdapter();
            adapter.setImages(photos);
        }
    }

    private ImageAdapter.Listener selectionListener = new ImageAdapter.Listener() {

        @Override
        public boolean isItemSelected(Integer position) {
            return selectedPositions.contains(position);
        }

        @Override
        public void onItemSelected(Integer position, boolean selected) {
            // Each branch notifies only when the list really changes, so a repeated tap state
            // causes no redraw.
            if (selected) {
                if (!selectedPositions.contains(position)) {
                    selectedPositions.add(position);
                    TextImageItemLayout.this.adapter.notifyDataSetChanged();
                }
            } else {
                if (selectedPositions.contains(position)) {
                    // position is an Integer, so this is List.remove(Object) and removes that
                    // value, not the element at that index.
                    selectedPositions.remove(position);
                    TextImageItemLayout.this.adapter.notifyDataSetChanged();
                }
            }

            // Example: with 4 images, checking the fourth of them makes the size 4 and lights the
            // select-all icon again.
            ivAll.setSelected(selectedPositions.size() == adapter.getItemCount());
            updateDownloadButton();
        }
    };

    /**
     * Rebuilds the selection from scratch: all=true fills it with 0 to itemCount-1, and false
     * leaves it empty. Both cases redraw the grid and the label.
     */
    private void updateSelection(boolean all) {
        selectedPositions.clear();
        if (all) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                selectedPositions.add(i);
            }
        }
        adapter.notifyDataSetChanged();
        updateDownloadButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                downloadSelected();
                break;
            case R.id.btn_copy:
                copySelectedText();
                break;
            case R.id.iv_all:
                // Flips the icon first, then uses its new state as the target state for every
                // image.
                ivAll.setSelected(!ivAll.isSelected());
                updateSelection(ivAll.isSelected());
                break;
        }
    }

    private void downloadSelected() {
        // The empty-selection check applies only in multi-select mode; otherwise getSelectedImages
        // returns all images.
        if(isMultiSelect() && selectedPositions.size() == 0) {
            ToastUtils.showShortToast(getContext(), R.string.no_image_select);
            return;
        }

        // statistics event depends on the material type
        switch (type) {
            case 0:
                StatUtil.recordEvent("10027");
                break;
            case 1:
                StatUtil.recordEvent("10035");
                break;
            default:
                StatUtil.recordEvent("10033");
        }
        downloadImages(adapter.getSelectedImages());
    }

    /**
     * Downloads of the current batch still waiting for any final callback; set to the batch size
     * before the first download starts.
     */
    private int pendingDownloads = 0;

    /**
     * Number of downloads in the current batch that completed successfully.
     */
    private int completedDownloads = 0;

    private void downloadImages(ArrayList<String> selectedImages) {
        ToastUtils.showShortToast(getContext(), R.string.start_download_image);
        // Both counters are reset before the downloads begin, since every callback below updates
        // them.
        pendingDownloads = selectedImages.size();
        completedDownloads = 0;
        for (String url : selectedImages) {
            ImageFileUtil.downloadImage(url, new FileDownloader.FileDownloadCallBack() {
                @Override
                public void onStart(String url) {

                }

                @Override
                public void onComplete(String url, String fileSize, String filePath) {
                    LogHelper.logMessage("success " + filePath);
                    ImageFileUtil.scanMediaFile(getContext(), filePath);
                    completedDownloads++;
                    // A success counts only here; errors and cancels reach onDownloadFinished
                    // without raising completedDownloads.
                    onDownloadFinished();
                }

                @Override
                public void onProgress(String url, int progress, int total) {

                }

                @Override
                public void onError(String url, Exception e) {
                    onDownloadFinished();
                }

                @Override
                public void onCancel(String url) {
                    onDownloadFinished();
                }
            });
        }
    }

    private void onDownloadFinished() {
        // Called once per URL from complete, error or cancel. Example: 3 URLs with one error reach
        // 0 after the third callback with completedDownloads 2, so the toast shows.
        pendingDownloads--;
        // Fires once, when the last download of the batch ends, if at least one download succeeded.
        if (pendingDownloads == 0 && completedDownloads > 0) {
            ToastUtils.showShortToast(getContext(), R.string.image_download_success);
        }
    }

    private void copySelectedText() {
        // statistics event depends on the material type
        switch (type) {
            case 0:
                StatUtil.recordEvent("10026");
                break;
            case 1:
                StatUtil.recordEvent("10034");
                break;
            default:
                StatUtil.recordEvent("10032");
        }

        StringBuilder sb = new StringBuilder();
        // The title is added, followed by a newline, only when it is visible and non-empty; the
        // content text is always appended, even when empty.
        if (tvTitle.isShown() && !TextUtils.isEmpty(tvTitle.getText().toString())) {
            sb.append(tvTitle.getText().toString()).append("\n");
        }
        sb.append(tvContent.getText().toString());
        ClipboardManagerFactory.create(getContext()).setText(sb.toString());

        ToastUtils.showShortToast(getContext(), R.string.copy_success);
    }

    /**
     * Grid adapter for image URLs. It shows a check button per cell when selectable, and asks the
     * Listener for and reports each cell's checked state.
     */
    static class ImageAdapter extends RecyclerView.Adapter {

        public interface Listener {
            boolean isItemSelected(Integer position);

            void onItemSelected(Integer position, boolean selected);
        }

        private LayoutInflater inflater;
        private ArrayList<String> images;
        private boolean selectable;
        private Listener listener;

        ImageAdapter(Context context, ArrayList<String> images, boolean selectable, Listener listener) {
            this.inflater = LayoutInflater.from(context);
            this.images = images;
            this.selectable = selectable;
            this.listener = listener;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ListHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createListHolder(parent, viewType);
        }

        public ListHolder createListHolder(ViewGroup parent, int viewType) {
            return new ListHolder(inflater.inflate(R.layout.adapter_material_image, parent, false));
        }

        /**
         * The cell index comes from getAdapterPosition rather than the position argument. Both
         * click listeners capture that value when the cell is bound.
         */
        public void bindHolder(final ListHolder holder, final int position) {
            final int itemPosition = holder.getAdapterPosition();
            QcsImageLoader.getInstance().display(images.get(itemPosition), holder.image, null);
            holder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full-screen viewer with the whole list and the tapped index.
                    ImageShowActivity.startWithList(inflater.getContext(), images, itemPosition);
                }
            });
            if (selectable) {
                holder.ibSelect.setVisibility(View.VISIBLE);
                // The check state is read from the layout's selection on every bind. A
                // notifyDataSetChanged after a selection change therefore redraws each button.
                holder.ibSelect.setSelected(listener.isItemSelected(itemPosition));
                holder.ibSelect.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests the opposite of the shown state; the button itself is updated
                        // only when the resulting notify rebinds the cell.
                        listener.onItemSelected(itemPosition, !holder.ibSelect.isSelected());
                    }
                });
            } else {
                holder.ibSelect.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return (images != null) ? images.size() : 0;
        }

        /**
         * Copies into the existing list, so the list passed to the constructor is changed as well.
         * A null or empty argument leaves the grid empty.
         */
        public void setImages(ArrayList<String> photos) {
            images.clear();
            if (photos != null && photos.size() > 0) {
                images.addAll(photos);
            }
            notifyDataSetChanged();
        }

        public ArrayList<String> getSelectedImages() {
            ArrayList<String> selectedImages = new ArrayList<>();
            int size = images.size();
            for (int i = 0; i < size; i++) {
                // When not selectable, every image is returned whatever the selection holds.
                if (listener.isItemSelected(i) || !selectable) {
                    selectedImages.add(images.get(i));
                }
            }
            return selectedImages;
        }

        /**
         * One grid cell; its views are bound by id when the holder is created.
         */
        class ListHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.image)
            WSImageView image;

            @BindView(R.id.ib_select)
            ImageButton ibSelect;

            ListHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }

}
