/*
 * Bottom dialog that lets the user search brand goods by keyword, pick one result, then pick one
 * of that item's SKU images and confirm it. switchState moves between three view states: 1 shows
 * only the input, 2 shows the goods results, and 3 shows the photos with a confirm button. Search
 * results flow from searchBrandGoods into resultAdapter, and tapping a result calls loadSkuImages,
 * which fills photoAdapter. Tapping a photo records selectedPhoto and reports it through
 * OnGoodsPhotoSelectListener. On dismissal an internal listener reports onCancel3 unless a photo
 * was confirmed, then forwards to any dismiss listener the caller set.
 */
package com.lorrevo.mobile.bahelper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.network.HttpEngine;
import com.lorrevo.mobile.bahelper.datamodellib.network.bean.BaseBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.BrandGoodsApiBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.ProductDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.product.ProductRequest;
import com.lorrevo.mobile.bahelper.datamodellib.product.TopicGoodsBean;
import com.lorrevo.mobile.bahelper.ui.adapter.PosterPhotoSelectAdapter;
import com.lorrevo.mobile.bahelper.ui.adapter.PosterSearchGoodsAdapter;
import com.lorrevo.mobile.bahelper.utils.ToastUtils;
import com.lorrevo.mobile.bahelper.utils.ViewCompats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Desc: 海报搜索商品图片选择对话框
 */
