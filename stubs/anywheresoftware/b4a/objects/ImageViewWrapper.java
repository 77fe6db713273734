// Stand-in for the B4A runtime's ImageViewWrapper: wraps an ImageView.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageViewWrapper extends ViewWrapper<ImageView> {
    @Override
    protected ImageView newView(Context context) {
        return new ImageView(context);
    }

    public void setBitmap(Bitmap bitmap) {
        getObject().setImageBitmap(bitmap);
    }

    /** The bitmap shown, or null. */
    public Bitmap getBitmap() {
        Drawable d = getObject().getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** Shows the bitmap as the view's background. */
    public void SetBackgroundImageNew(Bitmap bitmap) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), bitmap));
    }

    /** The gravity of the background bitmap (Gravity.FILL stretches it). */
    public void setGravity(int gravity) {
        Drawable d = getObject().getBackground();
        if (d instanceof BitmapDrawable) ((BitmapDrawable) d).setGravity(gravity);
    }
}
