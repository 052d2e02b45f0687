/*
 * Declares an empty abstract activity base over the library's BaseActivity, giving app screens one
 * common parent.
 */
package net.quamedor.equipment.base;

import cn.com.norvotro.activity.BaseActivity;

public abstract class AppBaseActivity extends BaseActivity {
}
