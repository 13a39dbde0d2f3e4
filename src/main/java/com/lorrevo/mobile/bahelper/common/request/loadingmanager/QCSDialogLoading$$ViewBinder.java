/*
 * Assigns the two containers and two images of a QCSDialogLoading from its content view and
 * returns an Unbinder that nulls those four fields; unbind may be called only once.
 */
package com.lorrevo.mobile.bahelper.common.request.loadingmanager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lorrevo.mobile.bahelper.R;

public class QCSDialogLoading$$ViewBinder<T extends QCSDialogLoading> implements ViewBinder<T> {

    /**
     * Lookups search the dialog's content, so the four ids must be present in the layout set
     * before binding. A missing one makes the required lookup fail.
     */
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {

        InnerUnbinder<T> unbinder = createUnbinder(target);


        target.loadingDialogFlOne = finder.castView(finder.findRequiredView(source, R.id.loading_dialog_fl_one, "field 'loadingDialogFlOne'"),
                R.id.loading_dialog_fl_one, "field 'loadingDialogFlOne'");
        target.loadingDialogFlTwo = finder.castView(finder.findRequiredView(source, R.id.loading_dialog_fl_two, "field 'loadingDialogFlTwo'"),
                R.id.loading_dialog_fl_two, "field 'loadingDialogFlTwo'");
        target.imLoadingOne = finder.castView(finder.findRequiredView(source, R.id.im_loading_one, "field 'imLoadingOne'"),
                R.id.im_loading_one, "field 'imLoadingOne'");

        target.imLoadingTwo = finder.castView(finder.findRequiredView(source, R.id.im_loading_two, "field 'imLoadingTwo'"),
                R.id.im_loading_two, "field 'imLoadingTwo'");

        return unbinder;
    }


    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }


    /**
     * Holds the dialog until unbind; a second unbind throws because the target has already been
     * cleared.
     */
    protected static class InnerUnbinder<T extends QCSDialogLoading> implements Unbinder {

        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        /**
         * Lists the same four fields that bind sets, so none of the bound views stays reachable
         * through the dialog after unbind.
         */
        protected void clearFields(T target) {
            target.loadingDialogFlOne = null;
            target.loadingDialogFlTwo = null;
            target.imLoadingOne = null;
            target.imLoadingTwo = null;

        }
    }


}
