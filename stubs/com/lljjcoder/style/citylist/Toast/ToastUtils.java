// Stand-in for the city picker library's com.lljjcoder.style.citylist.Toast.ToastUtils
// (citypickerview, not served here): a short toast.
package com.lljjcoder.style.citylist.Toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
