/*
 * Runs one chess puzzle on an 8x8 grid of Square views. It loads the puzzle whose id arrives as a
 * string intent extra, places its pieces, and lets the user play white by tapping a piece and then
 * a target square. Each tapped move is compared with the next entry of the puzzle's solution list.
 * A match is played, and the following solution entry is played back as the opponent's reply after
 * a one-second delay, during which input is blocked. Board snapshots back the undo button, and a
 * solved puzzle is recorded in shared preferences before the next one is offered.
 */
package vv.com.chesstactics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import vv.com.chesstactics.board.model.Color;
import vv.com.chesstactics.board.model.Piece;
import vv.com.chesstactics.board.model.Position;
import vv.com.chesstactics.board.model.Puzzle;
import vv.com.chesstactics.board.view.Move;
import vv.com.chesstactics.board.view.Square;
import vv.com.chesstactics.util.PuzzlesManager;

public class BoardActivity extends AppCompatActivity {

    /**
     * Intent extra key; its value must be the puzzle id written as a decimal string, since
     * onCreate parses it with Integer.valueOf.
     */
    public final static String PUZZLE_ID = "BoardActivity.puzzleId";

    /**
     * Preferences file shared with MainActivity and the puzzles list; it holds the last viewed id
     * and one resolved flag per puzzle id.
     */
    SharedPreferences resolvedPuzzles;
    int puzzleId;

