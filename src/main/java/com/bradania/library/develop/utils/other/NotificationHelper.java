/*
 * Builds, posts and cancels system notifications through the NotificationManager obtained from
 * getContext. showNotification and cancelNotificationById pass a null tag to the tagged variants,
 * so a notification is found again only by the same tag and id pair. buildNotification is the
 * shared builder: it fills a blank title or text from getApplicationInfo().name. It always adds
 * auto-cancel, a short vibration and the default notification sound.
 */
package com.bradania.library.develop.utils.other;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bradania.library.develop.utils.BaseUtils;

public class NotificationHelper extends BaseUtils {
    /**
     * 清除所有的Notification
     */
    public static void cancelAll2(){
        // Removes every notification this app has posted, with or without a tag.
        NotificationManager manager =
                (NotificationManager)getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
    /**
     * 清除指定的Notification
     * @param tag : 唯一TAG
     * @param id
     */
    public static void cancelNotification(String tag,int id){
        NotificationManager manager =
                (NotificationManager)getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag and id must both match, so a null tag removes only notifications posted without a
        // tag.
        manager.cancel(tag,id);
    }
    public static Notification buildNotification(int icon,String title,String text,PendingIntent intent){
        // Empty and null titles are treated alike.
        if (TextUtils.isEmpty(title)){
            title=
                    getContext()
                            .getApplicationInfo().name;
        }
        if (TextUtils.isEmpty(text)){
            text=
                    getContext()
                            .getApplicationInfo().name;
        }
        // Vibration and the default sound are set on every notification built here; callers of
        // these methods cannot switch them off.
        NotificationCompat.Builder builder =new NotificationCompat.Builder(getContext())
                //设置小图标
                .setSmallIcon(icon)
                //设置标题
                .setContentTitle(title)
                //设置内容
                .setContentText(text)
                //设置点击后自动关闭
                .setAutoCancel(true)
                //设置震动
                .setVibrate(new long[]{
                        //第一个参数是震动前的停顿时长
                        0,
                        //第二个参数是震动时长
                        500})
                //设置声音
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                //点击Notification以后,将进行跳转
                .setContentIntent(intent);
        Notification notification = builder.build();
        return notification;
    }

    public static void showTaggedNotification(String tag,int id,int icon,String title,String text,PendingIntent intent){
        // Posting again with the same tag and id replaces the shown notification rather than
        // adding a second one.
        Notification notification = buildNotification(icon, title, text, intent);
        //Notification是由NotificationManager来管理的
        NotificationManager manager =
                //获取系统唯一实例
                (NotificationManager) getContext()
                        //获取系统服务
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        //发送Notification
        //参数依次是tag、唯一id和Notification对象
        manager.notify(tag,id, notification);
    }

    /**
     * 显示Notification
     * @param id Notification的唯一编号
     * @param icon 在系统状态栏上显示的小图标
     * @param title 大标题
     * @param text 正文
     * @param intent
     */
    public static void showNotification(int id,int icon,String title,String text,PendingIntent intent){
        // The null tag means the id alone identifies the notification, which
        // cancelNotificationById relies on.
        showTaggedNotification(null,id,icon,title,text,intent);
    }
    public static void cancelNotificationById(int id){
        cancelNotification(null,id);
    }
}
