// Stand-in for vlayout's com.alibaba.android.vlayout.LayoutHelper (Alibaba vlayout, not served
// here): the layout description of one adapter section.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
}
