/*
 * Fills the image and share-button fields of a link row holder from its item view and returns an
 * unbinder. Unbinding nulls both fields and works only once, because the binding forgets its
 * target after the first call. Both views are required, so the link row layout must contain the
 * ids image and btn_share.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class PagerOneFragment$ContentAdapter$LinkHolder$$ViewBinder<T extends PagerOneFragment.ContentAdapter.LinkHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    PagerOneFragment$ContentAdapter$LinkHolder$$ViewBinder.LinkHolderBinding<T> viewBinding = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    // castView converts the found view to the field's declared type, WSImageView here and Button
    // below.
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
    return viewBinding;
  }

  protected PagerOneFragment$ContentAdapter$LinkHolder$$ViewBinder.LinkHolderBinding<T> createBinding(T target) {
    return new PagerOneFragment$ContentAdapter$LinkHolder$$ViewBinder.LinkHolderBinding(target);
  }

  protected static class LinkHolderBinding<T extends PagerOneFragment.ContentAdapter.LinkHolder> implements Unbinder {
    private T target;

    protected LinkHolderBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws because target was set to null by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.image = null;
      target.btnShare = null;
    }
  }
}
