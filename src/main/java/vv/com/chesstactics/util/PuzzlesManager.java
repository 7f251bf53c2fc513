/*
 * Loads chess puzzles from the puzzles.json asset and converts them into Puzzle models and list
 * rows. Each public method re-reads the asset and parses it with Gson into a list of PuzzleInfo
 * entries. getPuzzleById turns one entry into a Puzzle through buildPuzzle, which splits the
 * semicolon-separated piece and move strings into Piece and Move objects. getTitlesList builds one
 * PuzzleTitleRow per entry, pairing its title with a solved flag from SharedPreferences keyed by
 * the entry's index.
 */
package vv.com.chesstactics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import vv.com.chesstactics.R;
import vv.com.chesstactics.board.model.Color;
import vv.com.chesstactics.board.model.Piece;
import vv.com.chesstactics.board.model.PieceType;
import vv.com.chesstactics.board.model.Position;
import vv.com.chesstactics.board.model.Puzzle;
import vv.com.chesstactics.board.view.Move;
import vv.com.chesstactics.list.PuzzleTitleRow;

public class PuzzlesManager {

    public final static int MAX_PUZZLE_ID = 9;

    @NonNull
    private static String getPuzzleTitle(PuzzleInfo pi) {
        StringBuilder sb = new StringBuilder();
        sb.append(pi.getWhitePlayer()).append("-").append(pi.getBlackPlayer())
                .append("(").append(pi.getPlace()).append(" ").append(pi.getYear()).append(")");
        return sb.toString();
    }

    /**
     * Reads the whole asset in one read into a buffer sized by available() and decodes it as
     * UTF-8; on IOException it prints the trace and returns null.
     */
    private static String readPuzzlesFromJsonFile(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("puzzles.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * puzzleId is a zero-based index into the JSON array, the same index getTitlesList uses for
     * its rows and solved keys; an index outside the list makes List.get throw
     * IndexOutOfBoundsException.
     */
    public static Puzzle getPuzzleById(int puzzleId, Context context) {

        String puzzlesAsJson = readPuzzlesFromJsonFile(context);

        Gson gson = new Gson();
        List<PuzzleInfo> puzzleInfoList = gson.fromJson(puzzlesAsJson, new TypeToken<List<PuzzleInfo>>(){}.getType());
        return buildPuzzle(puzzleInfoList.get(puzzleId));
    }

    private static Puzzle buildPuzzle(PuzzleInfo puzzleInfo) {
        Puzzle puzzle = new Puzzle();
        puzzle.setTitle(getPuzzleTitle(puzzleInfo));
        puzzle.setPosition(buildPuzzlePosition(puzzleInfo));
        puzzle.setSolution(buildPuzzleSolution(puzzleInfo.getSolution()));
        puzzle.setExplanation(puzzleInfo.getExplanation());
        puzzle.setHint(puzzleInfo.getHint());
        return puzzle;
    }

    private static Position buildPuzzlePosition(PuzzleInfo puzzleInfo) {
        Position position = new Position();
        List<Piece> pieces = new ArrayList<>();
        // White pieces come first, then black; each field is a semicolon-separated list of piece
        // strings that buildPieces parses one by one.
        pieces.addAll(buildPieces(puzzleInfo.getWhitePieces().split(";"), Color.WHITE));
        pieces.addAll(buildPieces(puzzleInfo.getBlackPieces().split(";"), Color.BLACK));
        position.setPieces(pieces);
        return position;
    }

    private static List<Piece> buildPieces(String[] piecesAsString, Color color) {
        List<Piece> pieces = new ArrayList<>();
        for (int i = 0; i < piecesAsString.length; i ++) {
            pieces.add(buildPiece(piecesAsString[i], color));
        }
        return pieces;
    }

    /**
     * A two-character string is a pawn on that square, such as e4; otherwise the first character
     * names the type and the next two the square, so Nf3 is a knight on f3, and a letter outside
     * PNBRQK keeps the pawn default.
     */
    private static Piece buildPiece(String piecesAsString, Color color) {

        PieceType type = PieceType.PAWN;
        String square;

        if (piecesAsString.length() == 2) {
            square = piecesAsString;
        } else {
            char pieceType = piecesAsString.charAt(0);
            square = piecesAsString.substring(1, 3);
            switch (pieceType) {
                case 'P':
                    type = PieceType.PAWN;
                    break;
                case 'N':
                    type = PieceType.KNIGHT;
                    break;
                case 'B':
                    type = PieceType.BISHOP;
                    break;
                case 'R':
                    type = PieceType.ROOK;
                    break;
                case 'Q':
                    type = PieceType.QUEEN;
                    break;
                case 'K':
                    type = PieceType.KING;
                    break;
            }
        }

        Piece piece = new Piece(color, type);
        piece.setSquare(square);
        return piece;
    }

    /**
     * Each semicolon-separated move keeps characters 0-1 as the start square and 3-4 as the end,
     * skipping character 2, so e2-e4 gives e2 to e4; a move shorter than five characters makes
     * substring throw.
     */
    private static List<Move> buildPuzzleSolution(String solution) {
        List<Move> moves = new ArrayList<>();
        String[] movesAsString = solution.split(";");
        for (int i = 0; i < movesAsString.length; i ++) {
            String moveAsString = movesAsString[i];
            Move move = new Move();
            move.setInitialSquare(moveAsString.substring(0, 2));
            move.setFinalSquare(moveAsString.substring(3, 5));
            moves.add(move);
        }
        return moves;
    }

    public static PuzzleTitleRow[] getTitlesList(Context context) {

        SharedPreferences resolvedPuzzles = context.getSharedPreferences(
                context.getString(R.string.resolved_puzzles_file), Context.MODE_PRIVATE);

        String puzzlesAsJson = readPuzzlesFromJsonFile(context);
        Gson gson = new Gson();
        List<PuzzleInfo> puzzleInfoList = gson.fromJson(puzzlesAsJson, new TypeToken<List<PuzzleInfo>>(){}.getType());

        PuzzleTitleRow[] result = new PuzzleTitleRow[puzzleInfoList.size()];

        for (int i = 0; i < puzzleInfoList.size(); i++) {
            PuzzleInfo pi = puzzleInfoList.get(i);
            // Solved flags are stored per index under the resolved_puzzles_key string plus i, and
            // default to false when never saved.
            boolean isResolved = resolvedPuzzles.getBoolean(context.getString(R.string.resolved_puzzles_key) + i, false);
            PuzzleTitleRow ptr = new PuzzleTitleRow();
            ptr.setSolved(isResolved);
            ptr.setPuzzleTitle(getPuzzleTitle(pi));
            result [i] = ptr;
        }

        return result;
    }
}
