/*
 * One entry of the puzzle list: the title shown for a puzzle and whether it has been marked
 * solved.
 */
package vv.com.chesstactics.list;

public class PuzzleTitleRow {

    private boolean isSolved;
    private String puzzleTitle;

    public boolean isSolved() {
        return isSolved;
    }

    public void setSolved(boolean solved) {
        isSolved = solved;
    }

    public String getPuzzleTitle() {
        return puzzleTitle;
    }

    public void setPuzzleTitle(String puzzleTitle) {
        this.puzzleTitle = puzzleTitle;
    }
}
