// Stand-in for the B4A runtime's File: files and folders of the app, and its assets (read through the AssetManager).
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Properties;

public class File {
    private static final String ASSETS = "AssetsDir";

    /** The marker that stands for the app's assets. */
    public static String getDirAssets() {
        return ASSETS;
    }

    /** The app's external files folder, or its internal files folder when there is no external storage. */
    public static String getDirDefaultExternal() {
        java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
        return (dir != null ? dir : BA.applicationContext.getFilesDir()).toString();
    }

    public static boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean Exists(String dir, String fileName) {
        // In this stub a file under getDirAssets() is treated as a plain path beginning with
        // AssetsDir and is not looked up among the app's assets, unlike B4A's File.Exists, which
        // checks the assets for that folder.
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    /** Opens a file, or an asset when dir is getDirAssets() (the asset name as given, then in lower case). */
    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        if (!ASSETS.equals(dir)) {
            w.setObject(new FileInputStream(new java.io.File(dir, fileName)));
        } else {
            try {
                w.setObject(BA.applicationContext.getAssets().open(fileName));
            } catch (IOException e) {
                w.setObject(BA.applicationContext.getAssets().open(fileName.toLowerCase(Locale.ROOT)));
            }
        }
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return w;
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        try (InputStream in = OpenInput(dirSource, fileSource).getObject();
             OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget))) {
            Copy2(in, out);
        }
    }

    /** Copies the rest of the input to the output; neither stream is closed. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        // Unlike B4A's File.Copy2, which closes the input stream when the copy ends, this stub
        // leaves both streams open; Copy and ReadString close theirs with try-with-resources.
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        out.flush();
    }

    public static String ReadString(String dir, String fileName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = OpenInput(dir, fileName).getObject()) {
            Copy2(in, bytes);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Reads a file of key=value lines (properties syntax, UTF-8), keeping the order of the lines. */
    public static Map ReadMap(String dir, String fileName) throws IOException {
        // This stub keeps the entries in the file's line order, whereas B4A's File.ReadMap does
        // not promise to give them back in their original order.
        final Map.MyMap entries = new Map.MyMap();
        Properties reader = new Properties() {
            @Override
            public synchronized Object put(Object key, Object value) {
                return entries.put(key, value);
            }
        };
        try (Reader in = new InputStreamReader(OpenInput(dir, fileName).getObject(), StandardCharsets.UTF_8)) {
            reader.load(in);
        }
        Map map = new Map();
        map.setObject(entries);
        return map;
    }

    /** Writes the map as key=value lines that ReadMap reads back. */
    public static void WriteMap(String dir, String fileName, Map map) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, fileName)), StandardCharsets.UTF_8)) {
            for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
                out.write(escape(String.valueOf(e.getKey()), true) + "=" + escape(String.valueOf(e.getValue()), false) + "\n");
            }
        }
    }

    private static String escape(String s, boolean key) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else {
                if (c == '\\' || (key || i == 0) && " \t=:#!".indexOf(c) >= 0) b.append('\\');
                b.append(c);
            }
        }
        return b.toString();
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void InitializeFromBytesArray(byte[] buffer, int start, int length) {
            setObject(new ByteArrayInputStream(buffer, start, length));
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void InitializeToBytesArray(int startSize) {
            setObject(new ByteArrayOutputStream(startSize));
        }

        public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
            getObject().write(buffer, start, length);
        }

        /** The bytes written so far (for a stream made by InitializeToBytesArray). */
        public byte[] ToBytesArray() {
            return ((ByteArrayOutputStream) getObject()).toByteArray();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }
}
