/*
 * Small view helpers: one finds the Activity behind a context, and one runs a layout listener a
 * single time.
 */
package com.lorrevo.mobile.bahelper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewCompats {

    private ViewCompats() {
    }

    /**
     * The Activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A context that is neither an Activity nor a wrapper ends the search. For example, an
            // Application unwraps to its base context, which is neither, so the result is null.
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Calls the listener once, on the view's next global layout pass.
     */
    public static void addOnGlobalLayoutListener(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The wrapper removes itself before the callback runs, so a layout that the
                // listener itself triggers cannot call it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listener.onGlobalLayout();
            }
        });
    }
}
