package com.lorrevo.mobile.bahelper.ui.activity.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.ui.activity.HomePageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the profile screen reached from Home's drawer, and its edits. */
public class PersonalDataTest extends BackendTestCase {

    /**
     * Opens Home as the app does after a login, waits for the drawer's profile, taps the drawer
     * row and returns the screen it starts. Home is then closed: its list's pull-to-refresh
     * scroller re-posts itself until the clock moves, which a paused Robolectric looper never does.
     */
    static <T extends Activity> T fromDrawer(int row, Class<T> type) {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        HomePageActivity home = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        TextView name = (TextView) home.findViewById(R.id.tv_menu_name);
        await(() -> name.getText().length() > 0);
        home.findViewById(row).performClick();
        return follow(home, type);
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void nicknameEditedIsSavedAndShownOnReturn() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        PersonalDataActivity data = fromDrawer(R.id.tv_menu_person, PersonalDataActivity.class);
        TextView nick = (TextView) data.findViewById(R.id.personal_data_niename);
        await(() -> nick.getText().length() > 0);
        assertEquals("Alice", nick.getText().toString());
        assertEquals("Central Store", ((TextView) data.findViewById(R.id.personal_data_shop)).getText().toString());

        data.findViewById(R.id.personal_data_nickname_rl).performClick();
        PersonalNameActivity edit = follow(data, PersonalNameActivity.class);
        ((EditText) edit.findViewById(R.id.edt_persional_name)).setText("Ally");
        edit.findViewById(R.id.title_bar_right).performClick();
        await(edit::isFinishing);

        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Ally", nick.getText().toString());
        Outcome<Object> profile = new Outcome<>();
        PersonalRequest.getUserInfo(profile);
        assertEquals("Ally", ((PersonalDataBean) profile.succeeded()).getNick_name());
    }
}
