/*
 * Drives the main page and the try-out page under Robolectric, and checks AppStrings' per-position
 * label arrays. Tapping a list item's image must open a confirm dialog that neither back nor an
 * outside touch dismisses. Confirming starts a page and sets that position's label array to
 * UNLOCKED for a subscriber or LOCKED otherwise, while cancelling changes nothing. The try-out
 * page is checked to hide the soft keyboard on a touch outside its field and to ignore back.
 */
package com.ixbero.likeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.billing.BillingManager;
import app.keyboard.main.core.dialog.ConfirmDialog;
import app.keyboard.main.strings.AppStrings;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest extends AppTestSupport {

    /**
     * Measures and lays out the list at an exact 1080 by 10000 pixels so its holders bind without
     * a window. The tall height keeps every row of these short lists laid out, because
     * findViewHolderForAdapterPosition finds only rows that are laid out.
     */
    public static View item(MainActivity page, int listId, int position) {
        RecyclerView list = page.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void tapConfirmUnlocksForSubscriberAndOpensTryOutPage() throws Exception {
        InAppBillingService store = installStore();
        store.own("subs", PURCHASE_JSON, sign(PURCHASE_JSON));
        waitFor(() -> BillingManager.getInstance().querySubscription().settled);
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Five horizontal and six vertical items are expected. Rows 3 and 1 are checked by name to
        // pin the positions used below.
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.rv_hrt)).getAdapter().getItemCount());
        assertEquals("Cloud", text(item(page, R.id.rv_hrt, 3), R.id.item_h_name));
        assertEquals(6, ((RecyclerView) page.findViewById(R.id.rv_vertical)).getAdapter().getItemCount());
        View item = item(page, R.id.rv_vertical, 1);
        assertEquals("Candy", text(item, R.id.item_h_name));
        // The subtitle from before confirming is kept to compare with the rebound row at the end.
        String locked = text(item, R.id.item_h_sub);

        item.findViewById(R.id.item_h_img).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        // Neither back nor an outside touch may close the dialog, so only its two buttons decide.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();

        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(ToInputActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertSame(AppStrings.UNLOCKED, AppStrings.labelParts1);
        ((RecyclerView) page.findViewById(R.id.rv_vertical)).getAdapter().notifyDataSetChanged();
        assertNotEquals(locked, text(item(page, R.id.rv_vertical, 1), R.id.item_h_sub));
    }

    @Test
    public void cancelDoesNothingAndConfirmLocksForNonSubscriber() {
        MainActivity page = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 0 is unlocked first so that the later lock by confirming shows up as a change.
        AppStrings.unlock(0);

        item(page, R.id.rv_hrt, 0).findViewById(R.id.item_h_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertSame(AppStrings.UNLOCKED, AppStrings.labelParts0);

        item(page, R.id.rv_hrt, 0).findViewById(R.id.item_h_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // peek leaves the started intent in place; only its presence matters here.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertSame(AppStrings.LOCKED, AppStrings.labelParts0);
    }

    @Test
    public void lockAndUnlockByPosition() {
        AppStrings.unlock(2);
        AppStrings.unlock(7);
        assertSame(AppStrings.UNLOCKED, AppStrings.labelParts2);
        // Position 7 has no field of its own, so unlock(7) lands in labelPartsOther, and lock(5)
        // below sets that same shared field.
        assertSame(AppStrings.UNLOCKED, AppStrings.labelPartsOther);
        assertSame(AppStrings.LOCKED, AppStrings.labelParts3);
        // The two arrays differ in their first entry, so a rebound row shows a different text for
        // each state.
        assertFalse(AppStrings.LOCKED[0].equals(AppStrings.UNLOCKED[0]));
        AppStrings.lock(5);
        assertArrayEquals(AppStrings.LOCKED, AppStrings.labelPartsOther);
    }

    @Test
    public void tryOutPageButtonsAndIgnoredBack() {
        ToInputActivity page = Robolectric.buildActivity(ToInputActivity.class).setup().get();
        InputMethodManager imm = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText field = page.findViewById(R.id.et_try);
        field.requestFocus();
        shadowOf(page).setCurrentFocus(field);  // the host's window focus
        imm.showSoftInput(field, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        int[] at = new int[2];
        field.getLocationInWindow(at);
        // A down event one pixel in from the field's left edge and 50 pixels below its bottom edge
        // falls outside the field, and it must hide the keyboard.
        page.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + field.getHeight() + 50, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());

        page.findViewById(R.id.btn_change_kbd).performClick();
        // The page keeps running after the keyboard-change button and a back press; only its own
        // back button finishes it.
        page.onBackPressed();
        assertFalse(page.isFinishing());
        page.findViewById(R.id.btn_img_back).performClick();
        assertTrue(page.isFinishing());
    }
}
