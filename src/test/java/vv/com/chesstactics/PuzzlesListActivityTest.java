/*
 * Robolectric tests of PuzzlesListActivity, each starting from a list built after puzzles 0 and 9
 * were marked solved in the private preferences file. Rows are rebuilt through the adapter to
 * check titles and solved markers. The clear button's dialog, row clicks and the back button are
 * checked through the stored flags and the activities they start.
 */
package vv.com.chesstactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vv.com.chesstactics.util.PuzzlesManager;

@RunWith(RobolectricTestRunner.class)
public class PuzzlesListActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences preferences;
    private PuzzlesListActivity activity;
    private ListView list;

    @Before
    public void markSolvedAndOpen() {
        preferences = context.getSharedPreferences(context.getString(R.string.resolved_puzzles_file),
                Context.MODE_PRIVATE);
        // commit writes the flags synchronously, so they are in place before the activity is built
        // and its rows show them.
        preferences.edit().putBoolean(solvedKey(0), true).putBoolean(solvedKey(9), true).commit();
        activity = Robolectric.buildActivity(PuzzlesListActivity.class).setup().get();
        list = activity.findViewById(R.id.puzzles_list_view);
    }

    /**
     * The key string followed by the id, the same form under which the board stores a solved
     * puzzle.
     */
    private String solvedKey(int id) {
        return context.getString(R.string.resolved_puzzles_key) + id;
    }

    private View row(int position) {
        // Passes no view to reuse, so each call inflates a fresh row showing the adapter's current
        // data.
        return list.getAdapter().getView(position, null, list);
    }

    private boolean markedSolved(int position) {
        return row(position).findViewById(R.id.solved_marker).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listShowsEveryTitleWithItsSolvedMark() {
        // Ids run from 0 to MAX_PUZZLE_ID, so the list holds one more row than the largest id.
        assertEquals(PuzzlesManager.MAX_PUZZLE_ID + 1, list.getAdapter().getCount());
        assertEquals("Legall-Saint Brie(Paris 1750)",
                ((TextView) row(0).findViewById(R.id.puzzle_title)).getText().toString());
        assertEquals("Canal-NN(Budapest 1934)",
                ((TextView) row(9).findViewById(R.id.puzzle_title)).getText().toString());
        // Exactly the two rows marked in setup show the solved marker.
        for (int i = 0; i <= PuzzlesManager.MAX_PUZZLE_ID; i++)
            assertEquals(i == 0 || i == 9, markedSolved(i));
    }

    @Test
    public void pickingARowOpensThatPuzzle() {
        ListAdapter adapter = list.getAdapter();
        // The item id passed is the adapter's own id for row 3, which is the row position and so
        // the puzzle id.
        list.performItemClick(row(3), 3, adapter.getItemId(3));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", intent.getStringExtra(BoardActivity.PUZZLE_ID));

        BoardActivity board = Robolectric.buildActivity(BoardActivity.class, intent).setup().get();
        assertEquals("Morphy-Duke Karl and Count Isouard(Paris 1858)", board.getTitle().toString());
    }

    @Test
    public void clearResultsAsksFirstAndOnlyYesClearsEveryMark() {
        activity.findViewById(R.id.clear_results_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove all markers?", shadowOf(dialog).getMessage().toString());
        // Answering no leaves both the stored flag and the row marker of puzzle 9 in place.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.getBoolean(solvedKey(9), false));
        assertTrue(markedSolved(9));

        activity.findViewById(R.id.clear_results_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i <= PuzzlesManager.MAX_PUZZLE_ID; i++) {
            // With true as the default, this passes only if false is actually stored for each id
            // from 0 to the last, so a missing key would fail.
            assertFalse(preferences.getBoolean(solvedKey(i), true));
            assertFalse(markedSolved(i));
        }
    }

    @Test
    public void backToMenuOpensTheMainMenu() {
        activity.findViewById(R.id.back_to_menu).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Going back to the menu also finishes the list activity.
        assertTrue(activity.isFinishing());
    }
}
