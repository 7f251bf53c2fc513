package vv.com.chesstactics.util;

/**
 * One entry of puzzles.json as read by Gson: the game it comes from, the pieces of each side and
 * the solution, all in the text forms that PuzzlesManager parses.
 */
public class PuzzleInfo {

    /**
     * Gson fills these fields by reflection, so there are no setters. Field names must match the
     * JSON keys, and a key missing from an entry leaves its field null.
     */
    private String whitePlayer;
    private String blackPlayer;
    private String place;
    private String year;
    private String whitePieces;
    private String blackPieces;
    private String solution;
    private String explanation;
    private String hint;

    public String getWhitePlayer() {
        return whitePlayer;
    }

    public String getBlackPlayer() {
        return blackPlayer;
    }

    public String getPlace() {
        return place;
    }

    public String getYear() {
        return year;
    }

    public String getWhitePieces() {
        return whitePieces;
    }

    public String getBlackPieces() {
        return blackPieces;
    }

    public String getSolution() {
        return solution;
    }

    public String getExplanation() {
        return explanation;
    }

    public String getHint() {
        return hint;
    }
}
