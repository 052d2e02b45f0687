// Stand-in for vlayout's com.alibaba.android.vlayout.layout.GridLayoutHelper (Alibaba vlayout,
// not served here): items of the section in rows of spanCount columns.
package com.alibaba.android.vlayout.layout;

public class GridLayoutHelper extends MarginLayoutHelper {
    private final int mSpanCount;

    public GridLayoutHelper(int spanCount) {
        mSpanCount = spanCount;
    }
}
