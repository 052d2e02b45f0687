/*
 * Callback that receives an object when a dismissal happens.
 */
package com.android.commonweight.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object object);
}
