// Stand-in for the B4A runtime's CanvasWrapper (with BitmapWrapper and RectWrapper): draws on a mutable bitmap.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class CanvasWrapper extends AbsObjectWrapper<Canvas> {
    private static Paint paint(int color, boolean filled, float strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        return p;
    }

    /** Draws on the given mutable bitmap. */
    public void Initialize2(Bitmap bitmap) {
        setObject(new Canvas(bitmap));
    }

    public void DrawColor(int color) {
        getObject().drawColor(color);
    }

    /** Draws the src part (null = all) of the bitmap stretched into dest. */
    public void DrawBitmap(Bitmap bitmap, Rect src, Rect dest) {
        getObject().drawBitmap(bitmap, src, dest, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    public void DrawCircle(int x, int y, int radius, int color, boolean filled, float strokeWidth) {
        getObject().drawCircle(x, y, radius, paint(color, filled, strokeWidth));
    }

    /** Draws text with its base line at y; the size is in points, scaled by the screen density. */
    public void DrawText(BA ba, String text, int x, int y, Typeface typeface, float textSize, int color, Paint.Align align) {
        Paint p = paint(color, true, 0);
        p.setTypeface(typeface);
        p.setTextSize(textSize * ba.context.getResources().getDisplayMetrics().density);
        p.setTextAlign(align);
        getObject().drawText(text, x, y, p);
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        /** Opens a file, or an asset when dir is File.getDirAssets() (asset names are tried as given, then lower case). */
        private static InputStream open(String dir, String fileName) throws IOException {
            if (!dir.equals(File.getDirAssets())) return new FileInputStream(new java.io.File(dir, fileName));
            try {
                return BA.applicationContext.getAssets().open(fileName);
            } catch (IOException e) {
                return BA.applicationContext.getAssets().open(fileName.toLowerCase(Locale.ROOT));
            }
        }

        public void Initialize(String dir, String fileName) throws IOException {
            try (InputStream in = open(dir, fileName)) {
                Initialize2(in);
            }
        }

        /** Loads the image scaled down by a power of two while it stays at least maxWidth x maxHeight. */
        public void InitializeSample(String dir, String fileName, int maxWidth, int maxHeight) throws IOException {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (InputStream in = open(dir, fileName)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            int sample = 1;
            while (o.outWidth / (sample * 2) >= maxWidth && o.outHeight / (sample * 2) >= maxHeight) sample *= 2;
            o = new BitmapFactory.Options();
            o.inSampleSize = sample;
            try (InputStream in = open(dir, fileName)) {
                setDecoded(BitmapFactory.decodeStream(in, null, o));
            }
        }

        public void Initialize2(InputStream in) throws IOException {
            setDecoded(BitmapFactory.decodeStream(in));
        }

        private void setDecoded(Bitmap b) throws IOException {
            if (b == null) throw new IOException("Error loading bitmap.");
            setObject(b);
        }

        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }

        public int GetPixel(int x, int y) {
            return getObject().getPixel(x, y);
        }

        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
            getObject().compress(format, quality, out);
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }
    }
}
