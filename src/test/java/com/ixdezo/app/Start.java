package com.ixdezo.app;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs MainActivity in its host here, Robolectric, as Android starts it, and
 * prints what the screen shows, top to bottom. README: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        for (String text : Screen.texts(Screen.start().getWindow().getDecorView())) System.out.println(text);
    }
}
