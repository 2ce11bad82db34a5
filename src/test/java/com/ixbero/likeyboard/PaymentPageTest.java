/*
 * Tests the payment page's two states under Robolectric. Until the keyboard is enabled, the
 * settings button is live, subscribe is greyed and inert, and the first info text shows. After
 * returning from input method settings with the keyboard enabled, the button backgrounds swap, the
 * second text and an animated GIF show, and settings goes inert. Closing asks through a dialog,
 * and only one dialog opens for taps in quick succession.
 */
package com.ixbero.likeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import app.keyboard.main.core.dialog.ExitConfirmDialog;
import media.image.gif.AnimatedGifDrawable;

@RunWith(RobolectricTestRunner.class)
public class PaymentPageTest extends AppTestSupport {

    public static int backgroundId(PaymentActivity page, int id) {
        // Reads which drawable resource the view's background was inflated from, so the enabled
        // and disabled button styles can be told apart.
        return shadowOf(page.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void keyboardStatesAndSettingsRoundTrip() {
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class).setup().get();

        assertEquals(R.drawable.btn_bg_enable, backgroundId(page, R.id.btn_tv_setting));
        assertEquals(R.drawable.btn_bg_disable, backgroundId(page, R.id.btn_tv_subscribe));
        assertEquals(page.getString(R.string.pmt_str1), page.infoText.getText().toString());
        assertEquals(View.VISIBLE, page.set1Layout.getVisibility());
        assertEquals(View.INVISIBLE, page.set2GifLayout.getVisibility());

        page.subscribeButton.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        page.settingButton.performClick();
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("android.settings.INPUT_METHOD_SETTINGS", settings.intent.getAction());
        // The settings page is opened for a result with request code 1000, which receiveResult
        // below answers once the keyboard is enabled.
        assertEquals(1000, settings.requestCode);

        enableKeyboard();
        // receiveResult finds the pending request by its intent and delivers RESULT_OK to the
        // page's onActivityResult.
        shadowOf(page).receiveResult(settings.intent, Activity.RESULT_OK, null);

        assertEquals(R.drawable.btn_bg_disable, backgroundId(page, R.id.btn_tv_setting));
        assertEquals(R.drawable.btn_bg_enable, backgroundId(page, R.id.btn_tv_subscribe));
        assertEquals(page.getString(R.string.pmt_str2), page.infoText.getText().toString());
        assertEquals(View.GONE, page.set1Layout.getVisibility());
        assertEquals(View.VISIBLE, page.set2GifLayout.getVisibility());
        assertTrue(page.findViewById(R.id.gif_img).getBackground() instanceof AnimatedGifDrawable);
        page.settingButton.performClick();
        assertNull(shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void closeAsksBeforeLeavingAndDropsFastTaps() throws InterruptedException {
        PaymentActivity page = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        View close = page.findViewById(R.id.img_btn_close);

        close.performClick();
        close.performClick();
        // The second tap lands inside the guard's window and is dropped, so only one dialog is
        // shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitConfirmDialog);
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        // Cancel dismisses the dialog and leaves the page open.
        assertFalse(dialog.isShowing());
        assertFalse(page.isFinishing());

        Thread.sleep(700);  // the guard reads the wall clock
        close.performClick();
        // Shown dialogs accumulate across the test, so a count of 2 means the tap after the wait
        // opened a new dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(page.isFinishing());
    }
}
