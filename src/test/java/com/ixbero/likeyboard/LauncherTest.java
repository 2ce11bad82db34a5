/*
 * Checks, under Robolectric, what the launcher page does with a start link and when it moves on. A
 * link's ~channel value is expected under "channel" in the "app_sp" preferences. Once about three
 * seconds pass on the main looper, the launcher is expected to start the payment page, or the main
 * page when the billing manager already holds a purchase. Pausing or stopping before then must
 * hold the jump back. The tests use the inherited app, waitFor, installStore, sign and
 * PURCHASE_JSON.
 */
package com.ixbero.likeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.billing.BillingManager;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTestSupport {

    public static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Reads the preferences file that the launcher is checked to write, so each test sees those
     * writes directly.
     */
    public SharedPreferences prefs() {
        return app.getSharedPreferences("app_sp", Context.MODE_PRIVATE);
    }

    public static String nextPage(LauncherActivity launcher) {
        // Runs every main-thread task due within three seconds, which is enough to fire the
        // launcher's delayed jump. getNextStartedActivity then consumes that intent, so a later
        // call sees only a newer start, and null means nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void deepLinkChannelSavedThenSubscriptionPage() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                link("likeyboard://open?~channel=spring")).setup().get();

        waitFor(() -> "spring".equals(prefs().getString("channel", null)));
        // Before the looper advances, the launcher is still up; it is expected to finish only with
        // the jump.
        assertFalse(launcher.isFinishing());
        assertEquals(PaymentActivity.class.getName(), nextPage(launcher));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void channelBranches() {
        // a link without a channel, an empty channel and no link write nothing
        for (Intent intent : new Intent[]{link("likeyboard://open?other=1"), link("likeyboard://open?~channel="), new Intent()}) {
            // Each pass builds a fresh launcher, but the preferences persist across passes. A null
            // after each pass therefore shows that none of the three intents wrote a channel.
            Robolectric.buildActivity(LauncherActivity.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(prefs().getString("channel", null));
        }

        // a link arriving while the launcher runs replaces the channel
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class,
                link("likeyboard://open?~channel=spring")).setup();
        waitFor(() -> "spring".equals(prefs().getString("channel", null)));
        // newIntent delivers the second link to the running launcher instead of building a new
        // one.
        controller.newIntent(link("likeyboard://open?~channel=summer"));
        waitFor(() -> "summer".equals(prefs().getString("channel", null)));
    }

    @Test
    public void pauseOrStopBefore3s() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller.pause().stop();
        // Two seconds before the stop plus three in nextPage make five, and still nothing starts,
        // so stopping dropped the pending jump.
        assertNull(nextPage(controller.get()));

        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds after resuming are not enough, yet three more are. The delay therefore
        // restarted from the resume instead of running out the one second that was left.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertEquals(PaymentActivity.class.getName(), nextPage(controller.get()));

        // paused and resumed without a stop: one jump, not two
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        controller.pause().resume();
        assertEquals(PaymentActivity.class.getName(), nextPage(controller.get()));
        // A second read that finds nothing shows the resume did not queue another jump.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void subscriberGoesToMainPage() throws Exception {
        InAppBillingService store = installStore();
        store.own("subs", PURCHASE_JSON, sign(PURCHASE_JSON));
        // The owned subscription is loaded into the billing manager, and hasPurchases is
        // confirmed, before the launcher is built and checked to pick the main page.
        waitFor(() -> BillingManager.getInstance().querySubscription().settled);
        assertTrue(BillingManager.getInstance().hasPurchases());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextPage(launcher));
    }
}
