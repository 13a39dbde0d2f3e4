/*
 * Fills the seven public view fields of a BgLoadingManager from its inflated layout and returns an
 * Unbinder that nulls the same seven fields. bind looks up each view by id, requiring it to exist,
 * and casts it to the field's type. The unbinder keeps the target until unbind, which may run only
 * once.
 */
package com.lorrevo.mobile.bahelper.common.request.loadingmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class BgLoadingManager$$ViewBinder<T extends BgLoadingManager> implements ViewBinder<T> {

    /**
     * Each lookup passes the field name, so a missing or mistyped view is reported by that name.
     * The assignments are independent of each other, so their order does not matter.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {

        InnerUnbinder<T> unbinder = createUnbinder(target);

        target.beginLoaingView = finder.castView(finder.findRequiredView(source, R.id.loaing_begin_ll, "field 'beginLoaingView'"),
                R.id.loaing_begin_ll, "field 'beginLoaingView'");
        target.netErrorView = finder.castView(finder.findRequiredView(source, R.id.loaing_neterror_ll, "field 'netErrorView'"),
                R.id.loaing_neterror_ll, "field 'netErrorView'");

        target.emptyDataView = finder.castView(finder.findRequiredView(source, R.id.loaing_emptydata_ll, "field 'emptyDataView'"),
                R.id.loaing_emptydata_ll, "field 'emptyDataView'");

        target.emptyDataTextView = finder.castView(finder.findRequiredView(source, R.id.loaing_empty_tv, "field 'emptyDataTextView'"),
                R.id.loaing_empty_tv, "field 'emptyDataTextView'");

        target.loadingLoadingtip = finder.castView(finder.findRequiredView(source, R.id.loading_loadingtip, "field 'loadingLoadingtip'"),
                R.id.loading_loadingtip, "field 'loadingLoadingtip'");

        target.emptyIv = finder.castView(finder.findRequiredView(source, R.id.empty_iv, "field 'emptyIv'"),
                R.id.empty_iv, "field 'emptyIv'");

        target.loadingManagerNetWorkAgain = finder.castView(finder.findRequiredView(source, R.id.loading_manager_net_work_again, "field 'loadingManagerNetWorkAgain'"),
                R.id.loading_manager_net_work_again, "field 'loadingManagerNetWorkAgain'");

        return unbinder;
    }


    /**
     * Creates the unbinder before any field is set; it is protected so a subclass binder can
     * supply an unbinder that also clears its own fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }


    protected static class InnerUnbinder<T extends BgLoadingManager> implements Unbinder {

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind finds target already null and throws rather than clearing a released
            // object.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Must name the same fields that bind assigns; a field left out here would keep its view
         * reachable after unbind.
         */
        protected void clearFields(T target) {
            target.beginLoaingView = null;
            target.netErrorView = null;
            target.emptyDataView = null;
            target.emptyDataTextView = null;
            target.loadingLoadingtip = null;
            target.emptyIv = null;
            target.loadingManagerNetWorkAgain = null;

        }
    }


}
