/*
 * Declares one hook that receives the saved-instance Bundle.
 */
package com.bradania.library.mvp.presenter.inter;

import android.os.Bundle;

/**
 * Activity回调的函数
 */

public interface InsideMethodControl {
    void onCreateInside(Bundle saveInstance);
}
