package com.obdetia.combination;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.obdetia.combination.activity.MainActivity;
import com.obdetia.combination.activity.NoticeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Test helper: opens the screens that the app starts, lists what a screen shows, clicks, and saves a screen as PNG. */
public final class Screens {

    private Screens() {
    }

    /** From the launcher through the notice's pages and the welcome screen to the home screen. */
    public static MainActivity home() {
        Activity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            click(notice, ">");
        }
        click(notice, "itembt");
        Activity guide = next(notice);
        click(guide, "toNext1");
        return (MainActivity) next(guide);
    }

    /** On the login screen: logs in by mobile number and password; returns the screen. */
    public static Activity logIn(Activity login, String name, String pwd) {
        click(login, "phoneLogin");
        click(login, "nameEt=" + name);
        click(login, "pwdEt=" + pwd);
        click(login, "loginBtn");
        return login;
    }

    /** Gives background work (requests, downloads) time and runs what it posts to the main looper. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Builds and shows the activity that {@code from} started last, or returns null. */
    public static Activity next(Activity from) {
        settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands what {@code child} finished with back to {@code parent}, which comes to the front again. */
    public static void back(Activity child, Activity parent) {
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        in.callActivityOnPause(parent);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        in.callActivityOnResume(parent);
        settle();
    }

    /** Clicks what with the network off, then turns the network on again. */
    public static void clickOffline(Activity activity, String what) {
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        click(activity, what);
        shadowOf(network).setActiveNetworkInfo(online);
    }

    /** The texts of the visible views, buttons marked as [text]. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String name = view.getId() > 0 ? idName(view) : "";
            if (view instanceof Button || view.isClickable()) {
                out.add("[" + text + "]" + name);
            } else if (text.length() > 0) {
                out.add(text.toString());
            }
        } else if (view.isClickable() && view.getId() > 0) {
            out.add("[" + idName(view) + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static String idName(View view) {
        try {
            return "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * Clicks the visible view with this text or id name; ">" swipes the first pager to its next page;
     * "id=text" types text into the field with that id name; "+ms" lets that many milliseconds pass;
     * "id/n" clicks the n-th child of the view with that id name.
     */
    public static boolean click(Activity activity, String what) {
        return click(activity.getWindow().getDecorView(), what);
    }

    /** The same within one window, such as a dialog's. */
    public static boolean click(View root, String what) {
        if (what.matches("\\+\\d+")) {
            ShadowLooper.idleMainLooper(Long.parseLong(what.substring(1)), java.util.concurrent.TimeUnit.MILLISECONDS);
            settle();
            return true;
        }
        int eq = what.indexOf('=');
        if (eq > 0) {
            View field = find(root, what.substring(0, eq));
            if (field instanceof TextView) {
                ((TextView) field).setText(what.substring(eq + 1));
            }
            return field instanceof TextView;
        }
        int slash = what.lastIndexOf('/');
        if (slash > 0 && what.substring(slash + 1).matches("\\d+")) {
            View group = find(root, what.substring(0, slash));
            int n = Integer.parseInt(what.substring(slash + 1));
            AdapterView<?> list = adapterView(group);
            boolean clicked = list != null ? n < list.getCount() && list.performItemClick(list.getChildAt(n - list.getFirstVisiblePosition()), n, list.getItemIdAtPosition(n))
                    : group instanceof ViewGroup && n < ((ViewGroup) group).getChildCount() && ((ViewGroup) group).getChildAt(n).performClick();
            settle();
            return clicked;
        }
        if (what.equals(">")) {
            ViewPager pager = pager(root);
            if (pager != null) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                settle();
            }
            return pager != null;
        }
        View view = find(root, what);
        if (view == null) {
            return false;
        }
        view.performClick();
        settle();
        return true;
    }

    private static View find(View view, String what) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if ((view instanceof TextView && what.contentEquals(((TextView) view).getText()))
                || (view.getId() > 0 && idName(view).equals("#" + what))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list or grid that this view is or holds, such as the one inside a pull-to-refresh view. */
    private static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AdapterView<?> found = adapterView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager && view.getVisibility() == View.VISIBLE) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = pager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the window into a PNG file. */
    public static void png(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
