/*
 * Starts the app the way a user would, following each activity start from SplashScreen until
 * MainActivity is showing, then prints its visible texts and saves a PNG of its window. Pictures
 * from the pictures property are copied into emulated external storage first, so the gallery has
 * content to show. NATIVE graphics mode lets drawing produce real pixels for the screenshot.
 */
package org.dalrevan.leafpic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.dalrevan.leafpic.activities.MainActivity;
import org.dalrevan.leafpic.activities.SplashScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app as a user would, with Robolectric as its host.
 * -Dpictures=DIR copies a folder of pictures into the emulated storage first; -Dscreenshot=FILE
 * names the PNG (default target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Prints the two URLs the app was pointed at, which also starts the shared server and sets
        // the URL properties.
        System.out.println("server stand-in: " + TestSupport.server().apiUrl() + " and " + TestSupport.server().versionUrl());
        String pictures = System.getProperty("pictures", "");
        if (!pictures.isEmpty()) {
            Path from = Paths.get(pictures);
            Path to = new File(Environment.getExternalStorageDirectory(), from.getFileName().toString()).toPath();
            try (Stream<Path> files = Files.walk(from)) {
                // Files.walk yields the source folder itself first, whose relative path is empty,
                // so the target folder is created before any file is copied into it.
                for (Path p : (Iterable<Path>) files::iterator)
                    Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        TestSupport.grantStorage();
        Activity activity = Robolectric.buildActivity(SplashScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Each started intent must name a component, since its class is loaded by name and built
        // with that intent, until a MainActivity is reached.
        while (!(activity instanceof MainActivity)) {
            System.out.println("showing " + activity.getClass().getSimpleName());
            Activity current = activity;
            TestSupport.waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            Intent next = shadowOf(current).getNextStartedActivity();
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // About a second of idling in 20 ms steps gives background loading time to post its
        // results to the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("showing MainActivity; texts on the screen:");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap matches the decor view's laid-out size, and the whole window is drawn into
        // it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png);
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Prints non-empty TextView texts depth-first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
