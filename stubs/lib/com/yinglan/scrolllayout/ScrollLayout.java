// Stand-in for ScrollLayout (com.yinglan.scrolllayout; library not served by any reachable registry): a FrameLayout with the offsets.
package com.yinglan.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScrollLayout extends FrameLayout {
    private int exitOffset, maxOffset;

    public ScrollLayout(Context context) {
        super(context);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Distance from the top at which the content sits when closed. */
    public void setExitOffset(int offset) {
        exitOffset = offset;
    }

    /** Distance from the top at which the content sits when fully open. */
    public void setMaxOffset(int offset) {
        maxOffset = offset;
    }

    /** Moves the content down to the closed position. */
    public void setToExit() {
        scrollTo(0, -exitOffset);
    }
}
