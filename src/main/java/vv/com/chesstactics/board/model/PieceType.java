/*
 * The six chess piece kinds; Piece picks its images and move rules by these.
 */
package vv.com.chesstactics.board.model;

public enum PieceType {KING, QUEEN, ROOK, KNIGHT, BISHOP, PAWN}
