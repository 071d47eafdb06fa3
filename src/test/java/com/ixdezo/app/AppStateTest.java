package com.ixdezo.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStateTest {

    @Test
    public void aSavedStateThatIsNotJsonGivesTheEmptyGarden() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("aurora_garden_native", Context.MODE_PRIVATE).edit().putString("state", "{plants: [").commit();
        AppState state = new AppState(context);
        assertEquals("Casa", state.get().optString("location"));
        assertEquals(0, state.plants().length());
        assertEquals(0, state.projects().length());
    }

    @Test
    public void theHistoryKeepsTheNewestFiftyFirst() {
        AppState state = new AppState(RuntimeEnvironment.getApplication());
        for (int index = 0; index < 60; index++) state.addLog("Entrada " + index);
        assertEquals(50, state.logs().length());
        assertEquals("Entrada 59", state.logs().optJSONObject(0).optString("text"));
        assertEquals("Entrada 10", state.logs().optJSONObject(49).optString("text"));
    }
}
