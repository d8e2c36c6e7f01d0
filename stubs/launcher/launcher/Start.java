/*
 * The start command's host: Robolectric stands in for Android. It starts the application from the
 * manifest and UnityTestActivity through its lifecycle, then plays Unity's part: each line of
 * standard input is either "WHAT PAYLOAD", posted as a Message to UnityPlugin.sdkHandler, or
 * "call CLASS METHOD ARGS...", a public method called by reflection (static, or on the activity
 * when CLASS is "activity"). The SDK's back-end stand-in runs on a free port of 127.0.0.1 from the
 * start ("backend stop" and "backend start" stop and restart it; BACKEND=stopped in the
 * environment starts the app with it stopped; "restart" finishes the activity and starts it
 * again, its files kept, as a new start of the game does; "back" presses back on the activity on top;
 * "press TEXT" clicks the button whose text is TEXT in the dialog shown last, else in the activity on top;
 * "js METHOD [ARG]" plays a page's script and calls its sdkCtrl bridge). After each line it runs the main looper until it is quiet and prints
 * what the line did on screen (log lines of the app, toasts, dialogs, broadcasts, activities, the
 * pages their web views load). An activity of the app that is started runs on top until it finishes,
 * the one beneath paused and stopped meanwhile, as on a device.
 * At end of input it finishes the activity and exits.
 */
package launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.jalderio.amld.myactivity.UnityTestActivity;
import com.jalderio.amld.plugin.UnityPlugin;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.webveiew.WebViewPool;

