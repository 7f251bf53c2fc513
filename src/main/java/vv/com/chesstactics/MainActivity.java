/*
 * Main menu that opens either the puzzles list or the board for the last viewed puzzle; neither
 * button finishes the menu, so going back returns to it.
 */
package vv.com.chesstactics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Go to list of puzzles
        Button puzzleListButton = findViewById(R.id.listOfPuzzlesButton);
        if (puzzleListButton != null) {
            puzzleListButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), PuzzlesListActivity.class);
                    startActivity(intent);
                }
            });
        }

        //Go to last puzzle viewed
        Button lastPuzzleButton = findViewById(R.id.lastPuzzleButton);
        if (lastPuzzleButton != null) {
            lastPuzzleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    SharedPreferences sp = getSharedPreferences(getString(R.string.resolved_puzzles_file),
                            Context.MODE_PRIVATE);
                    // Reads the id BoardActivity saved when it last opened a puzzle, defaulting to
                    // 0 when nothing is saved yet, and passes it on as a decimal string, the form
                    // BoardActivity parses.
                    int puzzleId = sp.getInt(getString(R.string.last_viewed_puzzle_key), 0 );

                    Intent intent = new Intent(getBaseContext(), BoardActivity.class);
                    intent.putExtra(BoardActivity.PUZZLE_ID, String.valueOf(puzzleId));
                    startActivity(intent);
                }
            });
        }
    }
}