    private TableLayout board;
    /**
     * Expected moves in order; entries at even indices are the user's and odd ones are played back
     * as the opponent's replies.
     */
    private List<Move> solution;
    private String explanation;
    private String hint;
    private Piece selectedPiece;
    private Square selectedSquare;
    /**
     * Names of the squares drawn with the whiteSquare colors; every other square uses the
     * blackSquare colors, so selection and highlighting look a name up here to pick the matching
     * shade.
     */
    List<String> whiteSquares = Arrays.asList(
            "b1","d1","f1","h1","a2","c2","e2","g2",
            "b3","d3","f3","h3","a4","c4","e4","g4",
            "b5","d5","f5","h5","a6","c6","e6","g6",
            "b7","d7","f7","h7","a8","c8","e8","g8");
    /**
     * Index into solution of the next expected move. It rises by one per played move, so it is
     * even whenever the user is to move; e.g. after the user's first move and its reply it is 2.
     */
    private int currentMove = 0;
    /**
     * Squares lit for the current selection, kept so unselectPiece can restore exactly those
     * colors.
     */
    private List<String> highlightedSquares = new ArrayList<>();
    /**
     * Snapshots to undo to: the starting position, then one entry added after each opponent reply.
     * The first entry is never removed, because undo drops an entry only when currentMove is at
     * least 2.
     */
    private LinkedList<Position> positionHistory = new LinkedList<>();
    /**
     * Gate checked by every click handler; true during setup and while an opponent reply is
     * pending, so taps in those periods are ignored.
     */
    private boolean isBoardBlocked = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);

        resolvedPuzzles = getSharedPreferences(getString(R.string.resolved_puzzles_file), Context.MODE_PRIVATE);
        board = findViewById(R.id.board);
        setSquaresSize(board, getSquareSize());
        String puzzleIdString = getIntent().getStringExtra(PUZZLE_ID);
        // Throws NumberFormatException if the extra is missing or not a number, so every caller
        // must supply the id as a string.
        puzzleId = Integer.valueOf(puzzleIdString);

        Puzzle puzzle = PuzzlesManager.getPuzzleById(puzzleId, getBaseContext());
        solution = puzzle.getSolution();
        explanation = puzzle.getExplanation();
        hint = puzzle.getHint();
        // The starting position is drawn and also stored as the base of the undo history.
        setPosition(board, puzzle.getPosition());
        positionHistory.add(puzzle.getPosition());

        // Screens taller than 330 raw pixels show the action bar titled with the puzzle; shorter
        // ones hide it.
        if (isBigScreen())
            addActionBar(puzzle.getTitle());
        else
            getSupportActionBar().hide();

        addButtonsHandlers();
        // Stored before play starts, so MainActivity's last-puzzle button reopens this puzzle even
        // if it is never solved.
        savePuzzleAsLastViewed();

        // Input is enabled only once the board, solution and buttons are all set up.
        isBoardBlocked = false;

        //banner ad
        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_banner_id));
        // The ads SDK is initialized just above, and a banner is then requested for the adView in
        // the layout.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    //menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.puzzle_action_bar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean toReturn = true;

        // Both navigation items start their screen with FLAG_ACTIVITY_CLEAR_TOP and finish this
        // board, so an existing instance lower in the back stack is brought forward instead of
        // another being stacked; other items get the default handling.
        switch (item.getItemId()) {
            case R.id.action_main:

                Intent main_menu = new Intent(getBaseContext(), MainActivity.class);
                main_menu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main_menu);
                finish();

                break;
            case R.id.action_puzzles:
                Intent puzzles_list = new Intent(getBaseContext(), PuzzlesListActivity.class);
                puzzles_list.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(puzzles_list);
                finish();

                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }

        return toReturn;
    }

    /**
     * Set the board squares to be of the given size
     *
     * @param squareSize the size to be set
     * @param board      the board whose squares will be resized
     */
    private void setSquaresSize(TableLayout board, int squareSize) {

        // Assumes every child of the board is a TableRow holding only Square views; the size is
        // applied as the minimum view dimensions and passed to the Square itself.
        for (int i = 0; i < board.getChildCount(); i++) {
            TableRow row = (TableRow) board.getChildAt(i);

            for (int j = 0; j < row.getChildCount(); j++) {
                Square square = (Square) row.getChildAt(j);
                square.setMinimumHeight(squareSize);
                square.setMinimumWidth(squareSize);
                square.setSize(squareSize);
            }
        }

    }

    /**
     * Position the pieces in the board
     *
     * @param position the list of pieces to be positioned
     * @param board    the board in which the pieces will be positioned
     */
    private void setPosition(TableLayout board, Position position) {

        //remove all pieces of the board
        for (int i = 0; i < board.getChildCount(); i++) {
            // Every square is cleared first, so pieces from the previous position do not remain
            // when undo redraws an earlier snapshot; children that are not rows are skipped.
            View row = board.getChildAt(i);

            if (row instanceof TableRow) {
                for (int j = 0; j < ((TableRow) row).getChildCount(); j++) {
                    Square square = (Square) ((TableRow) row).getChildAt(j);
                    if (square.getPiece() != null)
                        square.removePiece();
                }
            }

        }

        //position the pieces
        for (Piece piece : position.getPieces()) {

            // Each piece is placed by looking up the view whose resource id is "square_" plus its
            // square name, e.g. a piece on e4 goes to square_e4.
            int id = getResources().getIdentifier("square_" + piece.getSquare(),
                    "id", board.getContext().getPackageName());
            Square square = findViewById(id);
            square.setPiece(piece);

        }

    }

    /**
     * Handle clicks on the board
     *
     * @param v the square on which the click takes place
     */
    public void squareClick(View v) {

        if (!isBoardBlocked) {
            // The clicked view's tag holds its square name, which is resolved back to the Square
            // through the same square_ id lookup.
            int id = getResources().getIdentifier("square_" + v.getTag().toString(),
                    "id", board.getContext().getPackageName());
            Square clickedSquare = findViewById(id);

            //if a piece is already selected
            if (selectedPiece != null) {

                //clicked square has a piece
                if (clickedSquare.getPiece() != null) {

                    //allied piece clicked
                    if (clickedSquare.getPiece().getColor().equals(Color.WHITE)) {
                        // Tapping another white piece only moves the selection; unselectPiece runs
                        // first so the old square and its highlights get their colors back.
                        unselectPiece();
                        selectPiece(clickedSquare);
                    }
                    //enemy piece clicked
                    else {
                        // Captures and moves to empty squares both go through tryMakeMove, where
                        // the move is judged only by matching the solution, not by the highlighted
                        // squares.
                        tryMakeMove(new Move(selectedPiece.getSquare(), v.getTag().toString()));
                    }
                }
                //void square clicked
                else {
                    tryMakeMove(new Move(selectedPiece.getSquare(), v.getTag().toString()));
                }
            }
            //no piece selected
            else {
                // With nothing selected, only a white piece can be selected; taps on black pieces
                // or empty squares do nothing.
                if (clickedSquare.getPiece() != null) {
                    if (clickedSquare.getPiece().getColor().equals(Color.WHITE)) {
                        selectPiece(clickedSquare);
                    }
                }
            }
        }

    }

    /**
     * A match is played, the selection cleared, and then either the reply is scheduled or the
     * finished dialog shown. Any other move only clears the selection and shows a retry toast,
     * leaving currentMove unchanged.
     */
    private void tryMakeMove(Move move) {
        // The bound check keeps solution.get in range once every move is used, e.g. a three-move
        // solution ends with currentMove at 3.
        if (currentMove < solution.size() && move.equals(solution.get(currentMove))) {
            makeMove(move);
            currentMove++;
            unselectPiece();
            if (!isPuzzleFinished())
                makeComputerMove();
            else
                displayPuzzleFinishedDialog();
        } else {
            unselectPiece();
            Toast toast = Toast.makeText(getApplicationContext(), "There is a better move, please try again",
                    Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * Get the current position on the board
     *
     * @return list of Pieces
     */
    private Position getPositionFromBoard() {

        // Each piece is copied into a new Piece with the same color and type, tagged with its
        // square name, so the snapshot shares no Piece objects with the views.
        Position position = new Position();

        for (int i = 0; i < board.getChildCount(); i++) {
            View row = board.getChildAt(i);

            if (row instanceof TableRow) {
                for (int j = 0; j < ((TableRow) row).getChildCount(); j++) {
                    Square square = (Square) ((TableRow) row).getChildAt(j);
                    if (square.getPiece() != null) {
                        Piece piece = new Piece(square.getPiece().getColor(),
                                square.getPiece().getPieceType());
                        piece.setSquare((String) square.getTag());
                        position.getPieces().add(piece);
                    }
                }
            }

        }

        return position;
    }

    //Make a move on the board
    private void makeMove(Move move) {

        //get squares involved with movement
        int idInitial = getResources().getIdentifier("square_" + move.getInitialSquare(),
                "id", board.getContext().getPackageName());
        Square initialSquare = findViewById(idInitial);

        int idFinal = getResources().getIdentifier("square_" + move.getFinalSquare(),
                "id", board.getContext().getPackageName());
        Square finalSquare = findViewById(idFinal);

        //make the move
        Piece piece = initialSquare.getPiece();
        // The initial square must hold a piece. The mover is recreated with the target square set,
        // and clearing the target first removes any captured piece; only this one piece moves, so
        // a move changes at most two squares.
        Piece newPiece = new Piece(piece.getColor(), piece.getPieceType());
        initialSquare.removePiece();
        finalSquare.removePiece();
        newPiece.setSquare(move.getFinalSquare());
        finalSquare.setPiece(newPiece);

    }

    //Select the piece from the clicked square
    private void selectPiece(Square square) {
        selectedPiece = square.getPiece();
        selectedSquare = square;

        // The selected square is lit with the selected shade that matches its own color.
        if (whiteSquares.contains(square.getTag()))
            square.setBackgroundColor(getResources().getColor(R.color.whiteSquareSelected));
        else
            square.setBackgroundColor(getResources().getColor(R.color.blackSquareSelected));

        // The piece computes its allowed moves from a fresh snapshot of the board; they are only
        // lit for display.
        highlightedSquares = square.getPiece().getAllowedMoves(getPositionFromBoard());
        highlightSquares(highlightedSquares);
    }

    //unselect the previously selected piece
    private void unselectPiece() {
        // Requires a selected square; every caller reaches this only with a selection, since
        // tryMakeMove is entered from a selected piece and the buttons check selectedPiece first.
        if (whiteSquares.contains(selectedSquare.getTag()))
            selectedSquare.setBackgroundColor(getResources().getColor(R.color.whiteSquare));
        else
            selectedSquare.setBackgroundColor(getResources().getColor(R.color.blackSquare));
        selectedPiece = null;
        selectedSquare = null;
        unhighlightSquares(highlightedSquares);
        highlightedSquares = new ArrayList<>();
    }

    //Display a dialog to allow to go to next puzzle
    private void displayPuzzleFinishedDialog() {

        //write to storage
        SharedPreferences.Editor editor = resolvedPuzzles.edit();
        // The resolved flag key is the resolved_puzzles_key string followed by the id; commit
        // writes it synchronously before the dialog appears.
        editor.putBoolean(getString(R.string.resolved_puzzles_key) + puzzleId, true);
        editor.commit();

        // The dialog is not cancelable, so the back key cannot close it; only one of its two
        // buttons does.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Go to the next puzzle?");

        // set dialog message
        alertDialogBuilder
                .setMessage("Puzzle completed: " + explanation)
                .setCancelable(false)
                .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                    // Yes moves on to the following id, wrapping after the last; No only closes
                    // the dialog and leaves the solved board in place.
                    public void onClick(DialogInterface dialog,int id) {
                        goToNextPuzzle();
                    }
                })
                .setNegativeButton("No",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }

    private boolean isPuzzleFinished() {

        // Checked only after a user or shown move, never after a reply. With three solution moves,
        // the user's move at index 2 leaves currentMove at 3, and 2 <= 3 ends the puzzle; with
        // two, the user's first move already ends it and the second entry is never played.
        return (solution.size() - 1) <= currentMove;
    }

    /**
     * Display the puzzle name as the activity title
     *
     * @param puzzleTitle Title to be displayed
     */
    private void addActionBar(String puzzleTitle) {
        setTitle(puzzleTitle);
    }

    /**
     * Adds the OnClickListeners to the puzzle buttons
     */
    private void addButtonsHandlers() {

        Button showCorrectMoveButton = findViewById(R.id.showMoveButton);
        if (showCorrectMoveButton != null) {
            showCorrectMoveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Plays the expected move as if the user made it, then continues exactly like
                    // tryMakeMove; the bound check stops it from indexing past the solution after
                    // the puzzle ends.
                    if (!isBoardBlocked && (currentMove < solution.size())) {
                        if (selectedPiece != null)
                            unselectPiece();
                        makeMove(solution.get(currentMove));
                        currentMove++;

                        if (!isPuzzleFinished())
                            makeComputerMove();
                        else
                            displayPuzzleFinishedDialog();
                    }

                }
            });
        }


        //UNDO MOVE
        Button undoMoveButton = findViewById(R.id.undoMoveButton);
        if (undoMoveButton != null) {
            undoMoveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!isBoardBlocked && (currentMove > 0)) {
                        if (selectedPiece != null)
                            unselectPiece();
                        // An even currentMove means a reply was the last move, so two moves are
                        // taken back and that reply's snapshot dropped: at currentMove 2, history
                        // [start, after reply] becomes [start] and the board returns to the start.
                        // An odd value occurs only after a finishing user move; redrawing the
                        // latest snapshot takes back just that move.
                        if (currentMove % 2 == 0) {
                            currentMove = currentMove - 2;
                            positionHistory.removeLast();
                            Position previousPosition = positionHistory.getLast();
                            setPosition(board, previousPosition);
                        } else {
                            currentMove--;
                            Position previousPosition = positionHistory.getLast();
                            setPosition(board, previousPosition);
                        }
                    }

                }
            });
        }

        //PREVIOUS PUZZLE
        Button previousPuzzleButton = findViewById(R.id.previousPuzzleButton);
        if (previousPuzzleButton != null) {
            previousPuzzleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!isBoardBlocked) {

                        //going back to previous from first puzzle: go to last puzzle
                        goToPreviousPuzzle();
                    }

                }
            });
        }

        //NEXT PUZZLE
        Button nextPuzzleButton = findViewById(R.id.nextPuzzleButton);
        if (nextPuzzleButton != null) {
            nextPuzzleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!isBoardBlocked) {
                        //If we are in the last puzzle: go back to first puzzle
                        goToNextPuzzle();
                    }

                }
            });
        }

        //HINT BUTTON
        Button hintButton = findViewById(R.id.hintButton);
        if (hintButton != null) {
            hintButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (!isBoardBlocked) {
                        displayPuzzleHint();
                    }

                }
            });
        }

    }

    /**
     * Blocks input, then after 1000 ms plays solution[currentMove] as the reply, advances the
     * index and records the resulting board for undo before unblocking. The Handler is created on
     * the main thread, so the posted work changes the views on it.
     */
    private void makeComputerMove() {

        final Handler handler = new Handler();

        isBoardBlocked = true;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                makeMove(solution.get(currentMove));
                currentMove++;
                positionHistory.add(getPositionFromBoard());
                isBoardBlocked = false;
            }
        }, 1000);

    }

    /**
     * Start the next puzzle.
     * Next puzzle follows the incremental order of ids
     */
    private void goToNextPuzzle() {

        //If we are in the last puzzle: go back to first puzzle
        Intent intent = new Intent(getBaseContext(), BoardActivity.class);
        // The last id, MAX_PUZZLE_ID, wraps around to 0.
        if (puzzleId >= PuzzlesManager.MAX_PUZZLE_ID) {
            intent.putExtra(BoardActivity.PUZZLE_ID, String.valueOf(0));
        } else {
            intent.putExtra(BoardActivity.PUZZLE_ID, String.valueOf(puzzleId + 1));
        }
        // A new BoardActivity is started and this one finished, so moving between puzzles replaces
        // the board screen rather than stacking boards.
        startActivity(intent);
        finish();
    }

    private void goToPreviousPuzzle() {
        // Id 0 wraps to MAX_PUZZLE_ID.
        if (puzzleId <= 0) {

            //go back to last puzzle
            Intent intent = new Intent(getBaseContext(), BoardActivity.class);
            intent.putExtra(BoardActivity.PUZZLE_ID, String.valueOf(PuzzlesManager.MAX_PUZZLE_ID));
            startActivity(intent);
            finish();
        } else {

            //go back to previous puzzle
            Intent intent = new Intent(getBaseContext(), BoardActivity.class);
            intent.putExtra(BoardActivity.PUZZLE_ID, String.valueOf(puzzleId - 1));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Save this puzzle as the last one viewed
     */
    private void savePuzzleAsLastViewed() {

        //write to storage
        SharedPreferences.Editor editor = resolvedPuzzles.edit();
        // Read back by MainActivity's last-puzzle button from the same preferences file.
        editor.putInt(getString(R.string.last_viewed_puzzle_key), puzzleId);
        editor.commit();

    }

    /**
     * Highlight all the squares in a list of squares
     *
     * @param highlightedSquares Squares to be highlighted
     */
    private void highlightSquares(List<String> highlightedSquares) {
        // Names with no matching view are skipped, since the lookup then yields no Square.
        for (String square : highlightedSquares) {
            int idSquare = getResources().getIdentifier("square_" + square,
                    "id", board.getContext().getPackageName());

            Square boardSquare = findViewById(idSquare);
            if (boardSquare != null)
                if (whiteSquares.contains(square))
                    boardSquare.setBackgroundColor(getResources().getColor(R.color.whiteSquareSelected));
                else
                    boardSquare.setBackgroundColor(getResources().getColor(R.color.blackSquareSelected));

        }
    }

    /**
     * Set all allowed squares to their original color
     *
     * @param highlightedSquares Squares to be restored
     */
    private void unhighlightSquares(List<String> highlightedSquares) {
        for (String square : highlightedSquares) {
            int idSquare = getResources().getIdentifier("square_" + square,
                    "id", board.getContext().getPackageName());

            Square boardSquare = findViewById(idSquare);
            if (boardSquare != null)
                if (whiteSquares.contains(square))
                    boardSquare.setBackgroundColor(getResources().getColor(R.color.whiteSquare));
                else
                    boardSquare.setBackgroundColor(getResources().getColor(R.color.blackSquare));

        }
    }

    /**
     * One eighth of the shorter screen side in pixels, so eight squares fit across either
     * orientation; e.g. a 1080 x 1920 screen gives 135.
     */
    int getSquareSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int minAxis = width > height ? height : width;

        return minAxis / 8;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only reports the new orientation with a toast; the board is not resized here.
            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isBigScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics.heightPixels > 330;
    }

    private void displayPuzzleHint() {

        // The hint is shown centered for the short toast duration; clicks while the board is
        // blocked never reach this.
        Toast toast = Toast.makeText(getApplicationContext(), "Hint: " + hint,
                Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();
    }
}
