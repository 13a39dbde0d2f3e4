/*
 * Butterknife binder for WebViewActivity. bind looks up each required view by id in source, casts
 * it and assigns it to the matching activity field, then returns an unbinder. That unbinder's
 * unbind nulls those same fields, and it works only once.
 */
package com.lorrevo.mobile.bahelper.common.avtivities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class WebViewActivity$$ViewBinder<T extends com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup fails when the id is absent, and the quoted field name identifies the
    // field in the error message.
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.webview_progress_bar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.webview_progress_bar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.web_view_video, "field 'webViewVideo'");
    target.webViewVideo = finder.castView(view, R.id.web_view_video, "field 'webViewVideo'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'ibBack'");
    target.ibBack = finder.castView(view, R.id.ib_back, "field 'ibBack'");
    view = finder.findRequiredView(source, R.id.ib_close, "field 'ibClose'");
    target.ibClose = finder.castView(view, R.id.ib_close, "field 'ibClose'");
    return unbinder;
  }

  /**
   * Protected so that a binder for a subclass can return an unbinder that also clears the
   * subclass's own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.lorrevo.mobile.bahelper.common.avtivities.WebViewActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target was set to null by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mWebView = null;
      target.mProgressBar = null;
      target.webViewVideo = null;
      target.ibBack = null;
      target.ibClose = null;
    }
  }
}
