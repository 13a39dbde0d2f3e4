package com.lorrevo.mobile.bahelper.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers for the material and product screens' tests. PtrFrameLayout's scroller re-posts itself
 * until its duration has passed, which Robolectric's idle() (clock standing still) never lets
 * happen: run() works the main looper one task at a time and moves the clock on meanwhile.
 */
final class ProductScreens {
    private ProductScreens() {
    }

    /** Runs the main looper until done holds and no task is due (the stand-in answers on OkHttp's threads). */
    static void run(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + BackendTestCase.TIMEOUT_MS;
        while (!looper.isIdle() || !done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out");
            if (looper.isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                looper.runOneTask();
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            }
        }
    }

    /**
     * Starts the activity of an intent the app built and lets it run until done holds. The screens
     * still open end their refresh first: setup()'s frames move the clock, which could start a
     * delayed refresh close whose scroll then waits for a clock that stands still.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent, BooleanSupplier done) {
        run(() -> !refreshing());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        run(done);
        return activity;
    }

    /** An activity to start screens from, as the app's own screens do (an entry needs an activity context). */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The materials screen as MaterialActivity.start opens it. */
    static MaterialActivity materials() {
        MaterialActivity.start(host());
        return open(MaterialActivity.class, next(), () -> true);
    }

    /** Whether a pull-to-refresh in an open window is refreshing. */
    private static boolean refreshing() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            if (refreshing(windows.getRootView(name))) return true;
        }
        return false;
    }

    private static boolean refreshing(View view) {
        if (view instanceof PtrFrameLayout && ((PtrFrameLayout) view).isRefreshing()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (refreshing(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The intent of the activity the app started last. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Texts of the shown TextViews with this id under root, in layout order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (!root.isShown()) return out;
        if (root.getId() == id && root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }

    /** The shown view with this text under root, or null. */
    static View withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the list row (the RecyclerView's child) that holds this view. */
    static void clickRow(View inRow) {
        View row = inRow;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    /** The fragment of this type in the activity or in any fragment's child fragments. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f)) return type.cast(f);
            if (f != null && f.getChildFragmentManager().getFragments() != null) all.addAll(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("No " + type.getSimpleName());
    }

    /** Types text into a search box and presses Enter on it as a keyboard does. */
    static void search(TextView box, String text) {
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
