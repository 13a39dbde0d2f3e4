/*
 * Drives the certification screen of a signed-in shop user, opened from Home's drawer, and checks
 * what its real-name and bank-card rows show and where they lead. Each test signs in a different
 * shop account, opens the screen, and waits until both rows hold the backend's answer before
 * tapping. The first test checks that both taps start a page whose url carries the sign-in token.
 * The second checks that a tap on an already certified real-name row starts nothing.
 */
package com.lorrevo.mobile.bahelper.ui.activity;

import static com.lorrevo.mobile.bahelper.ui.activity.Screens.fromDrawer;
import static com.lorrevo.mobile.bahelper.ui.activity.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lorrevo.mobile.bahelper.BackendTestCase;
import com.lorrevo.mobile.bahelper.R;

import org.junit.Test;

/** Job 20: the real-name and bank-card rows of a shop user, reached from Home's drawer. */
public class CertificationTest extends BackendTestCase {

    @Test
    public void statusAndCardAreShownAndTheirPagesOpenWithTheToken() throws Exception {
        String token = signInShop("13900000001").accessToken;
        CertificationActivity certification = fromDrawer(R.id.tv_menu_cer, CertificationActivity.class);
        TextView realName = (TextView) certification.findViewById(R.id.tv_real_name);
        TextView card = (TextView) certification.findViewById(R.id.tv_card);
        // The rows fill in only when the backend answers, so await polls both texts together; the
        // card row joins the bank name and card number with a newline.
        await(() -> realName.getText().toString().equals(certification.getString(R.string.wait_certification))
                && card.getText().toString().equals("City Bank\n6222000011112222"));

        tap(certification, R.id.rl_real_name);
        // getNextStartedActivity removes the intent it returns, so each tap is checked right after
        // it and the next check sees only the next start.
        assertTrue(shadowOf(certification).getNextStartedActivity().getStringExtra("url")
                .endsWith("/h5/bapage/nameAuthentication?access_token=" + token));
        tap(certification, R.id.rl_bank_card);
        assertTrue(shadowOf(certification).getNextStartedActivity().getStringExtra("url")
                .endsWith("/h5/bapage/bankAuthentication?access_token=" + token));
    }

    @Test
    public void certifiedRealNameIsInert() throws Exception {
        signInShop("13900000002");
        CertificationActivity certification = fromDrawer(R.id.tv_menu_cer, CertificationActivity.class);
        TextView realName = (TextView) certification.findViewById(R.id.tv_real_name);
        TextView card = (TextView) certification.findViewById(R.id.tv_card);
        // This account is already certified, so the real-name row shows name and id number on two
        // lines while the card row shows its fill-in prompt.
        await(() -> realName.getText().toString().equals("Eve Sun\n110101199202023456")
                && card.getText().toString().equals(certification.getString(R.string.to_fill_card)));

        tap(certification, R.id.rl_real_name);
        assertNull(shadowOf(certification).getNextStartedActivity());
    }
}
