package cn.jaldera.vod.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.StringTable;
import app.util2.ConfigManager;

import cn.jaldera.vod.R;
import cn.jaldera.vod.Screens;
import cn.jaldera.vod.ui.browser.BrowserActivity;
import cn.jaldera.vod.ui.start.StartActivity;
import cn.jaldera.vod.ui.user.SignIn;
import cn.jaldera.vod.ui.widget.PayDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.VodServer;

/** The steps the money and promotion tests share: the app's start, sign-in, and looking at the backend. */
public final class PayFlows {
    private PayFlows() {
    }

    /** Starts the app from its launcher until the start config is loaded, then signs in as the seed user. */
    public static void startAndSignIn() {
        startApp();
        SignIn.asMember();
    }

    public static void startApp() {
        Robolectric.buildActivity(StartActivity.class).setup();
        Screens.waitFor(() -> ConfigManager.Companion.getInstance().getStartBean("") != null);
    }

    /** PayActivity as LoginUtils opens it: no extra, and the pay mode left at 0. */
    public static PayActivity openRecharge() {
        StringTable.count = 0;
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        Screens.waitFor(() -> !text(activity, R.id.week_money).isEmpty());
        return activity;
    }

    /** Picks the week package and a pay type; returns the intent that opens the pay page. */
    public static Intent payForWeek(PayActivity activity) {
        activity.findViewById(R.id.week_price).performClick();
        PayDialog dialog = dialog(PayDialog.class);
        dialog.findViewById(R.id.ll_pay_types).findViewWithTag("alipay").performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BrowserActivity.class.getName(), next.intent.getComponent().getClassName());
        return next.intent;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The dialog on top once the main looper has run, waiting until it is of the given type. */
    public static <T extends Dialog> T dialog(Class<T> type) {
        Screens.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Waits for a toast with exactly this text. */
    public static void waitForToast(String text) {
        Screens.waitFor(() -> text.equals(Screens.lastToast()));
    }

    /** The seed user's record as the backend keeps it. */
    public static JsonObject user(VodServer server) {
        for (JsonElement element : server.data.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get("phone").getAsString().equals(SignIn.PHONE)) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError("no seed user");
    }

    public static JsonObject pay(VodServer server) {
        return server.data.getAsJsonObject("pay");
    }

    /** Row POSITION of a list as the list's adapter shows it. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Lets a browser app answer ACTION_VIEW for this address, as on a phone. */
    public static void installBrowser(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, browser);
    }

    /** What the backend answers for a page, as a browser would get it. */
    public static String fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError("the backend stand-in does not serve that page");
        }
    }
}
