/*
 * Static helpers for views: detaching a view from its parent, requesting layout on ancestors,
 * hit-testing a touch in screen coordinates, a typed findViewById, and switching a view to a
 * software layer. A private method builds a small popup with a centered label and places it above
 * an anchor view.
 */
package com.bradania.library.develop.utils.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 相对View操作更多的公有函数
 */
public class ViewUtils {
    /**
     * 自己从父View中移除自己
     */
    public static void removeSelfFromParent(View view) {
        if (null != view) {
            ViewParent parent = view.getParent();
            if (null != parent) {
                // Only a ViewGroup parent can remove a child; a parent of any other kind is left
                // unchanged.
                if (parent instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(view);
                }
            }
        }
    }

    /**
     * @param view
     * @param isAll 是否所有的父View均需要请求layout
     */
    public static void requestLayoutParent(View view, boolean isAll) {
        ViewParent parent = view.getParent();
        // The climb stops at the first parent that is not a View, which is the top of the
        // hierarchy.
        while (null != parent && parent instanceof View) {
            View view2 = (View) parent;

            // An ancestor that already has a layout pending is skipped without ending the loop, so
            // with isAll false the walk stops only after the first ancestor that actually receives
            // a request.
            if (!view2.isLayoutRequested()) {
                view2.requestLayout();
                if (!isAll) {
                    break;
                }
            }
            parent = view2.getParent();
        }
    }


    public static boolean isTouchInView(MotionEvent event, View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Edges are inclusive: a view at (100, 200) sized 50x40 accepts raw touches with x from
        // 100 to 150 and y from 200 to 240.
        return x >= location[0] && x <= (location[0] + v.getWidth()) && y >= location[1] && y <= (location[1] + v.getHeight());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View layout, int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the result is
        // assigned, not here.
        return (T) layout.findViewById(id);
    }

    /**
     * disable 硬件加速
     */
    public static void disableHardwareRendering(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 显示【删除】的popupWindow
     */
    private void showDeletePopupWindow(Activity activity, View parent) {

        TextView tv_delete = new TextView(activity);
        tv_delete.setText("删除");
        tv_delete.setGravity(Gravity.CENTER);
        tv_delete.setTextColor(Color.WHITE);
        tv_delete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int viewWidth = UIUtils.dp2px(70);
        int viewHeight = UIUtils.dp2px(50);
        final PopupWindow popupdeleteItem = new PopupWindow(tv_delete, viewWidth, viewHeight);

        popupdeleteItem.setBackgroundDrawable(new BitmapDrawable());//这里必须设置背景才能点击外部区域取消popupwindow
        popupdeleteItem.setFocusable(true);
        popupdeleteItem.setOutsideTouchable(true);

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // xOff centers the popup on the anchor and yOff lifts it by both heights so it sits above.
        // With an anchor of 300x100 px and a popup of 140x100 px, xOff is 80 and yOff is -200.
        int xOff = parent.getWidth() / 2 - viewWidth / 2;
        int yOff = -(parent.getHeight() + viewHeight);

        popupdeleteItem.showAsDropDown(parent, xOff, yOff);
    }
}
