/*
 * Checks the refusals the reward detail screen makes before any card is exchanged. open()
 * registers a user, credits coins on the stub server, stores the same count as the last loaded
 * coins, and builds the screen for card 1 at 5000 coins. redeem() types an email, taps redeem and
 * returns the latest dialog. Each test calls open() first, since redeem() uses the activity field
 * it sets.
 */
package com.elvaro.giftbox.reward;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elvaro.giftbox.Idle;
import com.elvaro.giftbox.R;
import com.elvaro.giftbox.TestUsers;
import com.elvaro.giftbox.common.AppConstants;
import com.elvaro.giftbox.dialog.EmailVerifyDialog;
import com.elvaro.giftbox.reward.util.BalanceInsufficientDialog;
import com.elvaro.giftbox.reward.util.RewardDetailPrefs;
import com.elvaro.giftbox.server.StubServer;
import com.elvaro.giftbox.server.User;
import com.elvaro.giftbox.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardDetailActivityTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private RewardDetailActivity activity;

    /** Card 1 (5000 coins) opened as the reward list opens it, after it loaded the user's coins. */
    private User open(String device, int coins) {
        User user = TestUsers.register(context, device);
        // The server balance and the locally stored coins get the same value here; the second case
        // below then makes them differ.
        user.credit(coins, "Daily sign-in");
        SpUtils.setLastCoins(context, coins);
        Intent intent = new Intent(context, RewardDetailActivity.class)
                .putExtra("reward_coin", 5000)
                .putExtra("reward_title", "Amazon Gift Card")
                .putExtra("reward_description", "Amazon Gift Card $5")
                .putExtra("reward_banner", "")
                .putExtra("reward_price", "$5")
                .putExtra("rewrad_card_id", 1)
                .putExtra("reward_card_detail_desc", "Spend it on anything at Amazon.");
        activity = Robolectric.buildActivity(RewardDetailActivity.class, intent).setup().get();
        return user;
    }

    private Dialog redeem(String email) {
        ((EditText) activity.findViewById(R.id.detail_email)).setText(email);
        activity.findViewById(R.id.detail_redeem).performClick();
        // This is the latest dialog Robolectric tracked, which the click is expected to have
        // shown.
        return ShadowDialog.getLatestDialog();
    }

    /** The redemption itself runs from the reward tab: RewardListFragmentTest. */
    @Test
    public void withTooFewCoinsNothingIsExchanged() {
        User user = open("detail-short", 100);
        // The stub server is shared and counts calls across tests, so the check compares with a
        // count taken now rather than with zero.
        int exchanges = StubServer.shared().app().calls("exchangeCard");
        Dialog dialog = redeem("ann@mail.example");
        assertTrue(dialog instanceof BalanceInsufficientDialog);
        // 100 is below the card's 5000, so the screen refuses locally and the server balance stays
        // at 100.
        assertEquals(100, user.balance);
        assertEquals(exchanges, StubServer.shared().app().calls("exchangeCard"));

        // "earn coins": back to the main screen, which shows the task tab
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(AppConstants.RESULT_CODE_REFRESH, shadowOf(activity).getResultCode());

        // the coins last loaded are out of date: the server refuses and says why
        user = open("detail-spent", 6000);
        user.spend(5900);
        redeem("ann@mail.example").findViewById(R.id.base_ok).performClick();
        Idle.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Not enough coins for this card".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(100, user.balance);
        assertTrue(user.exchanges.isEmpty());
        // After a refusal the screen stays open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyEmailIsRefused() {
        open("detail-email", 6000);
        assertTrue(redeem("") instanceof EmailVerifyDialog);
        assertTrue(redeem("not an email") instanceof EmailVerifyDialog);
        // Null shows that neither the empty nor the malformed address was saved.
        assertEquals(null, RewardDetailPrefs.getEmail(context));
    }
}
