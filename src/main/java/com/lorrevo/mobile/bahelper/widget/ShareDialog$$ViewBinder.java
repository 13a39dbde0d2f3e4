/*
 * Binds six views found by id in a source into a ShareDialog target's fields, and gives each a
 * debouncing click listener that calls target.onClick. bind returns an InnerUnbinder that
 * remembers the same views so it can later remove those listeners and null the fields. unbind may
 * be called once per bind: a second call throws IllegalStateException.
 */
package com.lorrevo.mobile.bahelper.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

/**
 * Holds no state of its own; each bind call makes a fresh unbinder, so binding one target never
 * disturbs another.
 */
public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first so that each view can be recorded on it as it is found, which
    // lets releaseViews later reach exactly these View objects.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source; the text names the field and
    // method for that error, so binding stops rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.share_wechat, "field 'wechatTv' and method 'onClick'");
    target.wechatTv = view;
    unbinder.wechatView = view;
    // A debouncing listener drops a click that arrives too soon after one it has just handled, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_moment, "field 'friendTv' and method 'onClick'");
    target.friendTv = view;
    unbinder.friendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qq, "field 'qqTv' and method 'onClick'");
    target.qqTv = view;
    unbinder.qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_qzone, "field 'zoneTv' and method 'onClick'");
    target.zoneTv = view;
    unbinder.zoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.share_sina, "field 'sineTv' and method 'onClick'");
    target.sineTv = view;
    unbinder.sineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close view shares the same onClick as the five share views; the target tells them apart
    // by view id.
    view = finder.findRequiredView(source, R.id.share_close, "field 'cancelImg' and method 'onClick'");
    target.cancelImg = view;
    unbinder.cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This unbinder is the only handle that can clear these bindings.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that also releases views of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps its own references to the views so their listeners can still be removed after the
   * target's fields have been reassigned.
   */
  protected static class InnerUnbinder<T extends ShareDialog> implements Unbinder {
    private T target;

    View wechatView;

    View friendView;

    View qqView;

    View zoneView;

    View sineView;

    View cancelView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first release, so this check turns a repeat call into an error
      // instead of a NullPointerException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * For each view the listener is removed before the field is nulled, so the view no longer
     * holds an anonymous listener that captures target.
     */
    protected void releaseViews(T target) {
      wechatView.setOnClickListener(null);
      target.wechatTv = null;

      friendView.setOnClickListener(null);
      target.friendTv = null;

      qqView.setOnClickListener(null);
      target.qqTv = null;

      zoneView.setOnClickListener(null);
      target.zoneTv = null;

      sineView.setOnClickListener(null);
      target.sineTv = null;

      cancelView.setOnClickListener(null);
      target.cancelImg = null;

    }
  }
}
