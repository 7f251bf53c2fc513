/*
 * Robolectric tests that open BoardActivity with a puzzle id given as a string extra, click
 * squares found by resource name, and check pieces, square colours, toasts, dialogs, stored solved
 * flags and started activities. The square, colour and next-id helpers read the activity field
 * that open sets, so open must come first. Black's reply to a solution move appears only after
 * main looper time is advanced, which is why some tests idle the looper for one second.
 */
package vv.com.chesstactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import vv.com.chesstactics.board.model.Color;
import vv.com.chesstactics.board.model.PieceType;
import vv.com.chesstactics.board.view.Square;
import vv.com.chesstactics.util.PuzzlesManager;

@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BoardActivity activity;

    /**
     * Runs the full setup, so the board is built and clickable when this returns; the id goes in
     * as a string extra.
     */
    private ActivityController<BoardActivity> controller(int puzzleId) {
        Intent intent = new Intent(context, BoardActivity.class)
                .putExtra(BoardActivity.PUZZLE_ID, String.valueOf(puzzleId));
        return Robolectric.buildActivity(BoardActivity.class, intent).setup();
    }

    private BoardActivity open(int puzzleId) {
        activity = controller(puzzleId).get();
        return activity;
    }

    /**
     * Looks the view up by the resource id named square_ followed by the square, for example
     * square_e5, so every square needs an id of that form.
     */
    private Square square(String name) {
        return activity.findViewById(context.getResources().getIdentifier("square_" + name, "id",
                context.getPackageName()));
    }

    private void play(String from, String to) {
        square(from).performClick();
        square(to).performClick();
    }

    private void assertPiece(String name, Color color, PieceType type) {
        assertEquals(color, square(name).getPiece().getColor());
        assertEquals(type, square(name).getPiece().getPieceType());
    }

    /**
     * Assumes each square's background is a ColorDrawable; any other drawable makes this cast
     * throw.
     */
    private int background(String name) {
        return ((ColorDrawable) square(name).getBackground()).getColor();
    }

    /**
     * Walks all 64 squares and expects each one to show its unselected colour, light or dark as
     * the activity's whiteSquares set decides, so a highlight left on any square fails with that
     * square's name.
     */
    private void assertPlainColours() {
        for (char file = 'a'; file <= 'h'; file++)
            for (int rank = 1; rank <= 8; rank++) {
                String name = "" + file + rank;
                int plain = activity.whiteSquares.contains(name) ? R.color.whiteSquare : R.color.blackSquare;
                assertEquals(name, context.getColor(plain), background(name));
            }
    }

    /**
     * Takes the next activity the current one started off Robolectric's queue and returns its
     * puzzle id extra.
     */
    private String nextPuzzleId() {
        return shadowOf(activity).getNextStartedActivity().getStringExtra(BoardActivity.PUZZLE_ID);
    }

    @Test
    public void puzzleStandsOnTheBoardUnderItsTitle() {
        open(3);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals("Morphy-Duke Karl and Count Isouard(Paris 1858)",
                activity.getSupportActionBar().getTitle().toString());
        assertPiece("c1", Color.WHITE, PieceType.KING);
        assertPiece("b3", Color.WHITE, PieceType.QUEEN);
        assertPiece("b5", Color.WHITE, PieceType.BISHOP);
        assertPiece("e4", Color.WHITE, PieceType.PAWN);
        assertPiece("e8", Color.BLACK, PieceType.KING);
        assertPiece("d7", Color.BLACK, PieceType.ROOK);
        assertPiece("f6", Color.BLACK, PieceType.KNIGHT);
        // Counting over all 64 squares shows that no piece stands anywhere beyond this puzzle's
        // 23.
        int pieces = 0;
        for (char file = 'a'; file <= 'h'; file++)
            for (int rank = 1; rank <= 8; rank++)
                if (square("" + file + rank).getPiece() != null) pieces++;
        assertEquals(23, pieces);
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void smallScreenHidesTheActionBar() {
        assertFalse(open(3).getSupportActionBar().isShowing());
    }

    @Test
    public void clickingAWhitePieceSelectsItAndItsAllowedSquares() {
        open(0);
        square("d5").performClick();
        // Clicks on d5 and then e5 leave every square plain, so neither click selects anything.
        square("e5").performClick();
        assertPlainColours();

        square("f3").performClick();
        assertEquals(context.getColor(R.color.whiteSquareSelected), background("f3"));
        for (String allowed : new String[]{"e5", "g5", "h4", "d4", "g1"})
            assertEquals(context.getColor(R.color.blackSquareSelected), background(allowed));
        // d2 is a knight step from f3 that is not in the allowed list, and it stays plain.
        assertEquals(context.getColor(R.color.blackSquare), background("d2"));

        // Clicking c3 moves the selection: f3 and e5 go back to plain while c3 and its target d5
        // light up.
        square("c3").performClick();
        assertEquals(context.getColor(R.color.whiteSquare), background("f3"));
        assertEquals(context.getColor(R.color.blackSquare), background("e5"));
        assertEquals(context.getColor(R.color.blackSquareSelected), background("c3"));
        assertEquals(context.getColor(R.color.whiteSquareSelected), background("d5"));
    }

    @Test
    public void solutionMoveIsPlayedAndAnsweredAnyOtherIsRefused() {
        open(0);
        play("f3", "e5");
        assertNull(square("f3").getPiece());
        assertPiece("e5", Color.WHITE, PieceType.KNIGHT);
        // Right after white's move the black bishop still stands on g4; one second of looper time
        // later it has been played to d1.
        assertPiece("g4", Color.BLACK, PieceType.BISHOP);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(square("g4").getPiece());
        assertPiece("d1", Color.BLACK, PieceType.BISHOP);

        // A move outside the solution is refused with a toast, the bishop stays on c4 and every
        // highlight is cleared.
        play("c4", "b5");
        assertEquals("There is a better move, please try again", ShadowToast.getTextOfLatestToast());
        assertPiece("c4", Color.WHITE, PieceType.BISHOP);
        assertNull(square("b5").getPiece());
        assertPlainColours();
    }

    @Test
    public void lastMoveStoresTheSolvedFlagAndOffersTheNextPuzzle() {
        // Puzzle 4 is solved by two white moves with one black reply between them, so the looper
        // is advanced before the second move.
        open(4);
        play("d1", "h5");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        play("d3", "g6");

        // The solved flag is stored in the private preferences file under the key string followed
        // by the puzzle id, here 4.
        assertTrue(context.getSharedPreferences(context.getString(R.string.resolved_puzzles_file),
                Context.MODE_PRIVATE).getBoolean(context.getString(R.string.resolved_puzzles_key) + 4, false));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Go to the next puzzle?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click handler run before the started activity is read;
        // answering yes opens puzzle 5.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", nextPuzzleId());
    }

    @Test
    public void showMoveUndoAndHintButtons() {
        open(0);
        activity.findViewById(R.id.undoMoveButton).performClick();
        assertPiece("f3", Color.WHITE, PieceType.KNIGHT);

        // Show move plays white's next solution move and, once the looper is idled, black's reply.
        activity.findViewById(R.id.showMoveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertPiece("e5", Color.WHITE, PieceType.KNIGHT);
        assertPiece("d1", Color.BLACK, PieceType.BISHOP);

        // One undo takes back both the reply and white's move, restoring the pawn on e5, the
        // bishop on g4 and the queen on d1.
        activity.findViewById(R.id.undoMoveButton).performClick();
        assertPiece("f3", Color.WHITE, PieceType.KNIGHT);
        assertPiece("e5", Color.BLACK, PieceType.PAWN);
        assertPiece("g4", Color.BLACK, PieceType.BISHOP);
        assertPiece("d1", Color.WHITE, PieceType.QUEEN);

        activity.findViewById(R.id.hintButton).performClick();
        assertEquals("Hint: The pin on the f3 knight is not absolute.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        // Next from the last id wraps to 0, previous from 0 wraps to the last id, and previous
        // from 1 gives 0; each open replaces the activity field, so nextPuzzleId reads the newest
        // activity.
        open(PuzzlesManager.MAX_PUZZLE_ID).findViewById(R.id.nextPuzzleButton).performClick();
        assertEquals("0", nextPuzzleId());
        open(0).findViewById(R.id.previousPuzzleButton).performClick();
        assertEquals(String.valueOf(PuzzlesManager.MAX_PUZZLE_ID), nextPuzzleId());
        open(1).findViewById(R.id.previousPuzzleButton).performClick();
        assertEquals("0", nextPuzzleId());
    }

    @Test
    public void menuItemsOpenTheMainMenuAndTheList() {
        open(0);
        shadowOf(activity).clickMenuItem(R.id.action_main);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_puzzles);
        assertEquals(PuzzlesListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void landscapeShowsAToastAndTheAdIsLoaded() {
        ActivityController<BoardActivity> controller = controller(0);
        // Right after setup the ad view shows the text Ad, which its loadAd call sets, so the ad
        // was requested.
        assertEquals("Ad", ((TextView) controller.get().findViewById(R.id.adView)).getText().toString());

        // Switching the qualifiers to landscape and applying the configuration change makes the
        // activity show a landscape toast.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals("landscape", ShadowToast.getTextOfLatestToast());
    }
}
