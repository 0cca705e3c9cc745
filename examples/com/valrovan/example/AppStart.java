/*
 * Runs the Host test class under JUnit with Robolectric's runner and turns its outcome into the
 * process exit code. Host's single test builds each activity the app starts through an
 * ActivityController and keeps every controller in a list. It then loops on the main looper: each
 * pass idles the looper, prints new dialogs, toasts and screens whose text changed, tears down
 * finishing activities and launches the next started intent. Permission-request intents are
 * answered by granting the named permissions instead of launching anything. The loop ends once
 * QUIET_MS passes with no new activity started.
 */
package com.valrovan.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.valrovan.TestSupport;

import stubserver.StubServer;

/**
 * The start, with Robolectric as the host: starts the server stand-in, creates the Application the
 * manifest names, launches the launcher activity and follows the activities the app starts,
 * printing what each screen shows. Where a dialog asks for the user's agreement, it agrees as the
 * user would. Run by the README's start command.
 */
public class AppStart {

    /** How long the app may stay without starting another activity before the start ends. */
    private static final long QUIET_MS = 4000;

    /**
     * Each failure is printed as its full stack trace, and the exit code is 0 only when every test
     * passed, 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric's main thread is not a daemon: end the JVM here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs inside Robolectric's sandbox, so RuntimeEnvironment, the shadows and the main looper
     * below belong to the simulated Android runtime; the fields carry state from one pass of
     * start()'s loop to the next.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        /**
         * Every activity built so far, in launch order; entries are never removed, so finished
         * activities stay here and showChanges treats the last entry as the current screen.
         */
        private final List<ActivityController<? extends Activity>> controllers = new ArrayList<ActivityController<? extends Activity>>();
        /**
         * Action of the platform's permission request intent; launch() grants the named
         * permissions for it instead of building an activity.
         */
        private static final String PERMISSIONS_REQUEST = "android.content.pm.action.REQUEST_PERMISSIONS";
        private static final String PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        /**
         * Tried in this order by answerAsUser; only the first label found on a screen is pressed.
         */
        private static final String[] USER_CHOICES = {"Play as guest", "Agree", "I have saved it"};
        /**
         * Last printed lines per activity, so a screen is printed again only when its text content
         * changes.
         */
        private final java.util.Map<Activity, List<String>> shownScreens = new java.util.HashMap<Activity, List<String>>();
        /**
         * Compared by identity, so the same Dialog object is printed and agreed to once.
         */
        private Dialog shownDialog;
        /**
         * Compared with equals, so a later toast with the same text is not printed again.
         */
        private CharSequence shownToast;

