/*
 * Two tests cover the feedback screen. The first reaches it through Home's drawer and watches the
 * counter follow the text and reset on the clear button. It then sends feedback and reads the
 * stored request back from the server to check the content and the signed-in mobile. The second
 * builds the screen directly and checks that empty text and a missing network are each refused
 * with a toast while the screen stays open.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.Screens.fromDrawer;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 18: feedback sent from the screen Home's drawer opens. */
public class ProposalFeedbackTest extends BackendTestCase {

    @Test
    public void feedbackIsSentWithTheUsersMobile() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        ProposalFeedbackActivity feedback = fromDrawer(R.id.tv_menu_feedback, ProposalFeedbackActivity.class);
        EditText text = (EditText) feedback.findViewById(R.id.proposal_feedback_et);
        TextView counter = (TextView) feedback.findViewById(R.id.proposal_feedback_ex_number);
        text.setText("Typo");
        // "Typo" has four characters, so the counter shows characters typed, not characters left.
        assertEquals("4", counter.getText().toString());
        feedback.findViewById(R.id.proposal_feedback_close).performClick();
        // The counter returning to 0 shows the close button empties the text rather than closing
        // the screen.
        assertEquals("0", counter.getText().toString());

        text.setText("Please add a dark theme");
        feedback.findViewById(R.id.title_bar_right).performClick();
        // The screen finishes only after the server answers, so the test waits on isFinishing.
        await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.proposal_feedback_suess), ShadowToast.getTextOfLatestToast());
        // The server returns the raw body it received; contains() keeps the check independent of
        // field order and extra fields.
        String received = (String) server("feedback", new Class<?>[0]);
        // Passing the body as the message prints it in full when either part is missing.
        assertTrue(received, received.contains("\"content\":\"Please add a dark theme\"")
                && received.contains("\"mobile\":\"13800000001\""));
    }

    @Test
    public void emptyOrOfflineFeedbackIsRefused() throws Exception {
        signInEmployee("Alice Chen", "E1001", "13800000001");
        ProposalFeedbackActivity feedback = Robolectric.buildActivity(ProposalFeedbackActivity.class).setup().get();
        // Nothing is typed yet, so the send is refused before any request.
        feedback.findViewById(R.id.title_bar_right).performClick();
        assertEquals(feedback.getString(R.string.proposal_feedback_ex_toast), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.proposal_feedback_et)).setText("Please add a dark theme");
        // The network goes away only after text is set, so this refusal can come only from the
        // network check.
        offline();
        feedback.findViewById(R.id.title_bar_right).performClick();
        assertEquals(feedback.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }
}
