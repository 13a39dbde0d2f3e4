/*
 * Binds LoginHelpActivity's four text inputs and attaches onViewClicked to the help button, which
 * has no field of its own in the activity. The returned InnerUnbinder holds that button so unbind
 * can remove its listener while setting the four input fields to null. Calling unbind twice
 * throws.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.widget.ClearableEditText;

public class LoginHelpActivity$$ViewBinder<T extends LoginHelpActivity> implements ViewBinder<T> {
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each required lookup throws if the id is missing, so a layout lacking any of these inputs
    // fails at bind time rather than later.
    target.nameV = finder.castView((View) finder.findRequiredView(source, R.id.login_help_name_edit, "field 'nameV'"), R.id.login_help_name_edit, "field 'nameV'");
    target.employeeV = finder.castView((View) finder.findRequiredView(source, R.id.login_help_employee_id_edit, "field 'employeeV'"), R.id.login_help_employee_id_edit, "field 'employeeV'");
    target.storeV = finder.castView((View) finder.findRequiredView(source, R.id.login_help_store_edit, "field 'storeV'"), R.id.login_help_store_edit, "field 'storeV'");
    target.phoneV = finder.castView((View) finder.findRequiredView(source, R.id.login_help_phone_number_edit, "field 'phoneV'"), R.id.login_help_phone_number_edit, "field 'phoneV'");
    View view;
    // The description names only the method, since the button is kept only in the unbinder and
    // never assigned to the activity.
    view = finder.findRequiredView(source, R.id.login_help_action_btn, "method 'onViewClicked'");
    unbinder.helpButton = view;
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

  protected static class InnerUnbinder<T extends LoginHelpActivity> implements Unbinder {
    private T target;

    View helpButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, which turns any later call into this exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.nameV = null;
      target.employeeV = null;
      target.storeV = null;
      target.phoneV = null;
      helpButton.setOnClickListener(null);
    }
  }
}
