/*
 * Represents one chess piece and lists the squares it may move to from its current square. A piece
 * gets its image resource from its color and type when it is constructed. Its square is set
 * afterwards through setSquare and must be set before getAllowedMoves is called. getAllowedMoves
 * dispatches on the type to a per-piece generator. Each generator turns the square string into a
 * column number 1–8 and a row number, steps by offsets through calculateCoordinates, and finds
 * occupants by scanning the Position's piece list. A target holding a BLACK piece is kept as a
 * capture, and any other occupant blocks it.
 */
package vv.com.chesstactics.board.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vv.com.chesstactics.R;

public class Piece {

    /**
     * Maps a file letter to its column number, from a → 1 through h → 8, so the first character of
     * a square string can be used in arithmetic and range checks.
     */
    private static Map<String, Integer> columnAlfaToNumeric;

    static {
        columnAlfaToNumeric = new HashMap<>();
        columnAlfaToNumeric.put("a", 1);
        columnAlfaToNumeric.put("b", 2);
        columnAlfaToNumeric.put("c", 3);
        columnAlfaToNumeric.put("d", 4);
        columnAlfaToNumeric.put("e", 5);
        columnAlfaToNumeric.put("f", 6);
        columnAlfaToNumeric.put("g", 7);
        columnAlfaToNumeric.put("h", 8);
    }

    /**
     * Reverse of columnAlfaToNumeric, used by calculateCoordinates to rebuild a square name; only
     * the numbers 1–8 have entries.
     */
    private static Map<Integer, String> columnNumericToAlfa;

    static {
        columnNumericToAlfa = new HashMap<>();
        columnNumericToAlfa.put(1, "a");
        columnNumericToAlfa.put(2, "b");
        columnNumericToAlfa.put(3, "c");
        columnNumericToAlfa.put(4, "d");
        columnNumericToAlfa.put(5, "e");
        columnNumericToAlfa.put(6, "f");
        columnNumericToAlfa.put(7, "g");
        columnNumericToAlfa.put(8, "h");
    }

    /**
     * Square name as a file letter followed by one row digit, e.g. "e4"; the move methods read
     * only characters 0 and 1. It stays null until setSquare is called.
     */
    String square;
    Color color;
    PieceType pieceType;
    /**
     * Android drawable resource id, chosen once in the constructor from the color and type.
     */
    int drawableId;

    /**
     * The square is not set here; callers assign it with setSquare before asking for moves.
     */
    public Piece(Color color, PieceType pieceType) {
        this.color = color;
        this.pieceType = pieceType;
        this.drawableId = getDrawableIdByColorAndPieceType(color, pieceType);
    }

