/*
 * Tests the online PIN lock against StubServer from TestSupport. With security on, starting
 * MainActivity or SettingsActivity leads through OnlinePinLockScreen to the CustomPinActivity
 * keypad. Server replies fill or clear the user id, token and PIN held in default shared
 * preferences. setUp resets the server before each test so users and sent mails do not carry over,
 * and user() seeds both sides as they are once a PIN has been made. Later tests call the lock
 * library's HTTP response routing, log chunking, fallbacks and progress thread directly.
 */
package org.dalrevan.leafpic;

import static com.github.cyrevia.lollipin.lib.StaticDataUtility.isPinCodeGeneratedKey;
import static com.github.cyrevia.lollipin.lib.StaticDataUtility.isSecurityEnabledKey;
import static com.github.cyrevia.lollipin.lib.StaticDataUtility.userIdKey;
import static com.github.cyrevia.lollipin.lib.StaticDataUtility.userPinKey;
import static com.github.cyrevia.lollipin.lib.StaticDataUtility.userTokenKey;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.cyrevia.lollipin.lib.AsyncProgressDialog;
import com.github.cyrevia.lollipin.lib.AsyncResponseHandlerOk;
import com.github.cyrevia.lollipin.lib.Debug;
import com.github.cyrevia.lollipin.lib.HttpClient;
import com.github.cyrevia.lollipin.lib.RequestParamsUtils;
import com.github.cyrevia.lollipin.lib.Utils;

import gallery.quickpic.lite.art.gallery.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.FormBody;
import okio.Buffer;

