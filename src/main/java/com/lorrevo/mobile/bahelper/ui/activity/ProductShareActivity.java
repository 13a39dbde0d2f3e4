/*
 * Presents a grid of share targets for one product over a transparent background. initData reads
 * the product and promotion fields from the intent, then fills a four-column RecyclerView through
 * ListAdapter with seven Items, each holding an icon, a label and a click action. Every click
 * first reports its type number, 1 to 7, through CpsBiz. Types 1 to 5 check that the target app is
 * installed, then share a poster image that is built and saved on first use and reused after that
 * through savedPath. Type 6 opens ProductQrCodeActivity for a result, and type 7 copies qrUrl to
 * the clipboard and closes.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.biz.UserCenter;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.imageloader.ImageLoadingListener;
import com.lorrevo.mobile.bahelper.common.imageloader.QcsImageLoader;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;
import com.lorrevo.mobile.bahelper.utils.SaveListener;
import com.lorrevo.mobile.bahelper.utils.SaveTask;
import com.lorrevo.mobile.bahelper.utils.ShareUtils;
import com.lorrevo.mobile.bahelper.utils.StorageUtil;
import com.lorrevo.mobile.bahelper.utils.clipboard.ClipboardManagerFactory;

import java.io.File;
import java.util.ArrayList;

public class ProductShareActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private String itemUid;
    private String title;
    private String salePoint;
    private String price;
    private String imageUrl;
    private String qrUrl;
    private String qrTitle;
    private String qrInfo;
    private String promotionId;

    /**
     * Stays null until a poster save succeeds. Once it is set, later share clicks reuse this file
     * instead of loading and saving again.
     */
    private String savedPath = null;

    /**
     * Matched in onActivityResult to recognize the return from ProductQrCodeActivity.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Uses a plain startActivity, so no result goes back to the caller. The extra keys must match
     * those read in initData.
     */
    public static void start(Context context, String itemUid, String title, String salePoint, String price,
                             String imageUrl, String qrUrl, String qrTitle, String qrInfo, String promotionId) {
        Intent intent = new Intent(context, ProductShareActivity.class);
        intent.putExtra("itemUid", itemUid);
        intent.putExtra("title", title);
        intent.putExtra("salepoint", salePoint);
        intent.putExtra("price", price);
        intent.putExtra("imageurl", imageUrl);
        intent.putExtra("qrUrl", qrUrl);
        intent.putExtra("qrTitle", qrTitle);
        intent.putExtra("qrInfo", qrInfo);
        intent.putExtra("promotionId", promotionId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_product_share;
    }

    @Override
    protected void initViews() {
        getContainerLayout().setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemUid = getIntent().getStringExtra("itemUid");
        title = getIntent().getStringExtra("title");
        salePoint = getIntent().getStringExtra("salepoint");
        price = getIntent().getStringExtra("price");
        imageUrl = getIntent().getStringExtra("imageurl");
        qrUrl = getIntent().getStringExtra("qrUrl");
        qrTitle = getIntent().getStringExtra("qrTitle");
        qrInfo = getIntent().getStringExtra("qrInfo");
        promotionId = getIntent().getStringExtra("promotionId");
        // Four columns, so the seven items lay out as one row of four and one row of three.
        rvContent.setLayoutManager(new GridLayoutManager(this, 4));
        ListAdapter adapter = new ListAdapter(this, onCameraClick());
        rvContent.setAdapter(adapter);
    }

    /**
     * Builds the seven items in display order. Each click handler passes its own type number both
     * to reportClick and, for the first five, to shareWithMedia, which forwards it unchanged to
     * ShareUtils.
     */
    private ArrayList<Item> onCameraClick() {
        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item(R.drawable.share_wechat_icon, R.string.share_wechat_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(String.valueOf(1));
                shareWithMedia(SHARE_MEDIA.WEIXIN, 1, R.string.share_no_wx);
            }
        }));
        items.add(new Item(R.drawable.share_moment_icon, R.string.share_moment_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(String.valueOf(2));
                shareWithMedia(SHARE_MEDIA.WEIXIN_CIRCLE, 2, R.string.share_no_wx);
            }
        }));
        items.add(new Item(R.drawable.share_qq_icon, R.string.share_qq_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(String.valueOf(3));
                shareWithMedia(SHARE_MEDIA.QQ, 3, R.string.share_no_qq);
            }
        }));
        items.add(new Item(R.drawable.share_qzone_icon, R.string.share_qzone_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(String.valueOf(4));
                shareWithMedia(SHARE_MEDIA.QQ, 4, R.string.share_no_qq);
            }
        }));
        items.add(new Item(R.drawable.share_sina_icon, R.string.share_sina_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(String.valueOf(5));
                shareWithMedia(SHARE_MEDIA.SINA, 5, R.string.share_no_wb);
            }
        }));
        items.add(new Item(R.drawable.ic_share_code, R.string.share_code_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(String.valueOf(6));
                // Opened for a result, so a successful poster save there also closes this screen
                // through onActivityResult.
                ProductQrCodeActivity.start(ProductShareActivity.this, itemUid, title, salePoint, price,
                        imageUrl, qrUrl, qrTitle, qrInfo, REQUEST_CODE);
            }
        }));
        items.add(new Item(R.drawable.ic_share_link, R.string.share_link_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick(String.valueOf(7));
                // Copies the product link, confirms with a toast and closes, with no check on
                // whether qrUrl is null.
                ClipboardManagerFactory.create(ProductShareActivity.this).setText(qrUrl);
                showToastShort(R.string.copy_success);
                finish();
            }
        }));
        return items;
    }

    /**
     * Sends the clicked type with the promotion id. The click handlers do not wait for the outcome
     * before going on.
     */
    private void reportClick(String type) {
        CpsBiz.sharePromotion(promotionId, type, null);
    }

    /**
     * Asks UMShareAPI whether the app for the given platform is installed. If it is not, only the
     * tips toast is shown and nothing is shared. The numeric type, not the platform constant, is
     * what reaches shareToPlatform.
     */
    private void shareWithMedia(SHARE_MEDIA platform, final int type, final int tips) {
        boolean hasInstall = UMShareAPI.get(this).isInstall(this, platform);
        if (hasInstall) {
            shareCallback.onSelect(this, type);
        } else {
            showToastShort(tips);
        }
    }

    /**
     * Chooses between reusing the already saved poster and loading and saving a new one. Because
     * of this, only the first successful share click pays the cost of the load and save.
     */
    private OnShareSelectCallback shareCallback = new OnShareSelectCallback() {
        @Override
        public void onSelect(Context context, final int platform) {
            if (!TextUtils.isEmpty(ProductShareActivity.this.savedPath)) {
                shareToPlatform(platform, savedPath);
            } else {
                loadPosterAndSave(imageUrl, platform);
            }
        }
    };

    /**
     * Always loads the product image from the imageUrl field. A failed or cancelled load ends
     * silently, with no toast and no share.
     */
    private void loadPosterAndSave(String imgSource, final int type) {
        QcsImageLoader.getInstance().loadImage(imgSource, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUrl, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUrl, View view, String failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUrl, View view, Bitmap loadedBitmap) {
                if (loadedBitmap != null) {
                    savePoster(loadedBitmap, type);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUrl, View view) {
            }
        });
    }

    /**
     * Builds the same directory and file name as ProductQrCodeActivity's save, from itemUid plus
     * the last four token characters. Both screens therefore target one file per item and token.
     */
    private void savePoster(Bitmap imgPreview, final int type) {
        String directory = StorageUtil.getGalleryDirectory(this);
        String token = UserCenter.getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            // For example, a token "abcd1234" gives the suffix "1234". An empty token is left as
            // is.
            token = token.substring(token.length() - 4);
        }
        String fileName = StorageUtil.buildProductFileName(itemUid, token);
        File file = new File(directory, fileName);
        /** 先删除原来图片,再生成新的图片 **/
        if (file.exists()) {
            // Clears any earlier copy, for example one written by the QR screen, before the new
            // poster is written. The result of the delete is not checked.
            file.delete();
        }
        // The utils SaveTask here is not ProductQrCodeActivity's nested one. It receives the
        // product text and QR fields together with the bitmap, and it reports back through
        // onSaved.
        new SaveTask(this, directory, fileName, title, salePoint, price, qrUrl, qrTitle, qrInfo, new SaveListener() {
            @Override
            public void onSaved(String savedPath) {
                boolean saved = !TextUtils.isEmpty(savedPath);
                showToastShort(saved ? R.string.save_poster_success : R.string.fail_to_save_poster);
                if (saved) {
                    // Caching the path makes the next share click go straight to shareToPlatform.
                    ProductShareActivity.this.savedPath = savedPath;
                    Uri uri = Uri.fromFile(new File(savedPath));
                    Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(scanner);
                    // On the first click the poster is saved and shared in one step. If the save
                    // fails, only the failure toast is shown.
                    shareToPlatform(type, savedPath);
                }
            }
        }).execute(imgPreview);
    }

    private void shareToPlatform(final int platform, String path) {
        // Shares the poster file, with text formatted from share_product_text and qrUrl, for the
        // given type number. Each callback outcome only shows a toast, and none of them closes the
        // screen.
        ShareUtils.share(ProductShareActivity.this,
                platform,
                null,
                getString(R.string.share_product_text, qrUrl),
                path, null,
                new ShareUtils.ShareCallback() {
                    @Override
                    public void onStart2() {
                    }

                    @Override
                    public void onResult2() {
                        showToastShort(R.string.share_success_tips);
                    }

                    @Override
                    public void onError2(Throwable throwable) {
                        showToastShort(R.string.share_fail_tips);
                    }

                    @Override
                    public void onCancel() {
                        showToastShort(R.string.share_cancel_tips);
                    }
                });
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void handleRightClick() {

    }

    @Override
    protected void handleLeftClick() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QR screen returns RESULT_OK only after it has saved a poster, so this share screen
        // closes as well. Other results leave it open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    finish();
                    break;

            }
        }
    }

    @OnClick(R.id.close_img)
    public void onViewClicked() {
        finish();
    }

    /**
     * A tap on the root area closes the panel, the same as the close image does.
     */
    @OnClick(R.id.ll_root)
    public void onRootClicked() {
        finish();
    }


    /**
     * Binds its logo and name views in the constructor, so the fields are ready as soon as the
     * holder is created.
     */
    static class ListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_name)
        TextView tvName;

        public ListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * One grid entry: a drawable, a string resource and the action to run when it is tapped.
     */
    static class Item {

        private int iconRes;
        private int titleRes;
        private View.OnClickListener clickListener;

        public Item(int iconRes, int titleRes, View.OnClickListener l) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.clickListener = l;
        }
    }


    static class ListAdapter extends RecyclerView.Adapter {

        private ArrayList<Item> items;
        private LayoutInflater inflater;

        public ListAdapter(Context context, ArrayList<Item> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Inflates each cell without attaching it, because RecyclerView adds it to the parent
         * itself.
         */
        public ListHolder createHolder(ViewGroup parent, int viewType) {
            View convertView = inflater.inflate(R.layout.adapter_product_share, parent, false);
            return new ListHolder(convertView);
        }

        /**
         * Looks up the item by the holder's adapter position and sets its icon and label. The
         * click listener is attached only when one is present.
         */
        public void bindHolder(ListHolder vh, int position) {
            int index = vh.getAdapterPosition();
            Item item = items.get(index);
            vh.ivLogo.setImageResource(item.iconRes);
            vh.tvName.setText(item.titleRes);
            if (item.clickListener != null) {
                vh.itemView.setOnClickListener(item.clickListener);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ListHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty grid instead of a crash.
            return (items != null) ? items.size() : 0;
        }
    }

    /**
     * Receives the clicked type number, 1 to 5, and decides how to obtain the image to share.
     */
    public interface OnShareSelectCallback {
        void onSelect(Context context, int type);
    }
}
