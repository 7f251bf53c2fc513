/*
 * A board cell view that remembers the Piece placed on it and shows that piece as an image child,
 * sized from the value given to setSize.
 */
package vv.com.chesstactics.board.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import vv.com.chesstactics.board.model.Piece;

public class Square extends FrameLayout {

    private int size;
    private Piece piece;

    public Square(Context context) {
        super(context);
    }

    public Square(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Square(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the piece and draws it at once, so setSize must be called first, since drawPiece
     * reads size at that moment.
     */
    public void setPiece(Piece piece) {
        this.piece = piece;
        drawPiece(piece);
    }

    public Piece getPiece() {
        return piece;
    }

    public void removePiece() {
        this.piece = null;
        removeAllViews();
    }

    private void drawPiece(Piece piece) {

        ImageView imagePicture = new ImageView(getContext());

        // Width and height both use size, so the image is a size-by-size box, or 0 by 0 if setSize
        // was never called.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);

        imagePicture.setLayoutParams(layoutParams);
        imagePicture.setImageResource(piece.getDrawableId());
        imagePicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imagePicture);
    }

    public void setSize(int size) {
        this.size = size;
    }
}
