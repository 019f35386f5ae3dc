/*
 * Robolectric tests of the history screen; startWithTwoRows saves one plain row and one favorite
 * through SavedRows before each test. The controller is kept so a test can drive the activity
 * through pause, stop and restart, and list is looked up after setup and again after a restart.
 * answerClearDialog opens the clear-all dialog from the menu, checks its message and presses one
 * of its buttons.
 */
package com.welnovik.samoantoenglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityHistoryTest {

    private ActivityController<ActivityHistory> controller;
    private ActivityHistory activity;
    private ListView list;

    @Before
    public void startWithTwoRows() {
        SavedRows.insert("talofa", "hello", "0");
        SavedRows.insert("fa'afetai", "thank you", "1");
        controller = Robolectric.buildActivity(ActivityHistory.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.lvHistory);
    }

    @Test
    public void listsEveryRowAndTapOpensTranslation() {
        // Every saved row is listed in insert order, and the empty-text view is gone.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("fa'afetai", ((TextView) row.findViewById(R.id.tvStrLang1)).getText().toString());
        assertEquals("thank you", ((TextView) row.findViewById(R.id.tvStrLang2)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tvHistory).getVisibility());

        shadowOf(list).performItemClick(1);
        // Position 1 is the second row, so the tap opens id "2" with Fav "1".
        SavedRows.assertOpens(shadowOf(activity).getNextStartedActivity(), "2", "fa'afetai", "thank you", "1");
    }

    @Test
    public void confirmDeletesAllButFavoritesAndRestartReloads() {
        answerClearDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming deletes only the non-favorite row; the favorite stays in the table and in the
        // list.
        assertEquals("fa'afetai=1", SavedRows.all());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.history_msg), ShadowToast.getTextOfLatestToast());

        // A row saved while the screen is away shows once it restarts.
        SavedRows.insert("manuia", "cheers", "0");
        // Runs the full stop-and-return sequence so the screen reloads its rows: the kept favorite
        // plus the new row make two.
        controller.pause().stop().restart().start().resume();
        list = activity.findViewById(R.id.lvHistory);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void cancelKeepsEverything() {
        // Cancelling must dismiss the dialog without touching the table or the list.
        AlertDialog dialog = answerClearDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals("talofa=0,fa'afetai=1", SavedRows.all());
        assertEquals(2, list.getAdapter().getCount());
    }

    private AlertDialog answerClearDialog(int button) {
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's standard message view must hold the clear_msg string before any button is
        // pressed.
        assertEquals(activity.getString(R.string.clear_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Lets posted main-looper work finish, so the button's effects are visible to the caller's
        // assertions.
        ShadowLooper.idleMainLooper();
        return dialog;
    }
}
