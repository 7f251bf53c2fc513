/*
 * Holds one move as a pair of square names, start and end, and gives it value equality so moves
 * with equal squares match in sets, maps and list lookups.
 */
package vv.com.chesstactics.board.view;

public class Move {

    private String initialSquare;
    private String finalSquare;

    public Move() {
        // Default Constructor
    }

    public Move(String initialSquare, String finalSquare) {
        this.initialSquare = initialSquare;
        this.finalSquare = finalSquare;
    }

    public String getInitialSquare() {
        return initialSquare;
    }

    public void setInitialSquare(String initialSquare) {
        this.initialSquare = initialSquare;
    }

    public String getFinalSquare() {
        return finalSquare;
    }

    public void setFinalSquare(String finalSquare) {
        this.finalSquare = finalSquare;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Move move = (Move) o;

        // Null-aware comparison: two null squares count as equal, a null and a non-null never do;
        // the end square is compared the same way below.
        if (initialSquare != null ? !initialSquare.equals(move.initialSquare) : move.initialSquare != null)
            return false;
        return finalSquare != null ? finalSquare.equals(move.finalSquare) : move.finalSquare == null;
    }

    @Override
    public int hashCode() {
        // Null squares hash as 0, which agrees with equals treating two nulls as equal.
        int result = initialSquare != null ? initialSquare.hashCode() : 0;
        result = 31 * result + (finalSquare != null ? finalSquare.hashCode() : 0);
        return result;
    }
}