        @Test
        public void start() throws Exception {
            TestSupport.server();
            print("server stand-in on 127.0.0.1:" + StubServer.PORT);
            Application app = RuntimeEnvironment.getApplication();
            print("application " + app.getClass().getName() + " created");
            // Resolves the manifest's launcher activity for this package; launch() then reads its
            // component to find the class.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            launch(launch);
            // The quiet timer restarts on every launch: if the last activity started 10 s in, the
            // loop runs until at least 14 s in, checking about every 50 ms plus the time a pass
            // takes.
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() - quietSince < QUIET_MS) {
                // Runs pending main-thread work so callbacks posted by the app take effect before
                // views are read.
                shadowOf(Looper.getMainLooper()).idle();
                showChanges();
                // Only one started intent is launched per pass; any others are picked up on later
                // passes.
                Intent next = nextStarted();
                if (next != null) {
                    launch(next);
                    quietSince = System.currentTimeMillis();
                }
                // A real sleep lets background threads make progress between idles.
                Thread.sleep(50);
            }
            print("no further activity started; the start ends");
        }

        private void launch(Intent intent) throws ClassNotFoundException {
            // A permission request intent has no component; granting on the shadow application
            // makes later permission checks succeed, and no activity is built for it.
            if (intent.getComponent() == null && PERMISSIONS_REQUEST.equals(intent.getAction())) {
                String[] names = intent.getStringArrayExtra(PERMISSIONS_NAMES);
                print("(as the user) allowing " + java.util.Arrays.toString(names));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                return;
            }
            // Throws if the named class is not on the classpath or is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            print("starting " + cls.getName() + (intent.getExtras() == null ? "" : " extras " + intent.getExtras()));
            // setup() drives create, start, postCreate, resume and visible, so the views are laid
            // out before they are printed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            printScreen(controller.get());
            // Runs after printing, so the printed screen shows the state before any click.
            answerAsUser(controller.get());
        }

        /**
         * Records the lines as this activity's last shown state, which showChanges compares
         * against on later passes.
         */
        private void printScreen(Activity activity) {
            print("screen of " + activity.getClass().getSimpleName() + ":");
            List<String> lines = new ArrayList<String>();
            viewLines(activity.getWindow().getDecorView(), "  ", lines);
            shownScreens.put(activity, lines);
            for (String line : lines) {
                print(line);
            }
        }

        /** Where a screen offers it, the user plays as a guest, agrees, confirms. */
        private void answerAsUser(Activity activity) {
            // Stops at the first label present, so a screen offering both "Play as guest" and
            // "Agree" only gets the guest click.
            for (String choice : USER_CHOICES) {
                Button button = findButton(activity.getWindow().getDecorView(), choice);
                if (button != null) {
                    print("(as the user) pressing \"" + choice + "\"");
                    button.performClick();
                    // Idles so the click's effects run before the next pass looks for started
                    // activities.
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }

        /**
         * Checks controllers in launch order; getNextStartedActivity consumes the intent it
         * returns, so each started intent is launched once.
         */
        private Intent nextStarted() {
            for (ActivityController<? extends Activity> controller : controllers) {
                Intent intent = shadowOf(controller.get()).getNextStartedActivity();
                if (intent != null) {
                    return intent;
                }
            }
            return null;
        }

        /**
         * Order matters: the dialog is handled first, then the toast, then changed screens, and
         * only then are finishing activities torn down.
         */
        private void showChanges() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // isShowing skips a latest dialog that has already been dismissed.
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                shownDialog = dialog;
                print("dialog:");
                List<String> lines = new ArrayList<String>();
                viewLines(dialog.getWindow().getDecorView(), "  ", lines);
                for (String line : lines) {
                    print(line);
                }
                Button agree = findButton(dialog.getWindow().getDecorView(), "Agree");
                if (agree != null) {
                    print("(as the user) pressing \"Agree\"");
                    agree.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    // After agreeing, the most recently launched activity is printed again, since
                    // the click may change what it shows.
                    printScreen(controllers.get(controllers.size() - 1).get());
                }
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(shownToast)) {
                shownToast = toast;
                print("toast: " + toast);
            }
            // Builds current lines for every activity but reprints only those not finishing whose
            // lines differ from the recorded ones.
            for (ActivityController<? extends Activity> controller : controllers) {
                Activity activity = controller.get();
                List<String> lines = new ArrayList<String>();
                viewLines(activity.getWindow().getDecorView(), "  ", lines);
                if (!activity.isFinishing() && !lines.equals(shownScreens.get(activity))) {
                    printScreen(activity);
                }
            }
            // A finishing activity not yet destroyed is driven through pause, stop and destroy
            // once; isDestroyed is true afterwards, so later passes skip it.
            for (ActivityController<? extends Activity> controller : controllers) {
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                    print(controller.get().getClass().getSimpleName() + " finished");
                }
            }
        }

        /**
         * Depth-first search, children in index order; returns the first Button whose text equals
         * the label exactly, or null, and does not check visibility.
         */
        private static Button findButton(View view, String text) {
            if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
                return (Button) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    Button found = findButton(group.getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        /**
         * Depth-first; a view that is not VISIBLE hides its whole subtree. A TextView with text,
         * Buttons included, gives one line; an ImageView with a drawable gives its intrinsic size,
         * e.g. "ImageView: 48x48 image". The indent is passed unchanged, so every line has the
         * same indent.
         */
        private static void viewLines(View view, String indent, List<String> lines) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                lines.add(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                lines.add(indent + "ImageView: " + ((ImageView) view).getDrawable().getIntrinsicWidth()
                        + "x" + ((ImageView) view).getDrawable().getIntrinsicHeight() + " image");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    viewLines(group.getChildAt(i), indent, lines);
                }
            }
        }

        private static void print(String line) {
            System.out.println("[start] " + line);
        }
    }
}
