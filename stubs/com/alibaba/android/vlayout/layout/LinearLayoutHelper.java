// Stand-in for vlayout's com.alibaba.android.vlayout.layout.LinearLayoutHelper (Alibaba vlayout,
// not served here): items of the section stacked in one column.
package com.alibaba.android.vlayout.layout;

public class LinearLayoutHelper extends MarginLayoutHelper {
}
