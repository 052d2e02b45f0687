// Stand-in for vlayout's com.alibaba.android.vlayout.layout.MarginLayoutHelper (Alibaba vlayout,
// not served here): a section layout with margins around the section.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class MarginLayoutHelper extends LayoutHelper {
    protected int mMarginLeft;
    protected int mMarginTop;
    protected int mMarginRight;
    protected int mMarginBottom;

    public void setMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mMarginLeft = leftMargin;
        mMarginTop = topMargin;
        mMarginRight = rightMargin;
        mMarginBottom = bottomMargin;
    }
}
