package com.elsato.clipjournal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the Android host under Robolectric, which records starts, stops, alarms and broadcasts but runs
 * none of them: it creates and starts the services the app starts, destroys those it stops (removing their
 * foreground notification, as the system does), starts the
 * activities it starts (pausing the one below, resuming it when the top one finishes), fires due alarms
 * and delivers broadcasts to the app's receivers. Intents for other apps are kept in {@link #external}.
 */
public final class Host {
    /**
     * One controller per service class name, as the system keeps one running instance per service.
     */
    public static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Bottom first; the last element is the activity on top.
     */
    public static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public static final List<Intent> external = new ArrayList<>();

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's database in its root folder, created with main's tables: test data for starts where no activity ran. */
    public static SQLiteDatabase db() {
        File root = new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal() + "422662");
        // The folder is created first because opening a database in a missing folder fails.
        root.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(root, "cj.db"), null);
        // IF NOT EXISTS lets this run against a database the app has already created.
        db.execSQL("CREATE TABLE IF NOT EXISTS items (title TEXT, dt INTEGER, clip TEXT, marked INTEGER, seq INTEGER, type TEXT, pic1 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS reminders (noteid INTEGER, dt INTEGER, nextring INTEGER, trigger INTEGER, alarmid INTEGER)");
        return db;
    }

    /** Starts main as the launcher does and lets the app settle. */
    public static main launch() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app(), main.class);
        startActivity(i);
        settle();
        return main.mostCurrent;
    }

    /** Runs the main queue and the host's work until nothing new happens. */
    public static void settle() {
        // Stops after 3 quiet rounds in a row, or after 200 rounds; each round advances the main
        // looper by 20 ms, so at most 4 s of looper time. Quiet rounds are needed because work
        // done in one round can post more.
        int quiet = 0;
        for (int n = 0; n < 200 && quiet < 3; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            quiet = step() ? 0 : quiet + 1;
        }
    }

    /**
     * Stops are handled before starts, so a service stopped and started again in the same round
     * gets a fresh instance instead of losing its new start. Returns whether anything happened.
     */
    private static boolean step() {
        ShadowApplication sa = shadowOf(app());
        boolean any = false;
        Intent i;
        while ((i = sa.getNextStoppedService()) != null) {
            ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
            // Robolectric leaves a destroyed service's foreground notification in place; it is
            // cancelled here as the system would.
            if (c != null && shadowOf(c.destroy().get()).getLastForegroundNotification() != null)
                ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(shadowOf(c.get()).getLastForegroundNotificationId());
            any = true;
        }
        while ((i = sa.getNextStartedService()) != null) {
            startService(i);
            any = true;
        }
        // All started activities are collected first, so they start in the order the app started
        // them.
        List<Intent> started = new ArrayList<>();
        while ((i = sa.getNextStartedActivity()) != null)
            started.add(0, i); // Robolectric hands the newest first
        for (Intent s : started)
            startActivity(s);
        any |= !started.isEmpty();
        boolean uncovered = false;
        // Walks from the top. Only a finishing top activity is running, so it goes through pause
        // and stop; lower ones are already stopped and are only destroyed.
        for (int k = stack.size() - 1, last = k; k >= 0; k--)
            if (stack.get(k).get().isFinishing()) {
                if (k == last) {
                    stack.remove(k).pause().stop().destroy();
                    uncovered = true;
                } else
                    stack.remove(k).destroy();
                any = true;
            }
        // When the top activity went away, the one now on top is restarted and resumed, as on
        // returning to it.
        if (uncovered && !stack.isEmpty())
            stack.get(stack.size() - 1).restart().resume();
        return any;
    }

    /** Settles until cond holds, giving the app's background threads real time; bounded (about 10 s). */
    public static void settleUntil(BooleanSupplier cond) throws InterruptedException {
        // Up to 500 rounds. The 20 ms sleep gives background threads real time, because settle
        // only advances looper time.
        for (int n = 0; n < 500 && !cond.getAsBoolean(); n++) {
            settle();
            Thread.sleep(20);
        }
    }

    /** Presses the menu item with this title in the activity's options menu, as a user does. */
    public static void menu(Activity a, String title) {
        // Every item with a matching title is invoked; with none, nothing is pressed, but settle
        // still runs.
        android.view.Menu m = shadowOf(a).getOptionsMenu();
        for (int k = 0; k < m.size(); k++)
            if (m.getItem(k).getTitle().toString().equals(title))
                ((com.android.internal.view.menu.MenuItemImpl) m.getItem(k)).invoke();
        settle();
    }

    /** Presses this button of the next alert dialog shown (one that code opens later, from a queued message). */
    public static void answerNextDialog(int button) {
        // Remembered so that a dialog already on screen is never the one answered.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.os.Handler h = new android.os.Handler(Looper.getMainLooper());
        // The runnable posts itself again until a new alert dialog is showing: at most 2000 tries
        // of 5 ms each, about 10 s, after which it stops without pressing anything.
        h.post(new Runnable() {
            int n;

            public void run() {
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                if (d != before && d instanceof android.app.AlertDialog && d.isShowing())
                    ((android.app.AlertDialog) d).getButton(button).performClick();
                else if (n++ < 2000) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    h.post(this);
                }
            }
        });
    }

    public static Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    private static void startActivity(Intent i) {
        Class<? extends Activity> cls = (Class<? extends Activity>) appClass(i);
        if (cls == null) {
            external.add(i);
            return;
        }
        // Only main, and only when it is already on top, is reused: it gets the new intent instead
        // of a second instance.
        if (!stack.isEmpty() && top().getClass() == cls && cls == main.class) {
            stack.get(stack.size() - 1).pause().newIntent(i).resume();
            return;
        }
        if (!stack.isEmpty())
            stack.get(stack.size() - 1).pause().stop();
        // setup() takes the new activity through create, start and resume.
        stack.add(Robolectric.buildActivity(cls, i).setup());
    }

    @SuppressWarnings("unchecked")
    public static void startService(Intent i) {
        Class<? extends Service> cls = (Class<? extends Service>) appClass(i);
        // A second start reaches the running instance through onStartCommand only, as with a
        // running service.
        ServiceController<? extends Service> c = services.get(cls.getName());
        if (c == null) {
            c = Robolectric.buildService(cls, i).create();
            services.put(cls.getName(), c);
        }
        c.get().onStartCommand(i, 0, 0);
    }

    private static Class<?> appClass(Intent i) {
        // Null for intents with no component or another package's component; the caller treats
        // them as external.
        if (i.getComponent() == null || !i.getComponent().getPackageName().equals(app().getPackageName()))
            return null;
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Delivers a broadcast to the app's receiver class, as Android does for a manifest receiver. */
    public static void broadcast(Class<? extends BroadcastReceiver> receiver, Intent i) {
        try {
            // A new receiver instance for each broadcast, as for a manifest receiver.
            receiver.getDeclaredConstructor().newInstance().onReceive(app(), i);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        settle();
    }

    /** Sends a pending intent as the system does when its alarm fires or its notification action is pressed. */
    @SuppressWarnings("unchecked")
    public static void send(PendingIntent pi) {
        Intent i = shadowOf(pi).getSavedIntent();
        // Service and activity intents go through the application, so step() picks them up during
        // settle.
        if (shadowOf(pi).isBroadcast())
            broadcast((Class<? extends BroadcastReceiver>) appClass(i), i);
        else if (shadowOf(pi).isService())
            app().startService(i);
        else
            app().startActivity(i);
        settle();
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the next scheduled alarm, whatever its time; returns it. */
    public static ShadowAlarmManager.ScheduledAlarm fireNextAlarm() {
        ShadowAlarmManager.ScheduledAlarm a = alarms().getNextScheduledAlarm();
        send(a.operation);
        return a;
    }

    /** The texts of every TextView under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only the view's own visibility counts: visible TextViews inside a hidden group are still
        // listed.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++)
                out.addAll(texts(((ViewGroup) v).getChildAt(k)));
        return out;
    }
}
