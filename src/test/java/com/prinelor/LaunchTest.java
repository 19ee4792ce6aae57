/*
 * Robolectric tests that follow the app from its launcher entry to MainActivity. The shared launch
 * helper resolves the one launcher activity declared for this package and starts it. It then
 * repeatedly advances the main looper clock and starts whatever screen the current one asked for.
 * It stops at MainActivity or after five hops. Native graphics mode makes drawing the decor view
 * produce real pixels for the PNG.
 */
package com.prinelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The app's start in its host: resolves the launcher activity from the manifest, starts it, lets
 * the splash wait pass, follows each started screen to the main screen, prints it and writes
 * target/main-screen.png. It also tests the launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherReachesMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // splash must store what billing answers (unpaid), whatever was stored before
        Constant.setPurchased(context, true);
        Activity screen = launch(context);
        System.out.println("Reached screen: " + screen.getClass().getName());
        assertEquals(MainActivity.class, screen.getClass());
        // Storing true before launch means a false here can only come from a write made during the
        // launch.
        assertFalse(Constant.isPurchased(screen));

        View root = screen.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on the decor view having
        // been laid out by setup() and by the looper idling in launch.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so a target directory must
        // already exist there or FileOutputStream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void relaunchInTheSameProcessReachesMainScreenAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both launches share one process, so static fields set during the first run keep their
        // values into the second.
        launch(context).onBackPressed();
        assertEquals(MainActivity.class, launch(context).getClass());
    }

    private static Activity launch(Context context) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one activity must answer MAIN/LAUNCHER in this package; zero or several fails
        // here.
        assertEquals(1, found.size());
        Activity screen = start(Class.forName(found.get(0).activityInfo.name), launch);
        // After five hops that miss MainActivity the loop ends anyway, and the caller's class
        // assertion fails instead.
        for (int step = 0; step < 5 && !(screen instanceof MainActivity); step++) {
            // The looper clock is paused, so delayed posts such as a splash timer run only when
            // the clock is advanced; nine seconds covers delays up to that length.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Null means the current screen started nothing within the nine seconds.
            assertNotNull("no screen started after " + screen.getLocalClassName(), next);
            screen = start(Class.forName(next.getComponent().getClassName()), next);
        }
        // Two more seconds let delayed work posted by the final screen run before the caller
        // inspects it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Class<?> type, Intent intent) {
        // The class comes from a name at runtime, hence the unchecked cast; setup() drives the
        // activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
    }
}
