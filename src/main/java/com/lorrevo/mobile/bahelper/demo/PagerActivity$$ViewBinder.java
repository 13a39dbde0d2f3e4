/*
 * Binds a PagerActivity to its views once its layout exists. bind looks up the pager and tab views
 * by id, stores them in the activity's fields, and attaches a click listener to the back button.
 * It returns a binding object that holds the activity and the back button. Calling unbind on that
 * object nulls the fields and detaches the listener, and it can succeed only once.
 */
package com.lorrevo.mobile.bahelper.demo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class PagerActivity$$ViewBinder<T extends PagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    PagerActivity$$ViewBinder.ActivityBinding<T> viewBinding = createBinding(target);
    View view;
    // Each id is looked up as a required view, and the quoted text names the field in the error
    // raised when the view is missing.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    // The back button is kept on the binding because it has no field on the activity, and
    // clearFields needs it to remove the listener.
    viewBinding.backButton = view;
    view.setOnClickListener(new PagerActivityBackClickListener(this, target));
    return viewBinding;
  }

  protected PagerActivity$$ViewBinder.ActivityBinding<T> createBinding(T target) {
    return new PagerActivity$$ViewBinder.ActivityBinding(target);
  }

  protected static class ActivityBinding<T extends PagerActivity> implements Unbinder {
    private T target;

    View backButton;

    protected ActivityBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call makes a second unbind throw instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.viewPager = null;
      target.tabLayout = null;

      backButton.setOnClickListener(null);
    }
  }
}
