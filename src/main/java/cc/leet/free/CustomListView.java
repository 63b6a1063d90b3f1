package cc.leet.free;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView that sets its own height so that all of its items fit.
 */
public class CustomListView extends ListView {

    public int lastCount = 0;

    public ViewGroup.LayoutParams params;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only resizes when the item count changed, since setLayoutParams triggers another layout
        // and draw. With no row shown yet (or none left) the height waits for a laid-out row.
        if (getCount() != lastCount && getChildAt(0) != null) {
            int delta = 3;
            // Uses the first visible child as the height of every row, plus 3 pixels for the
            // divider.
            int avgItemHeight = getChildAt(0).getHeight() + delta;

            lastCount = getCount();

            params = this.getLayoutParams();
            // Example: 4 rows of 40 px give 4 * 43 = 172 px.
            params.height = getCount() * avgItemHeight;
            this.setLayoutParams(params);
        }

        super.onDraw(canvas);
    }
}
