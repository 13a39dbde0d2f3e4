/*
 * Binds the customer login fragment's phone, code and agreement views and its buttons to the
 * fragment's fields through ButterKnife's Finder. Taps on the send button, agreement icon and
 * action button go to onViewClicked. Those three views are kept on InnerUnbinder, so unbind can
 * remove their listeners and null the fragment's fields. A second unbind throws.
 */
package com.lorrevo.mobile.bahelper.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class LoginNormalFragment$$ViewBinder<T extends com.lorrevo.mobile.bahelper.ui.fragment.LoginNormalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView fail with this description in its message. castView
    // reports a wrong view type the same way.
    view = finder.findRequiredView(source, R.id.login_send_btn, "field 'sendV' and method 'onViewClicked'");
    target.sendV = finder.castView(view, R.id.login_send_btn, "field 'sendV'");
    unbinder.sendView = view;
    // The listener captures target, so the view keeps the fragment reachable until clearFields
    // sets the listener to null. Rapid repeat taps are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.login_phone_number_container, "field 'phoneV'");
    target.phoneV = finder.castView(view, R.id.login_phone_number_container, "field 'phoneV'");
    view = finder.findRequiredView(source, R.id.login_message_code_container, "field 'messageV'");
    target.messageV = finder.castView(view, R.id.login_message_code_container, "field 'messageV'");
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
    // The action button is looked up only for its listener, since the fragment has no field for
    // it.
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
   * A subclass binder can override this to supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.lorrevo.mobile.bahelper.ui.fragment.LoginNormalFragment> implements Unbinder {
    private T target;

    View sendView;

    View agreementView;

    View actionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Both the listeners and the fields are cleared, so neither the views nor the fragment keeps
     * the other alive.
     */
    protected void clearFields(T target) {
      sendView.setOnClickListener(null);
      target.sendV = null;
      target.phoneV = null;
      target.messageV = null;
      target.tvAgreement = null;
      agreementView.setOnClickListener(null);
      target.ivAgreement = null;
      actionView.setOnClickListener(null);
    }
  }
}
