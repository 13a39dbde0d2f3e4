/*
 * Binds ImageShowActivity's pager and download button from a view source and wires the button's
 * clicks to onViewClicked. It returns an InnerUnbinder that later clears both fields and removes
 * the click listener. bind must run before the activity touches those fields, and the unbinder may
 * be used only once.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class ImageShowActivity$$ViewBinder<T extends ImageShowActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when the id is missing from the source, and the quoted description
    // names the field in that error.
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
    target.btnDownload = finder.castView(view, R.id.btn_download, "field 'btnDownload'");
    // Kept in the unbinder so unbindFields can detach the listener even after the activity's field
    // has been nulled.
    unbinder.downloadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View view) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ImageShowActivity> implements Unbinder {
    private T target;

    View downloadButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call lands here because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.viewPager = null;
      downloadButton.setOnClickListener(null);
      target.btnDownload = null;
    }
  }
}
