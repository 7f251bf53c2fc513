/*
 * Plain JUnit checks of Piece.getAllowedMoves for a white piece on a position built from square
 * lists, where every other piece is a pawn of the given colour. Results are compared as sets, so
 * move order and repeats are ignored.
 */
package vv.com.chesstactics.board.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class PieceTest {

    private static Piece piece(Color color, PieceType type, String square) {
        Piece piece = new Piece(color, type);
        piece.setSquare(square);
        return piece;
    }

    /**
     * Squares open to the white piece of the given type on the given square, with white pieces on
     * the squares in whites and black pieces on those in blacks.
     */
    private static HashSet<String> allowed(PieceType type, String square, String whites, String blacks) {
        Piece moving = piece(Color.WHITE, type, square);
        Position position = new Position();
        position.getPieces().add(moving);
        // Splitting with limit -1 and skipping empty parts means an empty string adds no pieces.
        for (String s : whites.split(" ", -1))
            if (!s.isEmpty()) position.getPieces().add(piece(Color.WHITE, PieceType.PAWN, s));
        for (String s : blacks.split(" ", -1))
            if (!s.isEmpty()) position.getPieces().add(piece(Color.BLACK, PieceType.PAWN, s));
        return new HashSet<>(moving.getAllowedMoves(position));
    }

    private static HashSet<String> squares(String... squares) {
        return new HashSet<>(Arrays.asList(squares));
    }

    @Test
    public void knightStaysOnTheBoardAndCapturesOnlyBlack() {
        assertEquals(squares("b3", "c2"), allowed(PieceType.KNIGHT, "a1", "", ""));
        // From a1, the white pawn on b3 takes that square away, while the black one on c2 can be
        // taken.
        assertEquals(squares("c2"), allowed(PieceType.KNIGHT, "a1", "b3", "c2"));
        assertEquals(squares("f7", "h7", "e6", "e4", "f3", "h3"), allowed(PieceType.KNIGHT, "g5", "", ""));
    }

    @Test
    public void rookSlidesToTheEdgeOrTheFirstPiece() {
        // Up the file, the white a3 stops the rook at a2; along the rank it takes the black c1 and
        // never reaches d1 behind it.
        assertEquals(squares("a2", "b1", "c1"), allowed(PieceType.ROOK, "a1", "a3", "c1 d1"));
        assertEquals(squares("h1", "h2", "h3", "h5", "h6", "h7", "h8", "a4", "b4", "c4", "d4", "e4", "f4", "g4"),
                allowed(PieceType.ROOK, "h4", "", ""));
    }

    @Test
    public void bishopSlidesDiagonallyToTheEdgeOrTheFirstPiece() {
        // The white a3 cannot be taken, so b2 ends that diagonal; the black e3 is taken and f4
        // beyond it is out of reach.
        assertEquals(squares("d2", "e3", "b2"), allowed(PieceType.BISHOP, "c1", "a3", "e3 f4"));
        assertEquals(squares("g8", "e8", "g6", "h5", "e6", "d5", "c4", "b3", "a2"),
                allowed(PieceType.BISHOP, "f7", "", ""));
    }

    @Test
    public void queenJoinsRookAndBishopMoves() {
        assertEquals(squares("c1", "e1", "f1", "d2", "c2", "e2"),
                allowed(PieceType.QUEEN, "d1", "b1 d3", "c2 e2 f1"));
    }

    @Test
    public void kingStepsOnceInsideTheBoard() {
        // The white g1 is excluded, the black h2 can be taken and the empty g2 is open.
        assertEquals(squares("h2", "g2"), allowed(PieceType.KING, "h1", "g1", "h2"));
        assertEquals(squares("d4", "e4", "f4", "d5", "f5", "d6", "e6", "f6"), allowed(PieceType.KING, "e5", "", ""));
    }

    @Test
    public void pawnStepsForwardDoubleOnlyFromRankTwoAndCapturesBlackDiagonally() {
        // Forward to e3 and e4, with a capture on the black d3 but none on the white f3.
        assertEquals(squares("e3", "e4", "d3"), allowed(PieceType.PAWN, "e2", "f3", "d3"));
        assertEquals(squares("e4"), allowed(PieceType.PAWN, "e3", "", ""));
        // A black pawn straight ahead blocks both steps, and pawns capture only diagonally.
        assertEquals(squares(), allowed(PieceType.PAWN, "e2", "", "e3"));
        // The black pawn on a4 blocks the double step but not a3, while b3 can be taken.
        assertEquals(squares("a3", "b3"), allowed(PieceType.PAWN, "a2", "", "a4 b3"));
    }
}