import org.dalrevan.leafpic.activities.CustomPinActivity;
import org.dalrevan.leafpic.activities.MainActivity;
import org.dalrevan.leafpic.activities.OnlinePinLockScreen;
import org.dalrevan.leafpic.activities.SettingsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The online PIN lock against the server stand-in, and its helpers. */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * The device id is the key under which StubServer users are added and looked up.
     */
    private final String device = Utils.getDeviceId(RuntimeEnvironment.getApplication());
    private StubServer server;

    @Before
    public void setUp() {
        // reset clears users and sent mails left by earlier tests on the shared server.
        server = TestSupport.server();
        server.reset();
        TestSupport.grantStorage();
    }

    /** A server user with the values the app stores once its PIN is made. */
    private StubServer.User user() {
        // The local values mirror the server user, so the app treats this device as having made
        // its PIN and goes straight to verifying.
        StubServer.User u = server.addUser(device, "me@mail.co", "1234");
        prefs.edit().putInt(userIdKey, u.userId).putString(userTokenKey, u.userToken)
                .putBoolean(isPinCodeGeneratedKey, true).putBoolean(isSecurityEnabledKey, true).commit();
        return u;
    }

    /** Waits for the next started activity, checks its class and starts it. */
    private static <T extends Activity> T next(Class<T> cls) {
        // Starts are read from the application shadow, since they may come from any activity or
        // from a background reply; polling covers starts posted after the server answers.
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws when no view shows the text, so a missing button fails the test at this
        // step.
        return found.get(0);
    }

    private static void type(Activity pad, String digits) {
        // Each digit clicks the keypad button labelled with that digit.
        for (char c : digits.toCharArray())
            find(pad.getWindow().getDecorView(), String.valueOf(c)).performClick();
    }

    private static String step(Activity pad) {
        return ((TextView) pad.findViewById(R.id.pin_code_step)).getText().toString();
    }

    @Test
    public void startAsksServerThenVerifies() {
        StubServer.User u = server.addUser(device, "me@mail.co", "1234");
        // Only the security flag is set locally; the server already knows this device.
        prefs.edit().putBoolean(isSecurityEnabledKey, true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        OnlinePinLockScreen screen = next(OnlinePinLockScreen.class);
        assertEquals("verify", screen.getIntent().getStringExtra("action"));
        // Before asking to verify, the lock screen fetched this device's id, token and PIN from
        // the server and stored them.
        assertEquals(u.userId, prefs.getInt(userIdKey, 0));
        assertEquals(u.userToken, prefs.getString(userTokenKey, null));
        assertEquals("1234", prefs.getString(userPinKey, null));
    }

    @Test
    public void generatesPinAfterEmail() {
        prefs.edit().putBoolean(isSecurityEnabledKey, true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        next(OnlinePinLockScreen.class);
        // With no server user, the lock screen first shows an email dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText email = dialog.findViewById(R.id.edEmailId);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter your Email-id.!", ShadowToast.getTextOfLatestToast());
        // An address without a domain suffix is rejected as invalid.
        email.setText("me@mail");
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter valid Email-id.!", ShadowToast.getTextOfLatestToast());
        email.setText("me@mail.co");
        dialog.findViewById(R.id.btnSubmit).performClick();
        CustomPinActivity pad = next(CustomPinActivity.class);
        // PINs are 4 digits, so this is 1234 followed by a confirmation of 9999 that does not
        // match.
        type(pad, "12349999");
        assertEquals(pad.getString(R.string.pin_mismatch), ShadowToast.getTextOfLatestToast());
        // The entry and confirmation match, so the server stores 2468, and the app keeps the
        // returned id and token and marks the PIN as made.
        type(pad, "24682468");
        TestSupport.waitFor(pad::isFinishing);
        StubServer.User u = server.user(device);
        assertEquals("me@mail.co", u.email);
        assertEquals("2468", u.pin);
        assertEquals(u.userId, prefs.getInt(userIdKey, 0));
        assertEquals(u.userToken, prefs.getString(userTokenKey, null));
        assertTrue(prefs.getBoolean(isPinCodeGeneratedKey, false));
    }

    @Test
    public void verifiesPinAtStart() {
        user();
        Robolectric.buildActivity(MainActivity.class).setup();
        next(OnlinePinLockScreen.class);
        CustomPinActivity pad = next(CustomPinActivity.class);
        // A wrong PIN shows a toast once the server answers and leaves the pad open.
        type(pad, "0000");
        TestSupport.waitFor(() -> "Wrong PIN".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pad.isFinishing());
        type(pad, "1234");
        TestSupport.waitFor(pad::isFinishing);
    }

    @Test
    public void changesPinFromSettings() {
        StubServer.User u = user();
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.flChangePassword).performClick();
        next(OnlinePinLockScreen.class);
        CustomPinActivity pad = next(CustomPinActivity.class);
        // The old PIN comes first; the step label then asks for a new PIN, typed twice as 5555.
        type(pad, "1234");
        TestSupport.waitFor(() -> step(pad).equals("Enter a new PIN"));
        type(pad, "55555555");
        TestSupport.waitFor(pad::isFinishing);
        assertEquals("5555", u.pin);
        assertEquals("5555", prefs.getString(userPinKey, null));
    }

    @Test
    public void forgotPinIsMailed() throws Exception {
        user();
        // Type 4 is the value the lock screen passes when it asks to unlock, as the timeout test
        // below asserts.
        CustomPinActivity pad = Robolectric.buildActivity(CustomPinActivity.class, new Intent().putExtra("type", 4)).setup().get();
        pad.findViewById(R.id.pin_code_forgot).performClick();
        find(ShadowDialog.getLatestDialog(), "Send").performClick();
        TestSupport.waitFor(() -> "Your PIN was sent to me@mail.co".equals(ShadowToast.getTextOfLatestToast()));
        // The server records each mail sent; element 1 holds the text.
        assertEquals("Your PIN is 1234", server.sentMails.get(0)[1]);

        String url = System.getProperty("api.base.url");
        // The base URL comes from this system property, so the next request goes to a server that
        // answers 200 with HTML.
        System.setProperty("api.base.url", TestSupport.serve(200, "<html>error</html>"));
        try {
            pad.findViewById(R.id.pin_code_forgot).performClick();
            find(ShadowDialog.getLatestDialog(), "Send").performClick();
            // The reply that is not JSON gets logged under forgotPin; the sleep and idle let any
            // posted result run before checking that the pad stays open.
            TestSupport.waitFor(() -> ShadowLog.getLogsForTag("forgotPin").stream().anyMatch(l -> l.msg.equals("<html>error</html>")));
            Thread.sleep(200);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(pad.isFinishing());
        } finally {
            // Restored in finally so later tests reach StubServer again.
            System.setProperty("api.base.url", url);
        }
    }

    @Test
    public void securitySwitchGoesThroughServer() {
        StubServer.User u = user();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.flSecurity).performClick();
        // Turning security off goes through the server: the local flag, the server's lockOn and
        // the change-PIN row all follow.
        TestSupport.waitFor(() -> !prefs.getBoolean(isSecurityEnabledKey, true));
        assertFalse(u.lockOn);
        assertEquals(View.GONE, settings.findViewById(R.id.flChangePassword).getVisibility());
    }

    @Test
    public void securitySwitchWithoutUserIsLocal() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no stored user nothing is sent; the flag turns on locally and settings finishes.
        settings.findViewById(R.id.flSecurity).performClick();
        assertTrue(prefs.getBoolean(isSecurityEnabledKey, false));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void offlineShowsNoInternetDialogs() {
        // No active network makes the app show its no-internet dialogs instead of calling the
        // server.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        prefs.edit().putBoolean(isSecurityEnabledKey, true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Cancel on the dialog finishes MainActivity.
        find(ShadowDialog.getLatestDialog(), "Cancel").performClick();
        TestSupport.waitFor(main::isFinishing);
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.flSecurity).performClick();
        assertTrue(find(ShadowDialog.getLatestDialog(), "No Internet connection").isShown());
    }

    @Test
    public void lockComesBackAfterTimeoutAndBackLeaves() {
        user();
        ActivityController<OnlinePinLockScreen> screen = Robolectric.buildActivity(OnlinePinLockScreen.class).setup();
        // A lock screen started with type 4 stays open.
        assertFalse(Robolectric.buildActivity(OnlinePinLockScreen.class, new Intent().putExtra("type", 4)).setup().get().isFinishing());
        // An immediate pause and resume starts nothing.
        screen.pause().resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        screen.pause();
        // After 11 seconds paused, resume asks for the PIN again with type 4.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        screen.resume();
        CustomPinActivity pad = next(CustomPinActivity.class);
        assertEquals(4, pad.getIntent().getIntExtra("type", -1));
        pad.onBackPressed();
        assertTrue(pad.isFinishing());
    }

    @Test
    public void responsesAreRoutedByStatus() throws Exception {
        // These credentials are unknown to the freshly reset server, so verify_pin answers
        // unauthorised.
        prefs.edit().putInt(userIdKey, 7).putString(userTokenKey, "t").commit();
        List<String> log = new CopyOnWriteArrayList<>();
        AsyncResponseHandlerOk handler = new AsyncResponseHandlerOk(Robolectric.buildActivity(Activity.class).get()) {
            public void onBegin() {
                log.add("begin");
            }

            public void onSuccess(String response) {
                log.add("ok " + response);
            }

            public void onError(Throwable error, String content) {
                log.add("error " + content);
            }
        };
        FormBody.Builder form = RequestParamsUtils.createFormBuilder(null).add("user_id", "7").add("user_token", "t");
        Call call = HttpClient.createCall(null, form.build(), server.apiUrl() + "verify_pin");
        Buffer body = new Buffer();
        call.request().body().writeTo(body);
        // The form is sent by POST, with fields encoded in the order they were added.
        assertEquals("POST user_id=7&user_token=t", call.request().method() + " " + body.readUtf8());
        call.enqueue(handler);
        // The handler gets begin then error, and the unauthorised reply also removes the stored
        // user id.
        TestSupport.waitFor(() -> !prefs.contains(userIdKey) && log.size() == 2);
        assertEquals("error {\"status_code\":0,\"msg\":\"Unauthorised: user token does not match\"}", log.get(1));
        // Each row holds a URL and the two expected handler calls: a known endpoint succeeds, an
        // unknown one errors with a JSON message, and a 401 with an empty body errors with empty
        // content.
        String[][] cases = {{server.apiUrl() + "check_pin_status", "begin", "ok {\"status\":0}"},
                {server.apiUrl() + "nope", "begin", "error {\"status_code\":0,\"msg\":\"No such endpoint: nope\"}"},
                {TestSupport.serve(401, ""), "begin", "error "}};
        for (String[] c : cases) {
            log.clear();
            HttpClient.createCall(null, form.build(), c[0]).enqueue(handler);
            TestSupport.waitFor(() -> log.size() == 2);
            assertEquals(Arrays.asList(c[1], c[2]), log);
        }
        log.clear();
        // When the connection fails, onBegin is not called: only one error entry arrives, carrying
        // the exception message.
        HttpClient.createCall(null, form.build(), "http://127.0.0.1:1/").enqueue(handler);
        TestSupport.waitFor(() -> log.size() == 1);
        assertTrue(log.get(0).startsWith("error Failed to connect"));
    }

    @Test
    public void debugChunksUtilsFallBackAndProgressThreadEnds() throws Exception {
        // 9000 x's, a blank line, then b: lines over 4000 characters are cut into 4000-character
        // pieces, so the lengths are 4000, 4000, 1000, 0 for the empty line and 1 for b, logged
        // under the tag unknown when the tag is null.
        Debug.log(null, new String(new char[9000]).replace('\0', 'x') + "\n\nb");
        assertEquals(Arrays.asList(4000, 4000, 1000, 0, 1), ShadowLog.getLogsForTag("unknown").stream()
                .map(l -> l.msg.length()).collect(Collectors.toList()));
        // A ContextWrapper with a null base makes the system lookups fail, and the helpers return
        // 480, 800 and a fixed text instead of throwing.
        ContextWrapper broken = new ContextWrapper(null);
        assertEquals(480, Utils.getScreenWidth(broken));
        assertEquals(800, Utils.getScreenHeight(broken));
        assertEquals("No DeviceId", Utils.getDeviceId(broken));

        // showUnlessShowing returns a thread that shows the dialog; after dismiss, the thread must
        // end, which the 5 second join checks.
        AsyncProgressDialog progress = AsyncProgressDialog.showUnlessShowing(Robolectric.buildActivity(Activity.class).setup().get(), null, "");
        TestSupport.waitFor(progress::isDialogShowing);
        progress.dismiss();
        progress.join(5000);
        assertFalse(progress.isAlive());
    }
}
