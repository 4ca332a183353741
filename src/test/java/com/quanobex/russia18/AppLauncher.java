package com.quanobex.russia18;

import com.quanobex.russia18.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher activity against the stubs/ backend, prints what the
 * screen shows and draws it into target/screens/start.png. Run with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        // setup runs create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the stubs/ backend three seconds of looper time to answer before the screen is
        // read.
        idle(3000);
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = screenshot(activity, "start");
        System.out.println("screen: " + png.getAbsolutePath());
        // Shows which devices the app registered with the stub server during start.
        System.out.println("devices registered on the server: " + server.devices().keySet());
    }
}
