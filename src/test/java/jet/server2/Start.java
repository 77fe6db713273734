package jet.server2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.LongConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The program's start under Robolectric, the host: main comes up, its screen is saved as target/start.png and its texts printed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    /**
     * Creates main and runs it to its first layout; the local database's file name is one of main's hidden strings,
     * so the host supplies it. beforeLayout runs after the process globals, before main's Activity_Create.
     */
    public static main launch(Runnable beforeLayout) {
        resetProcess();
        ActivityController<main> controller = Robolectric.buildActivity(main.class).create();
        // the starter service that main's create asks for (it holds the printer link), as the system starts it in a new process
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        if (asked != null && asked.getComponent().getClassName().equals(starter.class.getName()))
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(starter.class).create();
        main.initializeProcessGlobals();
        // Set before start().resume(), where main's Activity_Create runs, and after the globals
        // are initialized.
        main._dbfilename = "ordini.db";
        if (beforeLayout != null) beforeLayout.run();
        controller.start().resume().visible();
        settle();
        return controller.get();
    }

    /** Waits (15 s at most) until no http job is on its way. */
    static void awaitJobs() {
        // Polls every 10 ms for at most 15 s of wall time. At the timeout it returns without
        // failing.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            boolean running = false;
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
                for (StackTraceElement frame : stack) running |= frame.getClassName().startsWith(httpjob.class.getName());
            if (!running) break;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Robolectric keeps the app's classes between tests: a new process starts with the modules' statics as the JVM gives them. */
    static void resetProcess() {
        // an earlier test's http job may still be on its way: let it end, and drop what it posted for that test's screens
        awaitJobs();
        // Must come after awaitJobs: a job that ends during the wait may still post to the
        // handler.
        anywheresoftware.b4a.BA.handler.removeCallbacksAndMessages(null);
        // Closed before the field is nulled below, so the open database isn't left behind
        // unreferenced.
        if (main._sqlconnection != null && main._sqlconnection.IsInitialized()) main._sqlconnection.Close();
        // A path relative to the working directory: the tests must run from the project root with
        // the classes compiled. If the folder is missing, listFiles gives null and the loop
        // throws.
        for (File f : new File("target/classes/jet/server2").listFiles()) {
            if (!f.getName().endsWith(".class")) continue;
            try {
                Class<?> c = Class.forName("jet.server2." + f.getName().replace(".class", ""));
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    // Final statics can't be set, and $-named fields are synthetic, so both are
                    // skipped.
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m) || field.getName().startsWith("$")) continue;
                    // mostCurrent is cleared only where it holds an Activity or other Context.
                    if (field.getName().equals("mostCurrent") && !Context.class.isAssignableFrom(field.getType())) continue;
                    field.setAccessible(true);
                    // The primitive's zero value (0, false, '\0') is read from a new one-element
                    // array of that type.
                    Object zero = field.getType().isPrimitive() ? Array.get(Array.newInstance(field.getType(), 1), 0) : null;
                    // isFirst goes back to true so each module runs its first-time setup again.
                    // Strings get "" rather than null.
                    field.set(null, field.getName().equals("isFirst") ? Boolean.TRUE : field.getType() == String.class ? "" : zero);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through main's screen as the user types it. */
    public static main login(String user, String password) {
        return login(launch(null), user, password);
    }

    public static main login(main m, String user, String password) {
        m._edtuser.setText(user);
        m._edtpassword.setText(password);
        m._btnaccedi.getObject().performClick();
        settle();
        return m;
    }

    /** A company with one user on the server (then the given statements run), logged in; the menu opens and the archives are read from the server. */
    public static menuprincipale menu(String... sql) {
        return menu(company -> {
            for (String s : sql) Server.exec(s);
        });
    }

    /** As menu(), with the server's rows that rows(company id) adds before the login reads the archives. */
    public static menuprincipale menu(LongConsumer rows) {
        rows.accept(Server.company("mario.rossi", "segreta1", true, false));
        login("mario.rossi", "segreta1");
        // The login starts the menu asynchronously; nothing is built until the start is recorded.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        menuprincipale menu = next(menuprincipale.class);
        // With no categories on the server, a modal warning comes first, so its answer is armed
        // before the press below.
        if ("0".equals(Server.value("SELECT count(*) FROM categorie"))) answer("Nessuna Categoria presente", DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        // Returns only once the menu has flagged every archive as read from the server.
        until(() -> menuprincipale._flg_allread);
        return menu;
    }

    /** A finger's click on a view: its event runs from the main looper. */
    public static void click(anywheresoftware.b4a.objects.ViewWrapper<?> view) {
        view.getObject().performClick();
        settle();
    }

    /** Taps the list's row at position (scrolled into view first), as a finger would. */
    public static void tap(flm.b4a.ultimatelistview.UltimateListViewWrapper list, int position) {
        tap(list, position, 0);
    }

    /** Taps the cell (0 = the first) of the list's row at position. */
    public static void tap(flm.b4a.ultimatelistview.UltimateListViewWrapper list, int position, int cell) {
        android.widget.ListView lv = list.getObject();
        lv.setSelection(position);
        settle();
        // The child index is relative to the first visible row. setSelection above brings the row
        // into the window; otherwise row is null.
        ViewGroup row = (ViewGroup) lv.getChildAt(position - lv.getFirstVisiblePosition());
        for (int i = 0, n = 0; i < row.getChildCount(); i++) {
            // n counts only clickable children, so cell 1 is the second clickable view, not the
            // second child.
            if (row.getChildAt(i).isClickable() && n++ == cell) row.getChildAt(i).performClick();
        }
        settle();
    }

    /**
     * Answers a modal dialog (one that waits for its button before the code goes on) once its title or message shows
     * the text (also behind a later dialog): the user's press comes from outside, while the code that showed it waits.
     * Arm it before the action. Button 0 is the back key.
     */
    public static AtomicBoolean answer(String text, int button) {
        AtomicBoolean answered = new AtomicBoolean();
        // A separate thread, because the code that shows a modal dialog holds the main thread
        // until a button is pressed.
        Thread user = new Thread(() -> {
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
                // A copy, since the main thread may show more dialogs while this list is walked.
                for (Dialog d : new java.util.ArrayList<>(ShadowDialog.getShownDialogs())) {
                    if (d instanceof AlertDialog && d.isShowing() && (shadowOf((AlertDialog) d).getTitle() + "\n"
                            + shadowOf((AlertDialog) d).getMessage()).contains(text)) {
                        // The press is posted to the main looper, where views must be touched. A
                        // dialog that never shows is silently given up after 15 s.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (button == 0) d.onBackPressed();
                            else ((AlertDialog) d).getButton(button).performClick();
                            answered.set(true);
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // Daemon, so a watcher that is never matched doesn't keep the JVM alive.
        user.setDaemon(true);
        user.start();
        return answered;
    }

    /** Presses the view of the screen that has the B4A name, as the user taps it. */
    public static void click(Activity activity, String name) {
        // An unknown name gives id 0, findViewById returns null, and the click throws.
        activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
        settle();
    }

    /** Whether the latest dialog, showing or answered, holds the text in its title or message. */
    public static boolean shown(String text) {
        // Only the latest dialog is checked; an earlier one holding the text gives false.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && (shadowOf((AlertDialog) d).getTitle() + " " + shadowOf((AlertDialog) d).getMessage()).contains(text);
    }

    /** Opens a screen of the setup menu as the user does: the menu's Setup button, then the screen's button in the setup menu. */
    public static <T extends Activity> T setupMenu(Class<T> screen, String button) {
        click(menuprincipale.mostCurrent, "btnsetup");
        click(next(setupmenu.class), button);
        return next(screen);
    }

    /** The first column of the first row of a query on the local database (null when none). */
    public static String local(String sql, String... args) {
        return main._sqlconnection.ExecQuerySingleResult2(sql, args);
    }

    /** Saves settings (key, value, ...) in the ini file and reads them back, as the settings screen does. */
    public static void settings(String... keyValues) throws Exception {
        for (int i = 0; i < keyValues.length; i += 2)
            funzioni._savesetupvalue(main.processBA, keyValues[i], keyValues[i + 1], main._dbdirectory, "configorderserver.ini");
        funzioni._leggi_setup(main.processBA);
    }

    /** Presses a button of the dialog in front. */
    public static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    /** Builds the activity that the program started last, as the system would, and runs it to its first layout. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing activity start, or one of another class, fails here with what was actually
        // started.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
            throw new AssertionError("started " + intent + ", not " + type.getName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Kept so controller() can pause and resume it. Activities not built by next(), such as
        // main from launch(), aren't in the map.
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    static final HashMap<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The controller of an activity built by next(), to pause and resume it as the system would. */
    public static ActivityController<?> controller(Activity activity) {
        return controllers.get(activity);
    }

    /** Saves the activity's screen as target/(name).png. */
    public static View shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.jumpDrawablesToCurrentState(); // check boxes drawn as they are, not on their animation's first frame
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return root;
    }

    public static void settle() {
        // Advances the main looper's clock by 100 ms and runs everything due by then, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds; work on other threads (the http jobs, MySQL) goes on meanwhile. */
    public static void until(BooleanSupplier condition) {
        // The condition is checked before each step, so one that already holds runs nothing. The
        // timeout is 15 s of wall time.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        main activity = launch(null);
        print(shot(activity, "start"));
    }

    static void print(View v) {
        // A hidden view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Views with no id are printed by class name.
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
            System.out.println(id + ": " + t.getText() + (t.getHint() != null ? " [" + t.getHint() + "]" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
