/*
 * Shows one brand's detail page: a RecyclerView built from a BrandDetailBean, under a title bar
 * whose text fades from transparent to white as the list header scrolls away. The brand arrives
 * either as a TopicBrandBean in the launching Intent, which is bound at once, or as a brand id, in
 * which case the brand is fetched first. Both paths end in bindBrand, which builds brandDetail,
 * installs the adapter and requests the first page of goods. The goods callback uses brandDetail
 * and adapter, so bindBrand must have run before any goods response is handled. The activity is
 * registered on the event bus from initViews until onDestroy.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.avtivities.BaseActivity;
import com.lorrevo.mobile.bahelper.common.request.loadingmanager.LoadingUiType;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.BrandDetailApiBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.BrandDetailBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.BrandGoodsApiBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.ProductRequest;
import com.lorrevo.mobile.bahelper.datamodellib.product.TopicBrandBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.TopicGoodsBean;
import com.lorrevo.mobile.bahelper.ui.adapter.BrandDetailWithColorAdapter;
import com.lorrevo.mobile.bahelper.utils.AndroidUtils;
import com.lorrevo.mobile.bahelper.utils.Bus;
import com.lorrevo.mobile.bahelper.utils.LogHelper;
import com.lorrevo.mobile.bahelper.widget.ListUpHelper;
import com.lorrevo.mobile.bahelper.widget.ViewTreeObserverUtils;

public class BrandDetailActivity extends BaseActivity implements BrandDetailWithColorAdapter.OnBrandDetailCallBack {
    private static final String TAG = BrandDetailActivity.class.getSimpleName();

    @BindView(R.id.content_rv)
    RecyclerView mContentRv;

    @BindView(R.id.big_bg_img)
    ImageView mBgImage;

    @BindView(R.id.up_btn)
    Button mUpBtn;

    /**
     * Built anew by each bindBrand call; loadGoods fills its goods list and then refreshes the
     * adapter built from it.
     */
    private BrandDetailBean brandDetail;
    /**
     * Set only from the "brand_id_key" extra; when it is non-empty it drives the fetch-by-id path
     * and reloadData.
     */
    private String brandId;
    /**
     * Optional extra passed unchanged to both the brand request and the goods request; it is null
     * when the launcher gave none.
     */
    private String stockCode;
    RecyclerView.Adapter adapter;


    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
    }


    /**
     * Does nothing for a null item, so callers need no null check; the bean is passed as a
     * Serializable extra.
     */
    public static void start(Context context, TopicBrandBean item) {
        if (item != null) {
            Intent intent = new Intent(context, BrandDetailActivity.class);
            intent.putExtra("brand_INFO_key", item);
            context.startActivity(intent);
        }
    }

    /**
     * Ignores a null or empty id, which initData would otherwise reject by finishing at once.
     */
    public static void startById(Context context, String brandId) {
        if (!TextUtils.isEmpty(brandId)) {
            Intent intent = new Intent(context, BrandDetailActivity.class);
            intent.putExtra("brand_id_key", brandId);
            context.startActivity(intent);
        }
    }

    /**
     * Unlike startById, this does not check brandId; an empty id with no brand object makes
     * initData log and finish. The stock code extra is added only when it is non-empty, so
     * otherwise initData reads null.
     */
    public static void startWithStockCode(Context context, String brandId, String stockCode, boolean fromMessage) {
        Intent intent = new Intent(context, BrandDetailActivity.class);
        intent.putExtra("brand_id_key", brandId);
        if (!TextUtils.isEmpty(stockCode)) {
            intent.putExtra("stock_code", stockCode);
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed from a Context that is not an
        // Activity.
        if (fromMessage) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.activity_ba_detail;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // The header image stays hidden, although initData still gives it a placeholder.
        mBgImage.setVisibility(View.GONE);
        mContentRv.setBackgroundColor(ActivityCompat.getColor(this, R.color.bg_home));
        ListUpHelper.setupBackToTop(mContentRv, mUpBtn);
        // A registration failure is only logged, so the screen still opens; onDestroy unregisters
        // in the same guarded way.
        try {
            Bus.getEventBus().register(this);
        } catch (Exception e) {
            LogHelper.logMessage(e.toString());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 初始化titlebar样式
        getTitleBar().setTitleBarViewBgColor(Color.TRANSPARENT);
        getTitleBar().setDividerColor(Color.TRANSPARENT);
        // The title text starts fully transparent; updateTitleAlpha sets its real color later.
        getTitleBar().setTitleColor(Color.TRANSPARENT);
        getTitleBar().setLeftImage(R.drawable.custom_titlebar_whtie_selector);

        // 顶部大图设置占位图
        mBgImage.setImageResource(R.drawable.loading_default_img);

        // 初始化RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mContentRv.setLayoutManager(layoutManager);
        mContentRv.setHasFixedSize(true);

        TopicBrandBean brand = null;

        // 解析传递进来的数据
        Bundle bundle = getIntent().getExtras();
        // The extras may be missing altogether; then brand and brandId stay null and the check
        // below finishes the activity.
        if (bundle != null) {
            brand = (TopicBrandBean) bundle.getSerializable("brand_INFO_key");
            brandId = bundle.getString("brand_id_key");
            stockCode = bundle.getString("stock_code", null);
        }

        if (null == brand && TextUtils.isEmpty(brandId)) {
            LogHelper.logMessage("参数错误");
            finish();
            return;
        }

        // Scroll distance in pixels at which the title becomes fully opaque: 650/750 of the screen
        // width, minus 30. For a 1080 px screen, 1080 * 650 / 750 = 936, minus 30 gives 906;
        // multiplying before dividing keeps integer precision.
        final int offset = AndroidUtils.getScreenWidth(this) * 650 / 750 - 30;

        // 设置RecyclerView的监听
        mContentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The returned value is the header's scroll distance, or -1 once the first item is
                // off screen, which updateTitleAlpha treats as fully scrolled.
                int scrollOffset = onCameraClick();
                // 更新Titlebar透明度
                updateTitleAlpha(offset, scrollOffset);
            }
        });

        if (brand != null) {
            bindBrand(brand);
        } else {
            // Without a brand object the title starts as opaque white, until the fetched brand
            // resets it to transparent.
            updateTitleAlpha(offset, offset);

            // The request is issued from a global-layout callback, so it waits until the list has
            // been laid out; the brandId check repeats the guard above.
            ViewTreeObserverUtils.addOnGlobalLayoutListener(mContentRv, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!TextUtils.isEmpty(brandId)) {
                        onTakePhotoOrAlbum();
                    }
                }
            });
        }
    }

    /**
     * Copies the TopicBrandBean fields into a new BrandDetailBean and replaces any earlier one, so
     * a refetch through reloadData starts from a fresh bean.
     */
    private void bindBrand(TopicBrandBean brand) {
        brandDetail = new BrandDetailBean();
        brandDetail.setBrandColor(brand.getBrandColor());
        brandDetail.setBrandDesc(brand.getBrandDesc());
        brandDetail.setBrandIcon(brand.getBrandImg());
        brandDetail.setBrandId(brand.getBrandId());
        brandDetail.setBrandImage(brand.getBrandCover());
        brandDetail.setBrandUrl(brand.getBrandUrl());
        brandDetail.setBrandName(brand.getName());

        // 通过后台返回的数据，初始化颜色值
        int color;
        // Color.parseColor throws for a null or malformed color string; in that case the title bar
        // falls back to the common_black resource.
        try {
            color = Color.parseColor(brandDetail.getBrandColor());
        } catch (Exception e) {
            LogHelper.logMessage(e.toString());
            color = ResourcesCompat.getColor(getResources(), R.color.common_black, null);
        }

        getTitleBar().setTitleBarViewBgColor(color);
        setTitleText(brandDetail.getBrandName());

        // The adapter must exist before loadGoods, because the goods success callback calls
        // notifyDataSetChanged on it.
        adapter = new BrandDetailWithColorAdapter(brandDetail, this);
        mContentRv.setAdapter(adapter);

        // Requests the first page only: offset 0, at most 20 items.
        loadGoods(0, 20);
    }

    /**
     * 获取列表顶部的滚动偏移量，第一项不可见时返回-1
     */
    private int onCameraClick() {
        // Relies on the LinearLayoutManager installed in initData.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mContentRv.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        // While position 0 is visible, its view's top goes from zero to negative as the list
        // scrolls up, so negating the top gives the pixels scrolled; for example, a top of -120
        // gives 120. Any other first position, including the NO_POSITION of an empty list, gives
        // -1.
        return firstPosition == 0 ? 0 - layoutManager.findViewByPosition(firstPosition).getTop() : -1;
    }

    /**
     * 动态更改Titlebar的透明度
     *
     * @param threshold    达到最大透明度时 Y轴便宜量
     * @param scrollOffest 当前y轴的偏移量
     */
    private void updateTitleAlpha(int threshold, int scrollOffest) {
        // A distance at or past the threshold and a value of -1 both mean the header is gone, so
        // the title becomes plain opaque white.
        if (scrollOffest >= threshold) {
            getTitleBar().setTitleColor(Color.WHITE);
        } else if (scrollOffest < 0) {
            getTitleBar().setTitleColor(Color.WHITE);
        } else {
            // Otherwise alpha grows linearly from 0 to 255 and goes into the top byte over white.
            // With threshold 620 and offset 310: 255 * 310 / 620 = 127, shifted to 0x7F000000,
            // masked with ~0xFFFFFF to keep only the top byte, then ORed with 0xFFFFFF to give
            // 0x7FFFFFFF, which is half-transparent white.
            int alpha = (255 * scrollOffest / threshold);
            alpha = alpha << 24;
            int int32 = 0xFFFFFF;
            int32 = ~int32;
            alpha = alpha & int32;
            int32 = 0xFFFFFF | alpha;
            getTitleBar().setTitleColor(int32);
        }
    }

    /**
     * Fetches the brand by brandId and stockCode behind a dialog loading indicator, which each
     * callback clears first. A response that carries a brand resets the title and binds the brand;
     * an empty response, a failure or an error shows the background empty state, and reloadData
     * repeats the request when brandId is set.
     */
    private void onTakePhotoOrAlbum() {
        setLoadingVisible(LoadingUiType.DIALOGTOAST, true);

        ProductRequest.loadBrandDetail(brandId, stockCode, new HttpEngine.CallBack() {
            @Override
            public void onSuccess(BaseBean bean, Object entity) {
                clearLoading(LoadingUiType.DIALOGTOAST);

                // The entity is cast without a type check, so this callback relies on the request
                // returning this data type.
                BrandDetailApiBean.TopicBrandDataBean detailApi = (BrandDetailApiBean.TopicBrandDataBean) entity;
                if (detailApi != null && detailApi.getBrand() != null) {
                    final int offset = AndroidUtils.getScreenWidth(BrandDetailActivity.this) * 650 / 750 - 30;
                    // An offset of 0 gives alpha 0, so the title text turns fully transparent over
                    // the header.
                    updateTitleAlpha(offset, 0);

                    TopicBrandBean brandBean = detailApi.getBrand();

                    bindBrand(brandBean);

                } else {
                    showEmptyState(LoadingUiType.BACKGROUND);
                }
            }

            @Override
            public void onFailure(BaseBean bean) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                showEmptyState(LoadingUiType.BACKGROUND);
            }

            @Override
            public void onError(Exception e) {
                clearLoading(LoadingUiType.DIALOGTOAST);
                showEmptyState(LoadingUiType.BACKGROUND);
            }
        });
    }

    /**
     * A page at offset 0 replaces the goods list. A later page is appended only if the list holds
     * exactly offset items, so a stale or repeated page is dropped instead of duplicated. Failures
     * and errors are ignored and leave the current list as it is.
     */
    private void loadGoods(final int offset, int limit) {

        ProductRequest.loadBrandGoods(brandDetail.getBrandId(), stockCode, offset, limit, new HttpEngine.CallBack() {
            @Override
            public void onSuccess(BaseBean bean, Object entity) {
                BrandGoodsApiBean.BrandGoods goods = (BrandGoodsApiBean.BrandGoods) entity;
                if (goods != null && goods.getItem_list() != null) {

                    if (offset == 0) {
                        brandDetail.getGoods().clear();
                        brandDetail.getGoods().addAll(goods.getItem_list());
                    } else if (brandDetail.getGoods().size() == offset) {
                        brandDetail.getGoods().addAll(goods.getItem_list());
                    }

                    // Runs for every non-null page, including one dropped by the offset check.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(BaseBean bean) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Bus.getEventBus().unregister(this);
        } catch (Exception e) {
            LogHelper.logMessage(e.toString());
        }
    }

    @Override
    protected void handleRightClick() {
        finish();
    }

    @Override
    protected void handleLeftClick() {
    }

    /**
     * Retries only the fetch-by-id path; a screen opened with a brand object has no brand id, so
     * this does nothing for it.
     */
    @Override
    protected void reloadData() {
        if (!TextUtils.isEmpty(brandId)) {
            onTakePhotoOrAlbum();
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    /**
     * Opens the product page for the tapped goods item by its uid; this is the adapter's callback.
     */
    @Override
    public void onGoodsClick(TopicGoodsBean goodsBean) {
        ProductInfoActivity.start(this, goodsBean.getItem_uid());
    }
}
