package vv.com.chesstactics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import vv.com.chesstactics.list.PuzzleListAdapter;
import vv.com.chesstactics.list.PuzzleTitleRow;
import vv.com.chesstactics.util.PuzzlesManager;

/**
 * This activity is displayed once the user
 * clicks on the corresponding button in the main menu
 *
 * It contains a list of all the puzzles
 */
public class PuzzlesListActivity extends Activity {

    SharedPreferences resolvedPuzzles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzles_list);

        resolvedPuzzles = getSharedPreferences(getString(R.string.resolved_puzzles_file), Context.MODE_PRIVATE);

        populateListOfPuzzles();
        addButtonsHandlers();

    }


    /**
     * Creates a list view with all the puzzles
     */
    private void populateListOfPuzzles() {

        PuzzleTitleRow[] puzzles = PuzzlesManager.getTitlesList(getBaseContext());

        ListView listView = findViewById(R.id.puzzles_list_view);
        PuzzleListAdapter adapter = new PuzzleListAdapter(this, R.layout.puzzle_list_row, puzzles);

        listView.setAdapter(adapter);

        //when selecting a puzzle in the list, go to Board Activity to view the puzzle
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getBaseContext(), BoardActivity.class);
                // The adapter row id is passed as the puzzle id, so the list's ids must match the
                // ids BoardActivity loads.
                intent.putExtra(BoardActivity.PUZZLE_ID, String.valueOf(id));
                startActivity(intent);
            }
        });
    }

    //add click listeners to the buttons
    private void addButtonsHandlers() {

        Button clearResultsButton = findViewById(R.id.clear_results_button);
        if (clearResultsButton != null) {
            clearResultsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PuzzlesListActivity.this);

                    alertDialogBuilder
                            .setMessage("Remove all markers?")
                            .setCancelable(true)
                            .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,int id) {
                                    clearResults();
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
            });
        }

        Button backToMenuButton = findViewById(R.id.back_to_menu);
        if (backToMenuButton != null) {
            backToMenuButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }

    }

    //remove all the marked puzzles, allowing to redo them again
    private void clearResults() {
        SharedPreferences.Editor editor = resolvedPuzzles.edit();
        // Resets the resolved flag for ids 0 to MAX_PUZZLE_ID, the same range that next and previous
        // navigation cycles through; the flags are set to false, not removed.
        for(int i = 0; i <= PuzzlesManager.MAX_PUZZLE_ID; i++) {
            editor.putBoolean(getString(R.string.resolved_puzzles_key) + i, false);
        }
        // apply writes asynchronously; the list rebuilt below reads the new values because the
        // in-memory preferences are updated at once.
        editor.apply();

        //redraw the list
        ListView listView = findViewById(R.id.puzzles_list_view);
        listView.invalidateViews();
        // A new adapter is built so the rows pick up the cleared flags.
        populateListOfPuzzles();
    }


}
