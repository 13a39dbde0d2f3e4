/*
 * Exercises the profile screen and its editors under Robolectric against the test backend, signing
 * in as an employee or a shop user first. Each edit is made through the screens' views. The
 * results of child activities are handed back by hand, and each outcome is checked both on screen
 * and by reading the profile back from the server. profile picks the request by user type, and the
 * last test covers refusals: an empty nickname, an offline save, and a sex chosen before the
 * profile has arrived.
 */
package com.lorrevo.mobile.bahelper.ui.activity.personal;

import static com.lorrevo.mobile.bahelper.ui.activity.Screens.follow;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.fromDrawer;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.offline;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.pickImage;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.cache.UserInfoManager;
import com.lorrevo.mobile.bahelper.datamodellib.cps.CpsBiz;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalDataBean;
import com.lorrevo.mobile.bahelper.datamodellib.personal.PersonalRequest;
import com.lorrevo.mobile.bahelper.utils.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: the profile screen reached from Home's drawer and its edits, for both user types. */
public class PersonalDataTest extends BackendTestCase {

    @Test
    public void employeeNicknameIsSavedAndShownOnReturn() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        PersonalDataActivity data = fromDrawer(R.id.tv_menu_person, PersonalDataActivity.class);
        TextView nick = (TextView) data.findViewById(R.id.personal_data_niename);
        assertEquals("Alice", nick.getText().toString());
        assertEquals("E1001", text(data, R.id.personal_data_job_number_tv));

        data.findViewById(R.id.personal_data_nickname_rl).performClick();
        PersonalNameActivity edit = follow(data, PersonalNameActivity.class);
        ((EditText) edit.findViewById(R.id.edt_persional_name)).setText("Ally");
        edit.findViewById(R.id.title_bar_right).performClick();
        // Saving finishes the editor only after the server has answered, so the test waits for
        // that.
        await(edit::isFinishing);
        // The result is delivered by hand: the intent the profile screen started for result is
        // paired with the editor's result code and data.
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        assertEquals("Ally", nick.getText().toString());
        // Read back from the server, which proves the save reached the backend and did not only
        // change the label.
        assertEquals("Ally", profile(false).getNick_name());

        // Rows the user cannot change only explain so.
        data.findViewById(R.id.personal_data_job_number_rl).performClick();
        assertEquals(data.getString(R.string.infomation_permit_change_tips),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_tv)).getText().toString());
    }

    @Test
    public void shopUserSexAndBirthdayAreSavedWhenTheProfileArrivesAfterTheScreenOpens() throws Exception {
        signInShop("13900000001");
        // Built directly rather than through the drawer, so the profile request the screen sends
        // is still unanswered when setup ends.
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        deliverAnswers(); // the profile that the screen asked for

        data.findViewById(R.id.personal_data_sex_rl).performClick();
        // The sex picker is the latest dialog, and its item_popupwindows_sex_min entry is stored
        // by the server as the value 2 that is asserted below.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_sex_min).performClick();
        await(() -> text(data, R.id.personal_data_gender_tv).equals(data.getString(R.string.personal_data_sex_min)));

        data.findViewById(R.id.personal_data_birthday_rl).performClick();
        // Idling runs the work the click posted, so the date picker exists before it is fetched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the screen shows 1995-05-17.
        picker.updateDate(1995, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(data, R.id.personal_data_birthday).equals("1995-05-17"));

        PersonalDataBean saved = profile(true);
        assertEquals(2, saved.getSex());
        // The server keeps the birthday as a number, which is formatted back here with the pattern
        // the screen uses.
        assertEquals("1995-05-17", DateUtils.formatDate("yyyy-MM-dd", saved.getBirthday()));
    }

    @Test
    public void avatarIsPickedCroppedUploadedAndSaved() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        PersonalDataActivity data = fromDrawer(R.id.tv_menu_person, PersonalDataActivity.class);

        data.findViewById(R.id.personal_data_head_portrait_rl).performClick();
        // Chooses the photo entry; pickImage then supplies the image, and the crop screen must be
        // the next activity started.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_photo).performClick();
        pickImage(data);
        HeadPortraitTailorActivity crop = follow(data, HeadPortraitTailorActivity.class);
        crop.findViewById(R.id.head_portait_tailor_complete).performClick();
        // The crop screen's result is handed back to the profile screen the same way as the
        // nickname editor's.
        shadowOf(data).receiveResult(shadowOf(data).getNextStartedActivityForResult().intent,
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        String done = data.getString(R.string.personal_data_upload_head_image_tv);
        // The upload and the save both finish before this toast appears.
        await(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        String avatar = profile(false).getAvatar();
        // The backend serves uploaded objects under /oss/, so the stored URL shows the image went
        // through the object store; the message argument prints the URL on failure.
        assertTrue(avatar, avatar.contains("/oss/"));
        // The cached user info must carry the same URL as the server.
        assertEquals(avatar, UserInfoManager.getInstance().getUserInfo().getAvatar());
    }

    @Test
    public void nicknameIsRefusedWhenEmptyOrOfflineAndSexWaitsForTheProfile() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        PersonalNameActivity edit = Robolectric.buildActivity(PersonalNameActivity.class).setup().get();
        // Saving with an empty field is refused by a toast before any request is sent.
        edit.findViewById(R.id.title_bar_right).performClick();
        assertEquals(edit.getString(R.string.personal_nickname_tv_toast), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.edt_persional_name)).setText("Ally");
        offline();
        edit.findViewById(R.id.title_bar_right).performClick();
        assertEquals(edit.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // The offline refusal keeps the editor open so the user can try again.
        assertFalse(edit.isFinishing());

        // No answers are delivered this time, so the profile is still pending when the sex is
        // picked.
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        data.findViewById(R.id.personal_data_sex_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_sex_min).performClick();
        // The choice is not applied while the profile is missing, so the label stays empty.
        assertEquals("", text(data, R.id.personal_data_gender_tv));
    }

    /** The profile as the server now holds it. */
    private static PersonalDataBean profile(boolean shop) {
        // Outcome is handed to the request as its callback, and succeeded yields what the callback
        // received.
        Outcome<Object> profile = new Outcome<>();
        // Shop users are read through the cps user request and employees through PersonalRequest;
        // the backend answers both with the same profile shape.
        if (shop) CpsBiz.getUser(profile); else PersonalRequest.getUserInfo(profile);
        return (PersonalDataBean) profile.succeeded();
    }
}
