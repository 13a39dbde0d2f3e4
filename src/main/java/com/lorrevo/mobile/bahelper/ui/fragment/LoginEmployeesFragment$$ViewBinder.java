/*
 * Wires the employee login fragment's views to its fields through ButterKnife's Finder and sends
 * taps to the fragment's onViewClicked. bind looks up each view in the source, then casts it and
 * assigns it to the target. For the send button, help text, agreement icon and action button it
 * also attaches a debounced listener that calls back into the target. Those four views are kept on
 * the returned InnerUnbinder, which unbind uses to remove the listeners and null the fragment's
 * fields. unbind may run only once.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class LoginEmployeesFragment$$ViewBinder<T extends com.lorrevo.mobile.bahelper.ui.fragment.LoginEmployeesFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the source, and this description names the
    // field and method in that error. castView reports a wrong view type the same way.
    view = finder.findRequiredView(source, R.id.login_send_btn, "field 'sendV' and method 'onViewClicked'");
    target.sendV = finder.castView(view, R.id.login_send_btn, "field 'sendV'");
    // Only views that get a click listener are stored, so that clearFields can remove that
    // listener later.
    unbinder.sendView = view;
    // The listener captures target, so the view keeps the fragment reachable until clearFields
    // sets the listener to null. DebouncingOnClickListener ignores a second tap that comes in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.login_name_container, "field 'nameV'");
    target.nameV = finder.castView(view, R.id.login_name_container, "field 'nameV'");
    view = finder.findRequiredView(source, R.id.login_employee_id_container, "field 'employeeV'");
    target.employeeV = finder.castView(view, R.id.login_employee_id_container, "field 'employeeV'");
    view = finder.findRequiredView(source, R.id.login_phone_number_container, "field 'phoneV'");
    target.phoneV = finder.castView(view, R.id.login_phone_number_container, "field 'phoneV'");
    view = finder.findRequiredView(source, R.id.login_message_code_container, "field 'messageV'");
    target.messageV = finder.castView(view, R.id.login_message_code_container, "field 'messageV'");
    view = finder.findRequiredView(source, R.id.login_help_txv, "field 'helpV' and method 'onViewClicked'");
    target.helpV = finder.castView(view, R.id.login_help_txv, "field 'helpV'");
    unbinder.helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    view = finder.findRequiredView(source, R.id.iv_agreement, "field 'ivAgreement' and method 'onViewClicked'");
    target.ivAgreement = finder.castView(view, R.id.iv_agreement, "field 'ivAgreement'");
    unbinder.agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The action button has no field on the fragment. It is looked up only to attach its listener
    // and is kept only for unbinding.
    view = finder.findRequiredView(source, R.id.login_action_btn, "method 'onViewClicked'");
    unbinder.actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  /**
   * A subclass binder can override this to supply its own InnerUnbinder subtype, and bind fills
   * the stored views on whatever it returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.lorrevo.mobile.bahelper.ui.fragment.LoginEmployeesFragment> implements Unbinder {
    private T target;

    View sendView;

    View helpView;

    View agreementView;

    View actionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so a repeated call throws instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Removing the listeners as well as nulling the fields breaks the link in both directions,
     * from the views to the fragment and from the fragment to the views.
     */
    protected void clearFields(T target) {
      sendView.setOnClickListener(null);
      target.sendV = null;
      target.nameV = null;
      target.employeeV = null;
      target.phoneV = null;
      target.messageV = null;
      helpView.setOnClickListener(null);
      target.helpV = null;
      target.tvAgreement = null;
      agreementView.setOnClickListener(null);
      target.ivAgreement = null;
      actionView.setOnClickListener(null);
    }
  }
}
