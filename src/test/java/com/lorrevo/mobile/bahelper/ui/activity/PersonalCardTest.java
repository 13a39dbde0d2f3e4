/*
 * Exercises the personal card screen against the test backend. Each test signs an employee in and
 * opens the card through Home's drawer with open(), then edits, uploads, saves, shares or cuts the
 * network. Checks on saved data go through card(), which reads the card from the backend rather
 * than from the screen. rulesShown() and saved() count the dialogs shown and the files stored, so
 * a test can compare counts before and after an action.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.Screens.follow;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.fromDrawer;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.installWeChat;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.offline;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.pickImage;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.serverUnreachable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;
import com.lorrevo.mobile.bahelper.common.imageloader.ShadowNativeMemoryChunk;
import com.lorrevo.mobile.bahelper.datamodellib.home.HomeBiz;
import com.lorrevo.mobile.bahelper.datamodellib.home.PersonalCardBean;
import com.lorrevo.mobile.bahelper.ui.activity.personal.HeadPortraitTailorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 16: the personal card of a privileged user, reached from Home's drawer. */
public class PersonalCardTest extends BackendTestCase {
    /**
     * The default slogan and introduction the backend serves; the screen shows them joined by a
     * newline.
     */
    private static final String SLOGAN = "Beauty advice you can trust", INTRO = "Ask me about skin care and make-up.";

    @Test
    public void sloganAndIntroAreSavedThenRestoredToDefaults() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        PersonalCardActivity card = open();
        TextView intro = (TextView) card.findViewById(R.id.personal_card_introduction_txv);
        assertEquals(SLOGAN + "\n" + INTRO, intro.getText().toString());
        // Opening the card for the first time shows one rules dialog.
        assertEquals(1, rulesShown());

        card.findViewById(R.id.personal_card_introduction_edit).performClick();
        // The edit dialog's content holds one group whose children are, in order, the slogan
        // field, the introduction field and the confirm button.
        ViewGroup fields = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The slogan is sixty-one characters long, so only its first fifty, ending at "the rest",
        // may be saved.
        String longSlogan = "Fifty characters at most fit in a slogan, the rest is cut off";
        ((EditText) fields.getChildAt(0)).setText(longSlogan);
        ((EditText) fields.getChildAt(1)).setText("Weekend make-up classes");
        fields.getChildAt(2).performClick();
        // The saved text comes back asynchronously; waiting for the new introduction on screen
        // makes sure the backend holds it before card() reads it.
        await(() -> intro.getText().toString().endsWith("classes"));
        assertEquals(longSlogan.substring(0, 50), card().slogan);
        assertEquals("Weekend make-up classes", card().intro);

        // The title bar's right button asks for confirmation, and the confirmation dialog's right
        // button restores the defaults.
        card.findViewById(R.id.title_bar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        await(() -> intro.getText().toString().equals(SLOGAN + "\n" + INTRO));
        assertEquals(SLOGAN, card().slogan);

        // The share rule is shown once a day: a second visit does not show it again.
        open();
        // rulesShown counts every dialog shown during the test, so a second rules dialog here
        // would make the count two.
        assertEquals(1, rulesShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes the cropped picture
    public void coverIsPickedCroppedUploadedAndSaved() throws Exception {
        signInEmployee("Bob Li", "E1002", "13800000002");
        PersonalCardActivity card = open();

        card.findViewById(R.id.personal_card_cover_edit).performClick();
        // Choosing the photo entry and then an image starts the crop screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.item_popupwindows_photo).performClick();
        pickImage(card);
        HeadPortraitTailorActivity crop = follow(card, HeadPortraitTailorActivity.class);
        crop.findViewById(R.id.head_portait_tailor_complete).performClick();
        // The crop screen's result is handed back by hand, paired with the request the card
        // started for result, because Robolectric does not pass results between activities.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent,
                shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The upload is done once the cover address held by the backend contains /oss/.
        await(() -> card().cover.contains("/oss/"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery decodes the saved picture
    public void snapshotIsSavedToStorage() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        PersonalCardActivity card = open();
        File[] before = saved();
        card.findViewById(R.id.personal_card_download_txv).performClick();
        assertEquals(card.getString(R.string.tip_save_success), ShadowToast.getTextOfLatestToast());
        // The download adds exactly one file under the lorrevo folder of external storage.
        assertEquals(before.length + 1, saved().length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the cover comes through Fresco: native graphics and the heap stand-in for its memory
    @Config(instrumentedPackages = "com.facebook.imagepipeline.memory", shadows = ShadowNativeMemoryChunk.class)
    public void cardIsSharedAsAPicture() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001"); // no avatar: the default header is drawn
        // installWeChat makes the com.tencent.mm package present, which is the package the sent
        // intent is checked to target.
        installWeChat();
        PersonalCardActivity card = open();
        ImageView cover = (ImageView) card.findViewById(R.id.personal_card_cover_imv);
        // Waits until the cover view holds a decoded bitmap before sharing.
        await(() -> cover.getDrawable() instanceof BitmapDrawable);
        Screens.tap(card, R.id.personal_card_share_txv);
        // The share choices come up in a popup window, not a dialog, so they are found through the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_wechat).performClick();

        Intent sent = shadowOf(card).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        // The shared stream must point to a file that decodes as an image.
        assertNotNull(BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        assertEquals(card.getString(R.string.share_success_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failuresAreShownInsteadOfTheCard() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        PersonalCardActivity card = open();
        // From here every request fails, so confirming the unchanged edit dialog ends in the
        // default request error toast.
        serverUnreachable();
        card.findViewById(R.id.personal_card_introduction_edit).performClick();
        ViewGroup fields = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        fields.getChildAt(2).performClick();
        String error = card.getString(R.string.default_error_request);
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));

        // With no network, a freshly built card shows the default prompt view in place of its
        // content.
        offline();
        PersonalCardActivity offlineCard = Robolectric.buildActivity(PersonalCardActivity.class).setup().get();
        View prompt = offlineCard.findViewById(R.id.prompt_default_content);
        assertTrue(prompt != null && prompt.isShown());
    }

    /** Opens the card from Home's drawer and waits for it to load. */
    private static PersonalCardActivity open() throws Exception {
        // Reaches the card through Home's drawer menu entry rather than starting it directly.
        PersonalCardActivity card = fromDrawer(R.id.tv_menu_card, PersonalCardActivity.class);
        TextView intro = (TextView) card.findViewById(R.id.personal_card_introduction_txv);
        // The introduction text is filled only once the card has loaded.
        await(() -> intro.getText().length() > 0);
        return card;
    }

    /**
     * Counts the shown dialogs that contain the information dialog's content view.
     */
    private static long rulesShown() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.information_dialog_content) != null).count();
    }

    /** The card as the server now holds it. */
    private static PersonalCardBean card() {
        // The result of HomeBiz.getPersonalCard arrives through the Outcome, and succeeded()
        // supplies the card it carries.
        Outcome<PersonalCardBean> card = new Outcome<>();
        HomeBiz.getPersonalCard(card);
        return card.succeeded();
    }

    private static File[] saved() {
        File[] files = new File(android.os.Environment.getExternalStorageDirectory(), "lorrevo").listFiles();
        // listFiles returns null while the folder does not exist, so before any save the count
        // starts at zero.
        return files == null ? new File[0] : files;
    }
}
