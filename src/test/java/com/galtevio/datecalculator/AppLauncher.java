package com.galtevio.datecalculator;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (see README): launches the manifest's launcher activity in Robolectric, lets it
 * hand over, then prints the screen in front and writes a picture of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // AppDriver.start returns the screen left in front after the launcher hands over, so the
        // class printed below can differ from the manifest's launcher activity.
        Activity activity = AppDriver.start();
        // Relative path, so the picture lands under the working directory the tests run in.
        File png = new File("target/screens/start.png");
        AppDriver.screenshot(activity, png);
        System.out.println("== activity: " + activity.getClass().getName());
        System.out.println("== title: " + activity.getTitle());
        System.out.println("== screen:");
        System.out.print(AppDriver.screenText(activity.getWindow().getDecorView()));
        System.out.println("== picture: " + png.getAbsolutePath());
    }
}
