/*
 * Robolectric tests of MainActivity's two buttons; each click is checked through the intent it
 * starts, read from Robolectric's queue of started activities.
 */
package vv.com.chesstactics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launchIntentOpensTheMenuWithItsTwoButtons() {
        // The package's launch intent names MainActivity, and the menu it opens shows both
        // buttons.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listOfPuzzlesButton).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lastPuzzleButton).getVisibility());
    }

    @Test
    public void listButtonOpensThePuzzleList() {
        MainActivity activity = start();
        activity.findViewById(R.id.listOfPuzzlesButton).performClick();
        assertEquals(PuzzlesListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lastPuzzleButtonOpensThePuzzleLastViewedOnTheBoard() {
        MainActivity activity = start();
        activity.findViewById(R.id.lastPuzzleButton).performClick();
        // In a fresh test environment no puzzle has been viewed yet, so the last puzzle button
        // falls back to id 0.
        assertEquals("0", shadowOf(activity).getNextStartedActivity().getStringExtra(BoardActivity.PUZZLE_ID));

        // Setting up a board on puzzle 4 records it as the last one viewed. The MainActivity
        // created before that then sends 4, so the id is read when the button is clicked, not when
        // the menu was built.
        Robolectric.buildActivity(BoardActivity.class, new Intent(context, BoardActivity.class)
                .putExtra(BoardActivity.PUZZLE_ID, "4")).setup();
        activity.findViewById(R.id.lastPuzzleButton).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra(BoardActivity.PUZZLE_ID));
    }
}
