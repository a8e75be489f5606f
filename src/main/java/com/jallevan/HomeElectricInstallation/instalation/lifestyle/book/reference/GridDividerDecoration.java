/*
 * Item decoration for a RecyclerView grid. It reserves a gap on each cell's right and bottom and
 * paints those gaps in the grid divider colour.
 */
package com.jallevan.HomeElectricInstallation.instalation.lifestyle.book.reference;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spaces the cells of a grid and draws dividers of the given width in dp in the gaps. */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    public GridDividerDecoration(Context context, int sizeDp) {
        // Converts dp to pixels with rounding. For example, 2 dp at density 3.0 gives 6 px, and 1
        // dp at 1.5 rounds to 2 px.
        size = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.grid_divider));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right and bottom edges get the gap. The first row and column therefore have no
        // leading gap, while the last ones keep a trailing one.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The vertical strip runs size pixels past the cell's bottom, which also fills the
            // corner where the two gaps meet.
            canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            // The bottom strip spans only the cell's own width, leaving the corner to the vertical
            // strip.
            canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
