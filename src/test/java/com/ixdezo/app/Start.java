package com.ixdezo.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs MainActivity in its host here, Robolectric, as Android starts it, and
 * prints what the screen shows, top to bottom. README: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String text : Screen.texts(activity.getWindow().getDecorView())) System.out.println(text);
    }
}