    public String getSquare() {
        return square;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public Color getColor() {
        return color;
    }

    public PieceType getPieceType() {
        return pieceType;
    }

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * WHITE selects the w images, and any other color takes the else branch and gets the b images.
     * drawableId starts at 0 and stays 0 only if pieceType matches none of the six cases. A null
     * color throws on equals.
     */
    private int getDrawableIdByColorAndPieceType(Color color, PieceType pieceType) {
        int drawableId = 0;
        if (color.equals(Color.WHITE)) {
            switch (pieceType) {
                case PAWN:
                    drawableId = R.drawable.pawnw;
                    break;
                case ROOK:
                    drawableId = R.drawable.rookw;
                    break;
                case KNIGHT:
                    drawableId = R.drawable.knightw;
                    break;
                case BISHOP:
                    drawableId = R.drawable.bishopw;
                    break;
                case QUEEN:
                    drawableId = R.drawable.queenw;
                    break;
                case KING:
                    drawableId = R.drawable.kingw;
                    break;
            }
        } else {
            switch (pieceType) {
                case PAWN:
                    drawableId = R.drawable.pawnb;
                    break;
                case ROOK:
                    drawableId = R.drawable.rookb;
                    break;
                case KNIGHT:
                    drawableId = R.drawable.knightb;
                    break;
                case BISHOP:
                    drawableId = R.drawable.bishopb;
                    break;
                case QUEEN:
                    drawableId = R.drawable.queenb;
                    break;
                case KING:
                    drawableId = R.drawable.kingb;
                    break;
            }
        }
        return drawableId;
    }

    /**
     * Each branch replaces result with the list built by one generator. Squares come back in the
     * order that generator visits them.
     */
    public List<String> getAllowedMoves(Position position) {
        List<String> result = new ArrayList<>();
        switch (this.pieceType) {
            case PAWN:
                result = getPawnAllowedMoves(position);
                break;
            case ROOK:
                result = getRookAllowedMoves(position);
                break;
            case KNIGHT:
                result = getKnightAllowedMoves(position);
                break;
            case BISHOP:
                result = getBishopAllowedMoves(position);
                break;
            case QUEEN:
                // Queen moves are the diagonal rays plus the straight rays from the same square.
                // The two sets never share a square, so addAll adds no duplicates. Appending to
                // the bishop list works because that method returns its own new ArrayList.
                result = getBishopAllowedMoves(position);
                result.addAll(getRookAllowedMoves(position));
                break;
            case KING:
                result = getKingAllowedMoves(position);
                break;
        }

        return result;
    }

    /**
     * Each of the eight blocks first checks that the jump stays on the board, then adds the target
     * if it is empty or holds a BLACK piece. Example: a knight on b1 (column 2, row 1) passes only
     * the +1/+2, −1/+2 and +2/+1 blocks. That gives c3, a3 and d2 in that order, each kept unless
     * a non-black piece stands there.
     */
    private List<String> getKnightAllowedMoves(Position position) {
        List<String> result = new ArrayList<>();

        // The column comes from the file letter and the row from the single digit; both drive the
        // range check in front of every jump.
        int column = columnAlfaToNumeric.get(this.square.substring(0, 1));
        int row = Integer.parseInt(this.square.substring(1, 2));
        String newSquare;
        Piece piece;

//        NNV
        if (row <= 6 && column <= 7) {
            // Offset +1 column, +2 rows; row ≤ 6 and column ≤ 7 keep the target within 8.
            newSquare = calculateCoordinates(this.square, 1, 2);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        NNEST
        if (row <= 6 && column >= 2) {
            newSquare = calculateCoordinates(this.square, -1, 2);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        SSV
        if (row >= 3 && column <= 7) {
            // Downward jumps of two rows need row ≥ 3, so that row − 2 is at least 1.
            newSquare = calculateCoordinates(this.square, 1, -2);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        SSEST
        if (row >= 3 && column >= 2) {
            newSquare = calculateCoordinates(this.square, -1, -2);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        VVN
        if (row <= 7 && column <= 6) {
            // The two-column jumps use column ≤ 6 or column ≥ 3 instead, because the column moves
            // by 2 and the row by only 1.
            newSquare = calculateCoordinates(this.square, 2, 1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        VVS
        if (row >= 2 && column <= 6) {
            newSquare = calculateCoordinates(this.square, 2, -1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        ESTN
        if (row <= 7 && column >= 3) {
            newSquare = calculateCoordinates(this.square, -2, 1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        ESTS
        if (row >= 2 && column >= 3) {
            newSquare = calculateCoordinates(this.square, -2, -1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

        return result;
    }

    /**
     * Pawns here advance toward higher row numbers only. The forward step is added only when the
     * square ahead is empty. The two-square step is tried only inside that branch, so a piece on
     * e3 also rules out e2 → e4. A diagonal is added only when a BLACK piece stands on it, never
     * when it is empty.
     */
    private List<String> getPawnAllowedMoves(Position position) {
        List<String> result = new ArrayList<>();
        String frontSquare = calculateCoordinates(this.square, 0, 1);
        if (getPieceFromSquare(position.getPieces(), frontSquare) == null) {
            result.add(frontSquare);
            // Row "2" enables the double step; e.g. from e2 with e3 empty, e4 is checked next.
            if (this.square.substring(1, 2).equals("2")) {
                String twoSquaresInFront = calculateCoordinates(this.square, 0, 2);
                if (getPieceFromSquare(position.getPieces(), twoSquaresInFront) == null) {
                    result.add(twoSquaresInFront);
                }
            }
        }
        // Column 1 (file a) has no left diagonal, so the left capture is skipped there.
        if (columnAlfaToNumeric.get(this.square.substring(0, 1)) > 1) {
            String captureLeft = calculateCoordinates(this.square, -1, 1);
            if (isThereBlackPiece(position.getPieces(), captureLeft)) {
                result.add(captureLeft);
            }
        }
        if (columnAlfaToNumeric.get(this.square.substring(0, 1)) < 8) {
            // Column below 8 keeps the right capture on the board.
            String captureRight = calculateCoordinates(this.square, 1, 1);
            if (isThereBlackPiece(position.getPieces(), captureRight)) {
                result.add(captureRight);
            }
        }
        return result;
    }

    /**
     * Walks four straight rays outward, one square at a time. Empty squares are added and the walk
     * continues. The first occupied square ends the ray and is added only if its piece is BLACK.
     */
    private List<String> getRookAllowedMoves(Position position) {
        List<String> result = new ArrayList<>();

        int column = columnAlfaToNumeric.get(this.square.substring(0, 1));
        int row = Integer.parseInt(this.square.substring(1, 2));
        String newSquare;
        Piece piece;

//        Column increasing
        for (int i = column + 1; i <= 8; i++) {
            // The offset i − column steps 1, 2, … to the right of the start. From c1 (column 3)
            // this visits d1, e1, … h1 until a piece stops it.
            newSquare = calculateCoordinates(this.square, i - column, 0);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece == null) {
                result.add(newSquare);
            } else {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
                // The break makes the first occupant block every square beyond it, whatever its
                // color.
                break;
            }
        }

//        Column decreasing
        for (int i = 1; column - i >= 1; i++) {
            // Multiplying i by −1 walks left; the loop ends once column − i would fall below 1.
            newSquare = calculateCoordinates(this.square, i * -1, 0);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece == null) {
                result.add(newSquare);
            } else {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
                break;
            }
        }

//        Row increasing
        for (int i = row + 1; i <= 8; i++) {
            // The offset i − row steps upward; from e4 it visits e5 through e8.
            newSquare = calculateCoordinates(this.square, 0, i - row);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece == null) {
                result.add(newSquare);
            } else {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
                break;
            }
        }

//        Row decreasing
        for (int i = 1; row - i >= 1; i++) {
            // Walks downward until row − i would fall below 1, e.g. from e4 it visits e3, e2, e1.
            newSquare = calculateCoordinates(this.square, 0, i * -1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece == null) {
                result.add(newSquare);
            } else {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
                break;
            }
        }

        return result;
    }

    /**
     * Uses the same ray walk as the rook, along the four diagonals, and each loop is bounded by
     * both the column and row limits. From c1 (column 3, row 1), the +1/+1 ray visits d2, e3, … h6
     * and the −1/+1 ray visits b2, a3. Both downward rays stop at once, because row − 1 is 0.
     */
    private List<String> getBishopAllowedMoves(Position position) {
        List<String> result = new ArrayList<>();

        int column = columnAlfaToNumeric.get(this.square.substring(0, 1));
        int row = Integer.parseInt(this.square.substring(1, 2));
        String newSquare;
        Piece piece;

//        V/N
        for (int i = 1; column + i <= 8 && row + i <= 8 ; i++) {
            newSquare = calculateCoordinates(this.square, i, i);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece == null) {
                result.add(newSquare);
            } else {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
                break;
            }
        }

//        S/EST
        for (int i = 1; column - i >= 1 && row - i >= 1 ; i++) {
            newSquare = calculateCoordinates(this.square, i * -1, i * -1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece == null) {
                result.add(newSquare);
            } else {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
                break;
            }
        }

//        S/V
        for (int i = 1; column + i <= 8 && row - i >= 1 ; i++) {
            newSquare = calculateCoordinates(this.square, i , i * -1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece == null) {
                result.add(newSquare);
            } else {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
                break;
            }
        }

//        N/EST
        for (int i = 1; column - i >= 1 && row + i <= 8 ; i++) {
            newSquare = calculateCoordinates(this.square, i * -1, i);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece == null) {
                result.add(newSquare);
            } else {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
                break;
            }
        }

        return result;
    }

    /**
     * Tries the eight neighbouring squares, each guarded by the edge check for its direction. From
     * e1 (row 1), the three row − 1 blocks are skipped. That leaves f2, e2, d2, f1 and d1 in that
     * order, each kept if empty or holding a BLACK piece.
     */
    private List<String> getKingAllowedMoves(Position position) {
        List<String> result = new ArrayList<>();

        int column = columnAlfaToNumeric.get(this.square.substring(0, 1));
        int row = Integer.parseInt(this.square.substring(1, 2));
        String newSquare;
        Piece piece;

//        NV
        if (row <= 7 && column <= 7) {
            newSquare = calculateCoordinates(this.square, 1, 1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        N
        if (row <= 7 ) {
            // Straight steps check only the one coordinate that changes.
            newSquare = calculateCoordinates(this.square, 0, 1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        NEST
        if (row <= 7 && column >= 2) {
            newSquare = calculateCoordinates(this.square, -1, 1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        V
        if (column <= 7 ) {
            newSquare = calculateCoordinates(this.square, 1, 0);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        EST
        if (column >= 2 ) {
            newSquare = calculateCoordinates(this.square, -1, 0);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        SV
        if (row >= 2 && column <= 7) {
            // Downward steps need row ≥ 2, so that row − 1 is at least 1.
            newSquare = calculateCoordinates(this.square, 1, -1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        S
        if (row >= 2) {
            newSquare = calculateCoordinates(this.square, 0, -1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

//        SEST
        if (row >= 2 && column >= 2) {
            newSquare = calculateCoordinates(this.square, -1, -1);
            piece = getPieceFromSquare(position.getPieces(), newSquare);
            if (piece != null) {
                if (piece.getColor().equals(Color.BLACK)) {
                    result.add(newSquare);
                }
            } else {
                result.add(newSquare);
            }
        }

        return result;
    }

    /**
     * True only if some piece sits on checkedSquare and is BLACK; the pawn uses it because its
     * diagonal moves require a capture. Every listed piece must have its square set, since
     * getSquare() is dereferenced.
     */
    private boolean isThereBlackPiece(List<Piece> pieces, String checkedSquare) {
        for (Piece piece : pieces) {
            if (piece.getSquare().equals(checkedSquare) && piece.getColor().equals(Color.BLACK)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan that returns the first piece whose square equals checkedSquare, or null when
     * none does. Every listed piece must have its square set, since equals is called on
     * getSquare().
     */
    private Piece getPieceFromSquare(List<Piece> pieces, String checkedSquare) {
        for (Piece piece : pieces) {
            if (piece.getSquare().equals(checkedSquare)) {
                return piece;
            }
        }
        return null;
    }

    /**
     * Adds the column and row offsets to a square and rebuilds the name from the letter map plus
     * the row number. Example: ("b1", 1, 2) gives column 2 + 1 = 3 → "c" and row 1 + 2 = 3, so the
     * result is "c3". The knight, rook, bishop and king callers check bounds first, so their
     * results stay within a–h and 1–8.
     */
    private String calculateCoordinates(String square, int column, int row) {
        int newColumn = columnAlfaToNumeric.get(square.substring(0, 1)) + column;
        int newRow = Integer.parseInt(square.substring(1, 2)) + row;
        return columnNumericToAlfa.get(newColumn) + newRow;
    }

}
