// Stand-in for vlayout's com.alibaba.android.vlayout.DelegateAdapter (Alibaba vlayout, not served
// here): only its nested Adapter, the base of the app's section adapters.
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

public class DelegateAdapter {

    /**
     * A RecyclerView adapter that also says how its section is laid out.
     */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }
}
