// Stand-in for the barxdroid NotificationBuilder library's big text style (android.app.Notification.BigTextStyle).
package barxdroid.NotificationBuilder;

import android.app.Notification;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NotificationBigTextStyle extends AbsObjectWrapper<Notification.BigTextStyle> {
    public void Initialize(BA ba) {
        setObject(new Notification.BigTextStyle());
    }

    public void setBigContentTitle(String title) {
        getObject().setBigContentTitle(title);
    }

    public void setBigText(String text) {
        getObject().bigText(text);
    }
}
