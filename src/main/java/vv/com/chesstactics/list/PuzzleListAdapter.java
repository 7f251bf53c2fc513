package vv.com.chesstactics.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import vv.com.chesstactics.R;

/**
 * Rows of the puzzle list: the title, and the solved marker for solved puzzles only. Row ids are
 * the positions, which are the puzzle ids.
 */
public class PuzzleListAdapter extends ArrayAdapter<PuzzleTitleRow> {

    private int layoutResourceId;

    public PuzzleListAdapter(Context context, int layoutResourceId, PuzzleTitleRow[] puzzles) {
        super(context, layoutResourceId, puzzles);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated; a recycled row is reused as it stands.
        View row = convertView;
        if (row == null)
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);

        PuzzleTitleRow puzzle = getItem(position);
        ((TextView) row.findViewById(R.id.puzzle_title)).setText(puzzle.getPuzzleTitle());
        // Set both ways because a recycled row still carries the last puzzle's visibility; GONE
        // also frees the marker's space.
        row.findViewById(R.id.solved_marker).setVisibility(puzzle.isSolved() ? View.VISIBLE : View.GONE);
        return row;
    }
}
