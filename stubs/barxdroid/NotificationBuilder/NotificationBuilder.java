// Stand-in for the barxdroid NotificationBuilder library: a notification built with android.app.Notification.Builder.
package barxdroid.NotificationBuilder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import anywheresoftware.b4a.BA;

public class NotificationBuilder {
    private static final String CHANNEL = "notifications";
    private Notification.Builder builder;
    private Context context;

    /** A new notification, on the app's one notification channel. */
    public void Initialize(BA ba) {
        context = ba.context;
        manager(context).createNotificationChannel(
                new NotificationChannel(CHANNEL, "Notifiche", NotificationManager.IMPORTANCE_DEFAULT));
        builder = new Notification.Builder(context, CHANNEL);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The icon: the app's drawable of that name (the app's own icon when there is none). */
    public void setSmallIcon(String drawableName) {
        int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        builder.setSmallIcon(id != 0 ? id : context.getApplicationInfo().icon);
    }

    public void setTicker(String text) {
        builder.setTicker(text);
    }

    public void setPriority(int priority) {
        builder.setPriority(priority);
    }

    public void SetStyle(Object style) {
        builder.setStyle((Notification.Style) style);
    }

    public void setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
    }

    /** Shows the notification under this id (one with the same id is replaced). */
    public void Notify(BA ba, int id) {
        manager(ba.context).notify(id, builder.build());
    }
}
