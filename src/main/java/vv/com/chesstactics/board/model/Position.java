package vv.com.chesstactics.board.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pieces standing on the board; a new position starts empty.
 */
public class Position {

    /**
     * Keeps the list passed in, not a copy, so later changes to it show here.
     */
    private List<Piece> pieces = new ArrayList<>();

    public List<Piece> getPieces() {
        return pieces;
    }

    public void setPieces(List<Piece> pieces) {
        this.pieces = pieces;
    }
}
