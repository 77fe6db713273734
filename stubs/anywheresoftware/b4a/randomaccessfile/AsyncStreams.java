// Stand-in for the B4A RandomAccessFile library's AsyncStreams: reads and writes a pair of streams on background threads.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncStreams {
    private BA ba;
    private String eventName;
    private InputStream in;
    private OutputStream out;
    private ExecutorService writer;
    private volatile boolean open;

    /**
     * Starts reading the input (when there is one) on a thread of its own. Events: eventName_NewData(bytes),
     * _Error (a read or write failed), _Terminated (the other side closed the link).
     */
    public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        this.in = in;
        this.out = out;
        open = true;
        writer = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        if (in != null) {
            Thread reader = new Thread(this::read);
            reader.setDaemon(true);
            reader.start();
        }
    }

    private void read() {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) raise("_newdata", Arrays.copyOf(buffer, n));
            // the other side ended the link: the streams are closed, and writes fail from now on
            if (open) {
                Close();
                raise("_terminated");
            }
        } catch (IOException e) {
            failed(e);
        }
    }

    private void failed(IOException e) {
        if (!open) return;
        ba.setLastException(e);
        raise("_error");
    }

    private void raise(String event, Object... params) {
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + event, false, params);
    }

    public boolean IsInitialized() {
        return open;
    }

    /** Queues the bytes for writing; false when the streams are closed. */
    public boolean Write(byte[] data) {
        // Never false for a full queue, unlike the library.
        if (!open) return false;
        final byte[] copy = data.clone();
        writer.execute(() -> {
            try {
                out.write(copy);
                out.flush();
            } catch (IOException e) {
                failed(e);
            }
        });
        return true;
    }

    /** Closes both streams once the queued writes are done. */
    public void Close() {
        // Unlike the B4A library, whose Close drops queued writes (SendAllAndClose sends them),
        // this lets them finish first.
        if (!open) return;
        open = false;
        writer.execute(() -> {
            for (java.io.Closeable c : new java.io.Closeable[]{in, out}) {
                try {
                    if (c != null) c.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        });
        writer.shutdown();
    }
}
