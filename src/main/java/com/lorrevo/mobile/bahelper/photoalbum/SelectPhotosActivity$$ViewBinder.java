/*
 * Binds the activity's photo grid: bind looks up the required view by id, casts it, stores it in
 * the activity's selectPhotosImage field and returns an unbinder. The unbinder holds the activity
 * until unbind nulls that field again.
 */
package com.lorrevo.mobile.bahelper.photoalbum;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class SelectPhotosActivity$$ViewBinder<T extends SelectPhotosActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.select_photos_image, "field 'selectPhotosImage'");
    target.selectPhotosImage = finder.castView(view, R.id.select_photos_image, "field 'selectPhotosImage'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SelectPhotosActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first call already dropped the target
      // reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clear(target);
      target = null;
    }

    protected void clear(T target) {
      target.selectPhotosImage = null;
    }
  }
}
