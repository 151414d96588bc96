/*
 * Robolectric tests that drive SettingsActivity through its views and dialogs, and check the
 * results in preferences, intents, locale and later activities. The helpers build a fully set up
 * activity, click a view and then idle the main looper, read a TextView's text, read the stored
 * language, and answer the latest password dialog. Tests that also start MainActivity or
 * SplashScreen first call TestSupport.server() and TestSupport.grantStorage(), so the URL
 * properties point at the shared local server and storage access is granted before setup.
 */
package org.dalrevan.leafpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import gallery.quickpic.lite.art.gallery.R;

import java.time.Duration;

import org.dalrevan.leafpic.activities.MainActivity;
import org.dalrevan.leafpic.activities.SecurityActivity;
import org.dalrevan.leafpic.activities.SettingsActivity;
import org.dalrevan.leafpic.activities.SplashScreen;
import org.dalrevan.leafpic.util.Security;
import org.dalrevan.leafpic.util.preferences.Prefs;
import org.dalrevan.leafpic.util.preferences.SharedPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity open() {
        // setup() runs the activity through create, start and resume, so each call returns a new,
        // visible SettingsActivity.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs any work the click posted to the main thread, so callers can
        // assert on its effects straight away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String language(Activity activity) {
        // Reads the LANGUAGE entry of the AD_PREFERENCES file, the same file and key that
        // SplashScreenTest writes before launch.
        return SharedPreference.getValue(activity, "AD_PREFERENCES", "LANGUAGE");
    }

    private static void answerPassword(String password) {
        // Assumes the latest dialog is the support-library AlertDialog holding an etPassword
        // field; it enters the text, presses the positive button and idles so the check and any
        // toast or start can finish.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSwitchAndItsRowFlipTheSameIcon() {
        SettingsActivity settings = open();
        // Each pair is a switch icon followed by its row. Clicking the icon must show switch_open,
        // so every switch starts closed. Clicking the row must then show switch_close on the same
        // icon, so both views toggle one shared state.
        int[][] pairs = {{R.id.ivBrightness, R.id.flHighBrightness}, {R.id.ivForceUseOfAccelerometer, R.id.ForceUseAccelerometer}, {R.id.ivIncludeVideo, R.id.flIncludeVideo}};
        for (int[] pair : pairs) {
            ImageView icon = (ImageView) settings.findViewById(pair[0]);
            click(settings, pair[0]);
            // getCreatedFromResId tells which drawable resource the icon now shows.
            assertEquals(R.drawable.switch_open, shadowOf(icon.getDrawable()).getCreatedFromResId());
            click(settings, pair[1]);
            assertEquals(R.drawable.switch_close, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void drawerLanguageItemOpensThePickerWhichStoresAndAppliesTheChoice() {
        // MainActivity needs the URL properties set and storage granted before setup.
        TestSupport.server();
        TestSupport.grantStorage();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer item 1011 starts SettingsActivity. It is built from that started intent, so any
        // extras it carries reach it.
        main.onItemSelected(1011);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Runs posted and delayed main-thread work up to 200 ms, after which the language picker
        // dialog is expected to be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvSpinner);
        // Clicks row 1 of the picker's lvSpinner list; the assertions below show that this row is
        // ESPAÑOL.
        list.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        SettingsActivity recreated = controller.get();
        // The choice has to appear in four places: the stored value, the resource locale ("es"),
        // the row label and the translated title.
        assertEquals("ESPAÑOL", language(recreated));
        assertEquals("es", recreated.getResources().getConfiguration().locale.getLanguage());
        assertEquals("ESPAÑOL", text(recreated, R.id.tvLanguageType));
        assertEquals("Ajustes", text(recreated, R.id.tvTitle));
        // A MainActivity built afterwards shows "Idioma" in view 1011, so the new locale also
        // reaches activities created later.
        assertEquals("Idioma", text(Robolectric.buildActivity(MainActivity.class).setup().get(), 1011));
        // After a choice is made, the picker is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Reopening the picker and pressing dialogClear empties the label, but the stored language
        // stays ESPAÑOL.
        click(recreated, R.id.flLanguage);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogClear).performClick();
        assertEquals("", text(recreated, R.id.tvLanguageType));
        assertEquals("ESPAÑOL", language(recreated));
    }

    @Test
    public void shareAndFeedbackRowsSendTheirIntents() {
        SettingsActivity settings = open();
        click(settings, R.id.flShareGallery);
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with "?id=" followed by this app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + settings.getPackageName()));

        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.google.android.gm";
        gmail.activityInfo.name = "com.google.android.gm.ComposeActivity";
        // Registers an app at com.google.android.gm that resolves ACTION_SEND with type text/html.
        // The feedback row is then expected to target that component directly rather than a
        // chooser.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), gmail);
        click(settings, R.id.flFeedback);
        Intent mail = shadowOf(settings).getNextStartedActivity();
        // The single recipient is the mail_feedback_email string.
        assertArrayEquals(new String[]{settings.getString(R.string.mail_feedback_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("com.google.android.gm.ComposeActivity", mail.getComponent().getClassName());
    }

    @Test
    public void chosenColumnsShowOnReturnAndSurviveTheNextSplash() {
        TestSupport.server();
        TestSupport.grantStorage();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Stores 5 folder columns, yet the launcher start below reads back 3. The second splash at
        // the end, after the settings dialog, keeps 5, and the test checks that difference.
        Prefs.setFolderColumns(5);
        Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        assertEquals(3, Prefs.getFolderColumns());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer item 1006 starts SettingsActivity. Its intent is kept as toSettings so the result
        // can be delivered for that same request.
        main.onItemSelected(1006);
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
        click(settings, R.id.ll_n_columns);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.npFolderColumns)).setValue(5);
        ((NumberPicker) dialog.findViewById(R.id.npMediaColumns)).setValue(4);
        // The positive button saves 5 folder columns and 4 media columns.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delivering RESULT_OK for the settings request makes MainActivity refresh. Its grid, the
        // first child of R.id.content, must then span 5 columns.
        shadowOf(main).receiveResult(toSettings, Activity.RESULT_OK, null);
        RecyclerView grid = (RecyclerView) ((ViewGroup) main.findViewById(R.id.content)).getChildAt(0);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // A later launcher start keeps both saved values, unlike the first start in this test.
        Robolectric.buildActivity(SplashScreen.class, launcher).setup();
        assertEquals(5, Prefs.getFolderColumns());
        assertEquals(4, Prefs.getMediaColumns());
    }

    @Test
    public void hiddenAlbumsPasswordIsSetWithConfirmationThenAsked() {
        SettingsActivity settings = open();
        click(settings, R.id.ll_security);
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) security.findViewById(R.id.etPassword)).setText("1234");
        ((EditText) security.findViewById(R.id.etPasswordConfirm)).setText("1243");
        click(security, R.id.btnSetPassword);
        assertFalse(Security.isPasswordSet());
        ((EditText) security.findViewById(R.id.etPasswordConfirm)).setText("1234");
        click(security, R.id.btnSetPassword);
        assertTrue(Security.isPasswordEnabled());
        // The swProtectHidden switch turns protection off, but the password stays set.
        click(security, R.id.swProtectHidden);
        assertFalse(Security.isPasswordEnabled());

        // Even with protection off, the security row asks for the password: a wrong one shows the
        // wrong_password toast and starts nothing.
        click(settings, R.id.ll_security);
        answerPassword("0000");
        assertEquals(settings.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
        click(settings, R.id.ll_security);
        // The correct password lets the row open SecurityActivity.
        answerPassword("1234");
        assertEquals(SecurityActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
