/*
 * Draws the normal ImageView content clipped to the largest circle centred in the view, so the
 * corners outside that circle are left undrawn.
 */
package com.valvotra.mrdewsis.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle (profile pictures).
 */
public class CircleShapeImage extends ImageView {

    /**
     * Kept as a field and reset on each draw, so onDraw allocates nothing.
     */
    private final Path clip = new Path();

    public CircleShapeImage(Context context) {
        super(context);
    }

    public CircleShapeImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleShapeImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the circle: a 200×100 view gets radius 50 centred at (100, 50),
        // which cuts off its left and right ends.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore confine the clip to this draw, so later drawing on the canvas is not
        // cut.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
