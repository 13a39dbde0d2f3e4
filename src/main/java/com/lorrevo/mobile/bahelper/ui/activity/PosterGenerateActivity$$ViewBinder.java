/*
 * Butter Knife view binder for PosterGenerateActivity. bind() looks up every required view in the
 * source, casts it into the activity's fields, and sends clicks on ten of those views to the
 * activity's single onClick method through debouncing listeners. The InnerUnbinder it returns
 * keeps each view that got a listener, so unbind() can detach those listeners and null the
 * activity's fields. Binding is expected once per bind() call, and unbind() works once: a second
 * call throws.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.widgets.WSImageView;

/**
 * Generic over subclasses of the activity so the same binding code works for them; each bind()
 * call produces a fresh unbinder tied to one target.
 */
public class PosterGenerateActivity$$ViewBinder<T extends PosterGenerateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clicked view can be recorded on it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source; the description string names
    // the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.content_img, "field 'contentImg' and method 'onClick'");
    target.contentImg = finder.castView(view, R.id.content_img, "field 'contentImg'");
    // Kept so unbindViews can clear this view's click listener later; the activity field alone
    // would not be enough once it is nulled.
    unbinder.contentImgView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_content_image_v, "field 'mAddContentV' and method 'onClick'");
    // Stored without a cast because the target field is a plain View.
    target.mAddContentV = view;
    unbinder.addContentView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv' and method 'onClick'");
    target.mTitleTv = finder.castView(view, R.id.title_tv, "field 'mTitleTv'");
    unbinder.titleView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.add_desc_img, "field 'addDescImg' and method 'onClick'");
    target.addDescImg = finder.castView(view, R.id.add_desc_img, "field 'addDescImg'");
    unbinder.addDescView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.goods_title_tv, "field 'goodsTitleTv' and method 'onClick'");
    target.goodsTitleTv = finder.castView(view, R.id.goods_title_tv, "field 'goodsTitleTv'");
    unbinder.goodsTitleView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.goods_desc_tv, "field 'goodsDescTv' and method 'onClick'");
    target.goodsDescTv = finder.castView(view, R.id.goods_desc_tv, "field 'goodsDescTv'");
    unbinder.goodsDescView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These five views are bound to fields only and get no listener, so the unbinder keeps no
    // reference to them and only nulls the fields.
    target.headerImg = finder.castView((View) finder.findRequiredView(source, R.id.header_img, "field 'headerImg'"), R.id.header_img, "field 'headerImg'");
    target.nameTv = finder.castView((View) finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'"), R.id.name_tv, "field 'nameTv'");
    target.infoDescTv = finder.castView((View) finder.findRequiredView(source, R.id.info_desc_tv, "field 'infoDescTv'"), R.id.info_desc_tv, "field 'infoDescTv'");
    target.qrcodeImg = finder.castView((View) finder.findRequiredView(source, R.id.qrcode_img, "field 'qrcodeImg'"), R.id.qrcode_img, "field 'qrcodeImg'");
    target.contentFl = finder.castView((View) finder.findRequiredView(source, R.id.content_fl, "field 'contentFl'"), R.id.content_fl, "field 'contentFl'");
    view = finder.findRequiredView(source, R.id.icon_img, "field 'mIconImg' and method 'onClick'");
    target.mIconImg = finder.castView(view, R.id.icon_img, "field 'mIconImg'");
    unbinder.iconView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back, download and share get a click listener but no field, which is why the description
    // mentions only the method.
    view = finder.findRequiredView(source, R.id.back_img, "method 'onClick'");
    unbinder.backView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.download_poster_tv, "method 'onClick'");
    unbinder.downloadView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_ll, "method 'onClick'");
    unbinder.shareView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    return unbinder;
  }
  /**
   * Protected factory so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }
  /**
   * Holds the target and every listener-bearing view between bind() and unbind().
   */
  protected static class InnerUnbinder<T extends com.lorrevo.mobile.bahelper.ui.activity.PosterGenerateActivity> implements Unbinder {
    private T target;
    View contentImgView;
    View addContentView;
    View titleView;
    View addDescView;
    View goodsTitleView;
    View goodsDescView;
    View iconView;
    View backView;
    View downloadView;
    View shareView;
    protected InnerUnbinder(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // A null target marks bindings as already cleared, so unbinding twice throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }
    /**
     * Listeners are removed from the stored views and the matching target fields are nulled in the
     * same order bind() set them; views without listeners only have their fields cleared.
     */
    protected void unbindViews(T target) {
      contentImgView.setOnClickListener(null);
      target.contentImg = null;
      addContentView.setOnClickListener(null);
      target.mAddContentV = null;
      titleView.setOnClickListener(null);
      target.mTitleTv = null;
      addDescView.setOnClickListener(null);
      target.addDescImg = null;
      goodsTitleView.setOnClickListener(null);
      target.goodsTitleTv = null;
      goodsDescView.setOnClickListener(null);
      target.goodsDescTv = null;
      target.headerImg = null;
      target.nameTv = null;
      target.infoDescTv = null;
      target.qrcodeImg = null;
      target.contentFl = null;
      iconView.setOnClickListener(null);
      target.mIconImg = null;
      backView.setOnClickListener(null);
      downloadView.setOnClickListener(null);
      shareView.setOnClickListener(null);
    }
  }
}
