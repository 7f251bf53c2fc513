/*
 * The two sides of a chess game; move generation here treats BLACK pieces as capturable.
 */
package vv.com.chesstactics.board.model;

public enum Color {WHITE, BLACK}
