/*
 * Robolectric tests of the favorites screen, run against rows that SavedRows puts in the app's own
 * database. Each test saves either one plain row and one favorite, or one plain row alone, and
 * builds the activity through setup so it is created, started and resumed. The tests then check
 * the list, the item tap, the clear-all dialog and the empty message.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityFavoriteTest {

    /**
     * Inserts a non-favorite first and a favorite second, so the favorite has id 2 and the list
     * must leave the first row out.
     */
    private ActivityFavorite start() {
        SavedRows.insert("talofa", "hello", "0");
        SavedRows.insert("fa'afetai", "thank you", "1");
        return Robolectric.buildActivity(ActivityFavorite.class).setup().get();
    }

    @Test
    public void listsFavoritesAndTapOpensTranslation() {
        ActivityFavorite activity = start();
        ListView list = activity.findViewById(R.id.lvFavorite);
        // Only the favorite is listed, so position 0 is the second saved row.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("fa'afetai", ((TextView) row.findViewById(R.id.tvStrLang1)).getText().toString());
        assertEquals("thank you", ((TextView) row.findViewById(R.id.tvStrLang2)).getText().toString());

        shadowOf(list).performItemClick(0);
        // The tap must open ActivityTranslate on id "2" with the row's texts and its Fav value
        // "1".
        SavedRows.assertOpens(shadowOf(activity).getNextStartedActivity(), "2", "fa'afetai", "thank you", "1");
    }

    @Test
    public void confirmUnmarksEveryRowAndCancelKeepsThem() {
        ActivityFavorite activity = start();
        ListView list = activity.findViewById(R.id.lvFavorite);

        // Cancelling leaves both rows and the list as they were.
        answerClearDialog(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("talofa=0,fa'afetai=1", SavedRows.all());
        assertEquals(1, list.getAdapter().getCount());

        answerClearDialog(activity, DialogInterface.BUTTON_POSITIVE);
        // Confirming clears the favorite mark on every row rather than deleting the rows, and the
        // list empties.
        assertEquals("talofa=0,fa'afetai=0", SavedRows.all());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.favorite_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noFavoritesShowsTheEmptyMessage() {
        SavedRows.insert("talofa", "hello", "0");
        ActivityFavorite activity = Robolectric.buildActivity(ActivityFavorite.class).setup().get();
        TextView empty = activity.findViewById(R.id.tvFavorite);
        // With no favorites, the empty-text view shows its message and the list has no items.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Favorite Data Found", empty.getText().toString());
        assertEquals(0, ((ListView) activity.findViewById(R.id.lvFavorite)).getAdapter().getCount());
    }

    private static void answerClearDialog(ActivityFavorite activity, int button) {
        shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Runs tasks posted to the main looper, so the button's handling has finished before the
        // dialog and the database are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