import backend.RiverBackend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(Start.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private UnityTestActivity activity;
    private ActivityController<UnityTestActivity> controller;
    private int logsShown, toastsShown, broadcastsShown;
    private Dialog dialogShown;
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    private final Map<WebView, String> pagesShown = new WeakHashMap<>();
    private final Map<WebView, String> scriptsShown = new WeakHashMap<>();

    @Test
    public void run() throws Exception {
        RiverBackend backend = new RiverBackend();
        String baseUrl = backend.start(0);
        int port = Integer.parseInt(baseUrl.replaceAll(".*:", ""));
        System.setProperty(SDKInformation.BASE_URL_PROPERTY, baseUrl);
        System.out.println("backend: " + baseUrl);
        if ("stopped".equals(System.getenv("BACKEND"))) backend.stop();
        controller = Robolectric.buildActivity(UnityTestActivity.class).setup();
        activity = controller.get();
        settle();
        Runtime.getRuntime().addShutdownHook(new Thread(this::logs));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (line.equals("backend stop")) {
                    backend.stop();
                } else if (line.equals("backend start")) {
                    backend.start(port);
                } else if (line.equals("back")) {
                    top().onBackPressed();
                } else if (line.equals("restart")) {
                    closeLaunched();
                    controller.pause().stop().destroy();
                    controller = Robolectric.buildActivity(UnityTestActivity.class).setup();
                    activity = controller.get();
                } else if (line.startsWith("press ")) {
                    press(line.substring(6).trim());
                } else if (line.startsWith("js ")) {
                    js(line.substring(3).trim());
                } else if (line.startsWith("call ")) {
                    call(line.substring(5).trim().split("\\s+"));
                } else {
                    int space = line.indexOf(' ');
                    Message msg = Message.obtain();
                    msg.what = Integer.parseInt(space < 0 ? line : line.substring(0, space));
                    msg.obj = space < 0 ? "" : line.substring(space + 1);
                    UnityPlugin.sdkHandler.sendMessage(msg);
                }
            } catch (Throwable e) {
                System.out.println("error: " + e);
            }
            settle();
        }
        closeLaunched();
        controller.pause().stop().destroy();
        settle();
        backend.stop();
    }

    /** The activity on top: the last started one still running, else the game's. */
    private Activity top() {
        return topController().get();
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            if (!launched.get(i).get().isFinishing()) return launched.get(i);
        }
        return controller;
    }

    /** Clicks the view whose text is TEXT in the dialog shown last, else in the activity on top. */
    private void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
        View view = find(root, text);
        if (view == null) throw new IllegalArgumentException("no button \"" + text + "\"");
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && view.isClickable()
                && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void closeLaunched() {
        if (launched.isEmpty()) return;
        for (int i = launched.size() - 1; i >= 0; i--) launched.remove(i).pause().stop().destroy();
        controller.restart().resume();
    }

    /** Starts an intent's activity when it is one of the app's; true when it did. */
    private boolean launch(Intent intent) {
        if (intent.getComponent() == null) return false;
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (!Activity.class.isAssignableFrom(cls) || cls.isInstance(activity)) return false;
            // As Android does, the activity beneath is paused while the new one comes on top, then stopped.
            ActivityController<? extends Activity> beneath = topController().pause();
            launched.add(Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup());
            beneath.stop();
            return true;
        } catch (Throwable e) {
            System.out.println("error: " + e);
            return false;
        }
    }

    /**
     * Plays a page's script, which Robolectric does not run: "js METHOD [ARG]" calls METHOD of the
     * "sdkCtrl" bridge of each page the SDK holds, in a window of the game or of an SDK screen, or
     * preloaded in its web-view pool.
     */
    private void js(String call) throws Exception {
        String[] words = call.split("\\s+", 2);
        List<WebView> webViews = new ArrayList<>();
        webViewsIn(activity.getWindow().getDecorView(), webViews);
        for (ActivityController<? extends Activity> c : launched) webViewsIn(c.get().getWindow().getDecorView(), webViews);
        java.lang.reflect.Field pool = WebViewPool.class.getDeclaredField("taggedPool");
        pool.setAccessible(true);
        for (Object entry : ((Map<?, ?>) pool.get(WebViewPool.getInstance())).values()) {
            java.lang.reflect.Field field = entry.getClass().getDeclaredField("webView");
            field.setAccessible(true);
            WebView web = (WebView) field.get(entry);
            if (!webViews.contains(web)) webViews.add(web);
        }
        for (WebView web : webViews) {
            Object bridge = Shadows.shadowOf(web).getJavascriptInterface("sdkCtrl");
            if (bridge == null) continue;
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(words[0]) && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)
                        && m.getParameterCount() == words.length - 1) {
                    System.out.println("js: " + call + " on " + Shadows.shadowOf(web).getLastLoadedUrl());
                    m.invoke(bridge, (Object[]) Arrays.copyOfRange(words, 1, words.length));
                }
            }
        }
    }

    private static void webViewsIn(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) webViewsIn(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private void pages(View view) {
        if (view instanceof WebView) {
            String url = Shadows.shadowOf((WebView) view).getLastLoadedUrl();
            if (url != null && !url.equals(pagesShown.put((WebView) view, url))) System.out.println("page: " + url);
            String script = Shadows.shadowOf((WebView) view).getLastEvaluatedJavascript();
            if (script != null && !script.equals(scriptsShown.put((WebView) view, script))) System.out.println("script: " + script);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pages(((ViewGroup) view).getChildAt(i));
        }
    }

    private void call(String[] words) throws Exception {
        boolean onActivity = words[0].equals("activity");
        Class<?> cls = onActivity ? activity.getClass() : Class.forName(words[0]);
        List<String> args = Arrays.asList(words).subList(2, words.length);
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(words[1]) || m.getParameterCount() != args.size()) continue;
            Object[] values = new Object[args.size()];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < values.length; i++) values[i] = convert(types[i], args.get(i));
            Object ret = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : activity, values);
            if (m.getReturnType() != void.class) System.out.println("returned: " + ret);
            return;
        }
        throw new NoSuchMethodException(words[1] + " with " + args.size() + " arguments");
    }

    private static Object convert(Class<?> type, String s) {
        if (type == int.class) return Integer.parseInt(s);
        if (type == long.class) return Long.parseLong(s);
        if (type == float.class) return Float.parseFloat(s);
        if (type == boolean.class) return Boolean.parseBoolean(s);
        return s.equals("\"\"") ? "" : s;
    }

    /** Runs the main looper until nothing has reached it for a second, then prints what changed. */
    private void settle() throws InterruptedException {
        do {
            idle();
        } while (report());
    }

    private void idle() throws InterruptedException {
        int quiet = 0;
        for (int round = 0; round < 300 && quiet < 10; round++) {
            ShadowLooper main = Shadows.shadowOf(android.os.Looper.getMainLooper());
            if (main.isIdle()) {
                quiet++;
                Thread.sleep(100);
            } else {
                quiet = 0;
            }
            main.idle();
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) {
            out.append(" \"").append(((android.widget.TextView) view).getText()).append('"');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    /** Prints the app's log lines not printed yet; also when the app ends the process. */
    private synchronized void logs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("amld");
        for (; logsShown < logs.size(); logsShown++) System.out.println("log: " + logs.get(logsShown).msg);
    }

    /** Prints what changed; true when an activity was started or finished (the looper has more to run). */
    private boolean report() {
        boolean changed = false;
        logs();
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != dialogShown && dialog.isShowing()) {
            dialogShown = dialog;
            StringBuilder text = new StringBuilder("dialog:");
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                text.append(' ').append(Shadows.shadowOf(alert).getMessage());
                for (int which : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
                    Button b = alert.getButton(which);
                    if (b != null) text.append(" [").append(b.getText()).append(']');
                }
            } else {
                text.append(' ').append(dialog.getClass().getSimpleName());
                texts(dialog.getWindow().getDecorView(), text);
            }
            System.out.println(text);
        }
        List<Intent> broadcasts = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents();
        for (; broadcastsShown < broadcasts.size(); broadcastsShown++) {
            Intent b = broadcasts.get(broadcastsShown);
            System.out.println("broadcast: " + b.getAction() + " " + b.getData());
        }
        Intent started;
        while ((started = Shadows.shadowOf(activity).getNextStartedActivity()) != null) {
            System.out.println("activity: " + started.getComponent() + " " + started.getData());
            changed |= launch(started);
        }
        // As Android does, those that finish pause, the one beneath comes back to the front if the
        // one on top went, then those that finished are stopped and destroyed.
        ActivityController<? extends Activity> wasOnTop = launched.isEmpty() ? controller : launched.get(launched.size() - 1);
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        for (int i = launched.size() - 1; i >= 0; i--) {
            if (launched.get(i).get().isFinishing()) {
                finished.add(launched.remove(i).pause());
            } else {
                pages(launched.get(i).get().getWindow().getDecorView());
            }
        }
        if (!finished.isEmpty()) {
            if (finished.contains(wasOnTop)) topController().restart().resume();
            for (ActivityController<? extends Activity> c : finished) c.stop().destroy();
            changed = true;
        }
        return changed;
    }
}
