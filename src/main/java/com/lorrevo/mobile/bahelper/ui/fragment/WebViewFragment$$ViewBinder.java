/*
 * Attaches a WebViewFragment to its web view, progress bar and pull-to-refresh frame, which it
 * finds by id in the source. bind casts each found view to its field's type and stores it on the
 * fragment. It returns an unbinder whose unbind nulls all three fields once, and it throws if
 * unbind is called again. The fragment's delayed and web callbacks check these fields for null,
 * because after unbinding they no longer point at views.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.ui.widgets.LorrevoWebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.webView = (LorrevoWebView) finder.castView((View) finder.findRequiredView(source, R.id.web_view, "field 'webView'"), R.id.web_view, "field 'webView'");
    target.mProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.webview_progress_bar, "field 'mProgressBar'"), R.id.webview_progress_bar, "field 'mProgressBar'");
    target.ptrFrameLayout = (PtrFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptr_frame_layout, "field 'ptrFrameLayout'"), R.id.ptr_frame_layout, "field 'ptrFrameLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WebViewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The unbinder drops its target after clearing, so repeating unbind is reported rather than
      // ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls the same three fields that bind filled in, which lets the fragment's late callbacks
     * tell that its views are gone.
     */
    protected void clearFields(T target) {
      target.webView = null;
      target.mProgressBar = null;
      target.ptrFrameLayout = null;
    }
  }
}
