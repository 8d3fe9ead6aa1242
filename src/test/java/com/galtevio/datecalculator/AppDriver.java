package com.galtevio.datecalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galtevio.datecalculator.services.MediaPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Does the host's part for the launcher and the tests: starts the manifest's launcher activity,
 * follows the activities it starts, and reads what a screen shows.
 */
public class AppDriver {

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void idleUntil(BooleanSupplier condition) {
        // Ten seconds of wall-clock time. The condition is checked after each idle pass, so one
        // that already holds returns after one pass.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting on the app");
            try {
                // The short sleep gives background threads time to post before the next idle pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // as the system does, a finished activity is destroyed
        for (ActivityController<? extends Activity> controller : started) {
            Activity activity = controller.get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                // Pause, stop and destroy run in lifecycle order. The extra idle runs whatever the
                // teardown posts.
                controller.pause().stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /**
     * Holds the controllers of activities started since the last start(); idle() walks them to
     * destroy the finished ones.
     */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** The app's bound bell service, as the system would run it. */
    public static MediaPlayerService mediaPlayerService;

    /**
     * Starts the launcher activity of the manifest and returns the activity it hands over to. Each
     * test's app is a new process: what earlier tests left in the process-wide singletons (the
     * database adapter, the bus's subscribers, the night mode and its activities, the database
     * listeners, the billing repository and the store's purchases) is dropped.
     */
    public static Activity start() {
        // Fields are reached by name through reflection. A renamed field fails with
        // NoSuchFieldException, which turns into an AssertionError below.
        try {
            set(com.galtevio.datecalculator.database.DbAdapter.class, null, "dbAdapter", null);
            // Clearing handlersByType drops every subscriber left behind without needing the
            // subscriber objects.
            com.squareup.otto.Bus bus = com.galtevio.datecalculator.models.BusProvider.getInstance();
            ((java.util.Map<?, ?>) get(com.squareup.otto.Bus.class, bus, "handlersByType")).clear();
            set(androidx.appcompat.app.AppCompatDelegate.class, null, "sDefaultNightMode", androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
            ((java.util.Collection<?>) get(androidx.appcompat.app.AppCompatDelegate.class, null, "sActivityDelegates")).clear();
            // The listeners field is looked up on the instance's runtime class, so it must be
            // declared there and not on a superclass.
            com.google.firebase.database.FirebaseDatabase database = com.google.firebase.database.FirebaseDatabase.getInstance();
            ((java.util.Collection<?>) get(database.getClass(), database, "listeners")).clear();
            set(com.solrerex.inappbilling.viewmodel.BillingRepository.class, null, "instance", null);
            ((java.util.Collection<?>) get(com.android.billingclient.api.BillingClient.class, null, "purchases")).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Forgets the previous test's activities, so idle() no longer touches them.
        started.clear();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MediaPlayerService.class);
        // The service is created before the launcher starts, so a bindService made during startup
        // already resolves.
        mediaPlayerService = Robolectric.setupService(MediaPlayerService.class);
        // Binding this intent hands back the service's own binder, as the system would.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, MediaPlayerService.class), mediaPlayerService.onBind(bind));
        // With no launcher activity in the manifest this is null, and startActivity then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = startActivity(launch);
        Intent[] next = new Intent[1];
        // The launcher hands over by starting another activity, whose intent is taken from the
        // queue. The one-slot array lets the lambda store it.
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        Activity activity = startActivity(next[0]);
        // The hand-over counts as done once the launcher is finishing.
        idleUntil(() -> launcher.isFinishing());
        return activity;
    }

    /**
     * getDeclaredField sees only fields declared on this exact class. A null owner reads a static
     * field.
     */
    private static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Same lookup as get; a null owner sets a static field.
     */
    private static void set(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Starts the activity an intent names, as the system would. */
    public static Activity startActivity(Intent intent) {
        try {
            // The intent must name a component that is an Activity subclass; otherwise this throws
            // NullPointerException or ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and visible, so the activity is
            // fully shown.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Recorded so idle() can destroy it once it finishes.
            started.add(controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Chooses a calculator (CalcType order) in the main screen's selector. */
    public static void selectCalculator(Activity main, int position) {
        ((android.widget.Spinner) main.findViewById(R.id.sp_calculators)).setSelection(position);
        // Idles so the selection's effects run before the caller reads the screen.
        idle();
    }

    /** The text of a text view inside a container. */
    public static String text(Activity activity, int containerId, int viewId) {
        // A missing id gives NullPointerException, and a non-TextView gives ClassCastException.
        return ((TextView) activity.findViewById(containerId).findViewById(viewId)).getText().toString();
    }

    /** Starts the activity that the app asked for last. */
    public static Activity next() {
        // Takes the intent off the queue, so each started intent is used once. With none queued,
        // startActivity throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return startActivity(intent);
    }

    /** Taps the row of the saved list that shows the title. */
    public static void clickRow(Activity list, String title) {
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_favor_recipe_list);
        // Retries until a laid-out row shows the title, or fails after ten seconds.
        idleUntil(() -> {
            // scrolls on until the row is laid out
            for (int i = 0; i < rows.getAdapter().getItemCount() && rowOf(rows, title) == null; i++) {
                rows.scrollToPosition(i);
                idle();
            }
            return rowOf(rows, title) != null;
        });
        // The row is looked up again because scrolling may have recycled the child found earlier.
        rowOf(rows, title).performClick();
        idle();
    }

    private static View rowOf(androidx.recyclerview.widget.RecyclerView rows, String title) {
        // Only laid-out children are searched, not every adapter position. Rows without tv_title
        // are skipped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView tvTitle = rows.getChildAt(i).findViewById(R.id.tv_title);
            if (tvTitle != null && tvTitle.getText().toString().equals(title)) return rows.getChildAt(i);
        }
        return null;
    }

    /** Taps a menu action of the activity in front. */
    public static void clickMenu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /** The text that the last share chooser carries, or null if none was started. */
    public static String sharedText() {
        // Taking the next started activity removes it from the queue. Any activity other than a
        // chooser makes this return null, and that intent is lost.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (chooser == null || !Intent.ACTION_CHOOSER.equals(chooser.getAction())) return null;
        // The text is in the wrapped EXTRA_INTENT, not in the chooser intent itself.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Fills the shown title and notes dialog and confirms it. */
    public static void fillNameDialog(String title, String notes) {
        // Uses the latest dialog, so the title dialog must be the one shown last.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_input_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.et_input_notes)).setText(notes);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps a view that opens a date picker, picks the date (month from 0) and confirms. */
    public static void pickDate(View opener, int year, int month, int day) {
        AlertDialog dialog = open(opener);
        // The month counts from 0, e.g. 2 for March.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month, day);
        confirm(dialog);
    }

    /** Taps a view that opens a time picker, picks the time and confirms. */
    public static void pickTime(View opener, int hour, int minute) {
        AlertDialog dialog = open(opener);
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        // setHour takes 0 to 23 whatever the 12- or 24-hour display.
        picker.setHour(hour);
        picker.setMinute(minute);
        confirm(dialog);
    }

    private static AlertDialog open(View opener) {
        // the pickers take a tap only once a second
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        opener.performClick();
        idle();
        // The tap must have opened an android.app.AlertDialog; any other dialog throws
        // ClassCastException here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The first view of the type in the tree. */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, parent before children, so a matching container wins over its descendants.
        // Returns null when nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the shown text views (hints where a field is empty), one a line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden view and its whole subtree are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint, and a view with neither adds no line.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The window must be laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates missing folders. A bare file name has no parent, and this line then throws
        // NullPointerException.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
