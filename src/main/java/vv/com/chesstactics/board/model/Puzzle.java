/*
 * Plain mutable holder: every field starts null and is filled only through its setter, and each
 * getter returns the stored reference itself, so changes a caller makes to the returned Position
 * or solution list show up in this puzzle.
 */
package vv.com.chesstactics.board.model;

import java.util.List;

import vv.com.chesstactics.board.view.Move;

/**
 * A puzzle as played on the board: its starting position and the solution moves, white and black
 * alternating.
 */
public class Puzzle {

    private String title;
    private Position position;
    /**
     * The same list object handed to setSolution; nothing here checks its length or that the moves
     * alternate.
     */
    private List<Move> solution;
    private String explanation;
    private String hint;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public List<Move> getSolution() {
        return solution;
    }

    public void setSolution(List<Move> solution) {
        this.solution = solution;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