public class PosterChooseGoodsPhotoDialog extends Dialog implements PosterPhotoSelectAdapter.OnItemClickListener, PosterSearchGoodsAdapter.OnGoodsItemClickListener {


    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.clean_img)
    ImageView cleanImg;

    @BindView(R.id.result_rv)
    RecyclerView resultRv;
    @BindView(R.id.photo_rv)
    RecyclerView photoRv;
    @BindView(R.id.content_fl)
    FrameLayout contentFl;
    @BindView(R.id.confirm_img)
    View confirmImg;
    @BindView(R.id.empty_tips_tv)
    View emptyTv;

    /**
     * Receives photo changes, the confirmed photo and onCancel3; it may be null, and every call
     * site checks it first.
     */
    private OnGoodsPhotoSelectListener listener;
    /**
     * Caller's dismiss listener, stored by the setOnDismissListener override and called last by
     * the internal dismiss listener.
     */
    private DialogInterface.OnDismissListener dismissListener;

    private PosterPhotoSelectAdapter photoAdapter;
    private PosterSearchGoodsAdapter resultAdapter;

    /**
     * Null until a photo is tapped; the confirm button refuses to close while it is null or empty.
     */
    private String selectedPhoto = null;
    /**
     * Set just before dismiss on confirm, so the dismiss listener skips onCancel3.
     */
    private boolean confirmed = false;


    /**
     * Anchors the window to the bottom centre; the full-width layout is applied in onCreate.
     */
    public PosterChooseGoodsPhotoDialog(Context context) {
        super(context, R.style.CommonPopupMenuDialogNoBg);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        onWindowAttributesChanged(lp);
    }


    /**
     * Order matters: ButterKnife.bind must fill the view fields before setupListeners and
     * setupPhotoAdapter touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(R.layout.dialog_poster_goods_photo_dialog);
        ButterKnife.bind(this);

        setupListeners();
        setupPhotoAdapter();
    }

    private void setupListeners() {
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only for non-blank text; for example, "  " trims to empty
                // and hides it.
                cleanImg.setVisibility(TextUtils.isEmpty(s.toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });
        // Gaining focus enters input state; losing it enters result state, which also hides the
        // keyboard.
        searchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchState(1);
                } else {
                    switchState(2);
                }
            }
        });
        // Only the search action is consumed. It returns true even for a blank key, after a toast,
        // so the IME default does not run; other actions return false.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = searchEt.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        ToastUtils.showShortToast(getContext(), R.string.poster_search_not_key_tips);
                    } else {
                        searchGoods(key);
                        switchState(2);
                    }
                    handled = true;
                }
                return handled;
            }
        });
        // A tap returns to input state even when the field already has focus, a case where the
        // focus listener would not fire.
        searchEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchState(1);
            }
        });

        // Installed on the superclass because this class overrides setOnDismissListener to only
        // store the caller's listener, so callers cannot replace this one. It hides the keyboard,
        // reports onCancel3 unless confirm ran, then forwards to dismissListener.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                hideKeyboard();
                if (!confirmed && PosterChooseGoodsPhotoDialog.this.listener != null) {
                    PosterChooseGoodsPhotoDialog.this.listener.onCancel3();
                }
                if (PosterChooseGoodsPhotoDialog.this.dismissListener != null) {
                    PosterChooseGoodsPhotoDialog.this.dismissListener.onDismiss(dialog);
                }
            }
        });

        // When this layout callback runs, it focuses the search field and asks for the soft
        // keyboard to stay visible. It then gives both lists horizontal layout managers and new
        // empty adapters wired back to this dialog. resultRv gets its layout manager and adapter
        // only here.
        ViewCompats.addOnGlobalLayoutListener(searchEt, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!searchEt.isFocused()) {
                    searchEt.requestFocus();
                }
                PosterChooseGoodsPhotoDialog.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                resultRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                resultRv.setHasFixedSize(true);
                resultAdapter = new PosterSearchGoodsAdapter(Collections.<TopicGoodsBean>emptyList());
                resultRv.setAdapter(resultAdapter);
                resultAdapter.setOnItemClickListener(PosterChooseGoodsPhotoDialog.this);

                photoRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                photoRv.setHasFixedSize(true);
                photoAdapter = new PosterPhotoSelectAdapter(Collections.<String>emptyList(), "",
                        getContext().getResources().getDimensionPixelSize(R.dimen.common_small_margin));
                photoRv.setAdapter(photoAdapter);
                photoAdapter.setOnItemClickListener(PosterChooseGoodsPhotoDialog.this);
            }
        });
    }

    /**
     * Accepts 1, 2 or 3; any other value changes nothing. State 1 hides the whole content area and
     * confirm, then focuses the search field. States 2 and 3 show the content area and pick which
     * list is visible, with confirm shown only in 3.
     */
    private void switchState(int type) {
        switch (type) {
            case 1://InputState
                contentFl.setVisibility(View.GONE);
                confirmImg.setVisibility(View.GONE);
                searchEt.requestFocus();
                break;

            case 2://ResultState
                contentFl.setVisibility(View.VISIBLE);
                resultRv.setVisibility(View.VISIBLE);
                confirmImg.setVisibility(View.GONE);
                photoRv.setVisibility(View.GONE);
                hideKeyboard();
                break;

            case 3://PhotoState
                contentFl.setVisibility(View.VISIBLE);
                resultRv.setVisibility(View.GONE);
                photoRv.setVisibility(View.VISIBLE);
                confirmImg.setVisibility(View.VISIBLE);
                hideKeyboard();
                break;
        }
    }

    /**
     * Each callback checks isShowing, so a response that arrives after dismissal changes nothing.
     */
    private void searchGoods(String key) {
        ProductRequest.searchBrandGoods(key, new HttpEngine.CallBack<BrandGoodsApiBean.BrandGoods>() {

            @Override
            public void onSuccess(BaseBean baseBean, BrandGoodsApiBean.BrandGoods goods) {
                if (isShowing()) {
                    // A null response passes null to setItems. Emptiness is then judged by
                    // getItemCount.
                    resultAdapter.setItems(goods == null ? null : goods.getItem_list());
                    // switchState(2) makes resultRv visible, so the emptiness check must run after
                    // it to hide the list and show the empty tip when there are no items.
                    switchState(2);
                    if (resultAdapter.getItemCount() == 0) {
                        resultRv.setVisibility(View.GONE);
                        emptyTv.setVisibility(View.VISIBLE);
                    } else {
                        resultRv.setVisibility(View.VISIBLE);
                        emptyTv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                if (isShowing()) {
                    // Shows the message carried by the failure bean.
                    ToastUtils.showShortToast(getContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (isShowing()) {
                    ToastUtils.showShortToast(getContext(), R.string.network_error_tips);
                }
            }
        });
    }

    /**
     * Fetches product detail for item_uid and keeps only non-empty image URLs. For example, three
     * SKU images where one has an empty URL give a two-item list and move to state 3. A list whose
     * URLs are all empty gives the same failure toast as a missing list.
     */
    private void loadSkuImages(String item_uid) {
        ProductRequest.loadProductDetail(item_uid, new HttpEngine.CallBack<ProductDataBean>() {

            @Override
            public void onSuccess(BaseBean baseBean, ProductDataBean bean) {
                if (isShowing()) {
                    if (bean == null || bean.getItem() == null
                            || bean.getItem().getItem_sku_image_list() == null
                            || bean.getItem().getItem_sku_image_list().size() <= 0) {
                        ToastUtils.showShortToast(getContext(), R.string.get_goods_info_fail_tips);
                        return;
                    }
                    // Capacity equals the source size, an upper bound because empty URLs are
                    // skipped.
                    List<String> skuImages = new ArrayList<>(bean.getItem().getItem_sku_image_list().size());
                    for (ProductDataBean.SkuImage item : bean.getItem().getItem_sku_image_list()) {
                        if (!TextUtils.isEmpty(item.getImage_url())) {
                            skuImages.add(item.getImage_url());
                        }
                    }
                    if (skuImages.size() > 0) {
                        photoAdapter.setItems(skuImages);
                        switchState(3);
                    } else {
                        ToastUtils.showShortToast(getContext(), R.string.get_goods_info_fail_tips);
                    }
                }
            }

            @Override
            public void onFailure(BaseBean baseBean) {
                if (isShowing()) {
                    ToastUtils.showShortToast(getContext(), baseBean.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                if (isShowing()) {
                    ToastUtils.showShortToast(getContext(), R.string.network_error_tips);
                }
            }
        });
    }

    /**
     * Stores the listener instead of passing it to Dialog; the internal listener from
     * setupListeners calls it after its own work.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        //重写，阻止自己调用父类方法
        dismissListener = listener;
    }

    /**
     * Gives photoRv an empty adapter during onCreate, with photo taps routed to onItemClick(int).
     */
    private void setupPhotoAdapter() {
        photoAdapter = new PosterPhotoSelectAdapter(Collections.<String>emptyList(), null,
                getContext().getResources().getDimensionPixelSize(R.dimen.common_small_margin));
        photoAdapter.setOnItemClickListener(this);

        photoRv.setAdapter(photoAdapter);
    }

    /**
     * Back steps one state back. In input state, where the content area is hidden, it dismisses;
     * in photo state it returns to results; in result state it returns to input. Confirm with no
     * chosen photo only shows a toast. Otherwise it sets confirmed before dismiss, so the dismiss
     * listener does not also report onCancel3.
     */
    @OnClick({R.id.back_img, R.id.clean_img, R.id.confirm_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                if (contentFl.getVisibility() == View.GONE) {
                    dismiss();
                } else if (photoRv.getVisibility() == View.VISIBLE) {
                    switchState(2);
                } else {
                    switchState(1);
                }
                break;

            case R.id.clean_img:
                // Emptying the text also hides the clear button through the text watcher.
                searchEt.setText("");
                searchEt.requestFocus();
                break;

            case R.id.confirm_img:
                if (TextUtils.isEmpty(selectedPhoto)) {
                    ToastUtils.showShortToast(getContext(), R.string.no_photo_choose_tips);
                } else {
                    confirmed = true;
                    if (listener != null) {
                        listener.onPhotoConfirmed(selectedPhoto);
                    }
                    hideKeyboard();
                    dismiss();
                }
                break;
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        if (imm != null) {
            // 显示输入键盘
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Does nothing when no view in the dialog has focus, since the window token comes from the
     * focused view.
     */
    private void hideKeyboard() {
        //关闭软键盘
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    //////////////////////////////
    ///// Listener Operation /////
    //////////////////////////////

    public void setOnGoodsPhotoSelectListener(OnGoodsPhotoSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(int index) {
        // A photo tap reads the URL at index from photoAdapter, marks it selected in the adapter
        // and reports it as a change, not a confirmation.
        selectedPhoto = (String) photoAdapter.getItems().get(index);
        photoAdapter.setSelectedPhoto(selectedPhoto);
        if (listener != null) {
            listener.onPhotoChanged(selectedPhoto);
        }
    }

    @Override
    public void onItemClick(View view, int index) {
        //根据点击选择的商品加载商品图片
        TopicGoodsBean good = (TopicGoodsBean) resultAdapter.getItems().get(index);
        // A result tap loads the SKU images of that goods item; on success the dialog moves to
        // state 3.
        loadSkuImages(good.getItem_uid());
    }

    /**
     * onPhotoChanged fires on each photo tap, onPhotoConfirmed on confirm, and onCancel3 on a
     * dismissal without confirm.
     */
    public static interface OnGoodsPhotoSelectListener {

        public void onPhotoChanged(String selectedPhoto);

        public void onPhotoConfirmed(String selectedPhoto);

        public void onCancel3();
    }

}
