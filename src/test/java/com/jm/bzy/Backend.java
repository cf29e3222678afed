package com.jm.bzy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.shadows.ShadowDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jm.bzy.server.BackendServer;
import com.jm.bzy.utils.SharedPrefsUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

/** Starts the backend stand-in once, points the app's URLs at it and trusts its certificate, and waits for answers. */
public class Backend {

    /**
     * Gives each new user a distinct qq_keyid: test1, test2 and so on.
     */
    private static final AtomicInteger users = new AtomicInteger();
    static BackendServer server;

    /**
     * Synchronized with a null check, so concurrent callers start only one server and set the
     * properties once.
     */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = new BackendServer();
            // The app's URLs stay as written. JVM proxy properties send http to the server port
            // and https to its tunnel port.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.getTunnelPort()));
            // HttpsURLConnection then accepts the certificate from the server's SSL context.
            HttpsURLConnection.setDefaultSSLSocketFactory(server.getSslContext().getSocketFactory());
        }
    }

    /** Idles the main looper until the condition holds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // This makes at most 300 rounds of 20 ms looper time plus 20 ms sleep, about 6 s of real
        // time, before failing.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The sleep gives background request threads time to deliver before the looper is
            // idled again.
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** The message of the MaterialDialog shown last. */
    public static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Returns "" when no dialog was shown, so callers can compare text without a null check.
        return dialog == null ? "" : dialog.getContentView().getText().toString();
    }

    /** Posts a form to the backend stand-in as the app would. */
    public static JsonObject post(String action, String form) throws Exception {
        // action is the part after "g=app&", e.g. "m=public&a=login". The host matches the app's,
        // so it goes through the proxy.
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example/apps.php?g=app&" + action).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Signs a new user in and saves uid and secret where the app keeps them; answers "uid=..&secret=..". */
    public static String newUser(Context context) throws Exception {
        start();
        JsonObject user = post("m=public&a=login", "qq_keyid=test" + users.incrementAndGet() + "&username=t&type=0");
        SharedPrefsUtil.putString(context, "uid", user.get("uid").getAsString());
        SharedPrefsUtil.putString(context, "secret", user.get("secret").getAsString());
        // The returned fragment can be appended to later forms that need a signed-in user.
        return "uid=" + user.get("uid").getAsString() + "&secret=" + user.get("secret").getAsString();
    }
}
