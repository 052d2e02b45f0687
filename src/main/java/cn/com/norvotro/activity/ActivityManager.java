/*
 * Keeps one static, ordered list of registered activities so the newest can be looked up and
 * groups of them finished at once. Activities enter and leave through addCurrentActivity and
 * delCurrentActivity, but only when mode is CLOSE_ALL. closeAllActivity then finishes either every
 * listed activity or all but the main page, and removes the finished ones from the list.
 */
package cn.com.norvotro.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：activity管理类
 */
public class ActivityManager {

    private static final String MAIN_ACTIVITY_PACKAGE_AND_NAME = "net.quamedor.equipment.activity.presenter.MainActivity";

    /**
     * 关闭所有的Activity
     */
    public static final int CLOSE_ALL = 0;
    /**
     * 关闭除主页以外的所有Activity
     */
    public static final int CLOSE_ALL_EXCEPT_MAIN_PAGE = 1;

    private static List<Activity> AllActivityList = new ArrayList<Activity>();

    /**
     * Returns the live list itself, so a caller's changes to it show up here too.
     */
    public static List<Activity> getAllActivityList() {
        return AllActivityList;
    }

    /**
     * 获得最顶端的activity
     *
     */
    public static Activity getTheEndActivity() {
        if (AllActivityList.isEmpty()) {
            return null;
        } else {
            // Entries are appended as activities register, so the last one is the most recently
            // added.
            return AllActivityList.get(AllActivityList.size() - 1);
        }
    }

    public static void addCurrentActivity(Activity sendActivity, Integer mode) {
        // Any mode other than CLOSE_ALL leaves the list untouched; a null mode throws when it is
        // unboxed for the switch.
        switch (mode) {
            case CLOSE_ALL:
                AllActivityList.add(sendActivity);
                break;
            default:
                break;
        }
    }

    public static void delCurrentActivity(Activity sendActivity, Integer mode) {
        switch (mode) {
            case CLOSE_ALL:
                AllActivityList.remove(sendActivity);
                break;
            default:
                break;
        }
    }

    /**
     * 退出所有的activity
     */
    public static void closeAllActivity(int model) {
        switch (model) {
            case CLOSE_ALL://杀所有activity
                for (Activity activity : AllActivityList) {
                    activity.finish();
                }
                // The list is cleared after the loop rather than inside it, since changing a list
                // during a for-each throws ConcurrentModificationException.
                AllActivityList.clear();
                break;
            case CLOSE_ALL_EXCEPT_MAIN_PAGE://杀除主页以外的所有activity
                for (Iterator<Activity> iterator = AllActivityList.iterator(); iterator.hasNext(); ) {
                    Activity activity = iterator.next();
                    // Compares the fully qualified class name, so only that exact class is kept
                    // open and stays in the list.
                    if (!MAIN_ACTIVITY_PACKAGE_AND_NAME.equals(activity.getClass().getName())) {
                        activity.finish();
                        iterator.remove();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * <Code>isContainActivity</Code> (描述：判断是否存在某个activity)
     */
    public static boolean isContainActivity(String LastActivityName) {
        for (int i = 0; i < AllActivityList.size(); i++) {
            // Matches on the simple class name, unlike the full-name check in closeAllActivity.
            if (LastActivityName.equals(AllActivityList.get(i).getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }
}
