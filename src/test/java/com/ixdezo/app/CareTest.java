/*
 * Checks the care flow on the bundled garden, where Monstera's watering is due when the screen
 * opens: marking a task done from the list and from a plant's menu, snoozing one, watering every
 * due plant at once, and the due rule in isDue on its own. Dates are compared as yyyy-mm-dd text,
 * the form the app stores.
 */
package com.ixdezo.app;

import static com.ixdezo.app.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CareTest {
    /**
     * Taken once per test instance, in the same text form the state stores.
     */
    private final String today = LocalDate.now().toString();

    @Test
    public void recordsCareFromTheTaskAndFromThePlantMenu() {
        MainActivity activity = start();
        // The first "Hecho" belongs to the first due task, which the assertions expect to be
        // Monstera's watering.
        tap(activity, "Hecho");
        assertEquals(today, activity.appState.plantById("plant-monstera").optString("lastWatered"));
        assertFalse(texts(activity).contains("Regar Monstera"));
        // Menu item 5 is the fourth care action (5 minus 2 gives 3), so this repots.
        menu(activity, "Echeveria - Echeveria elegans", 5);
        assertEquals(today, activity.appState.plantById("plant-echeveria").optString("lastRepotted"));
        assertTrue(texts(activity).contains(today + "  Trasplante revisado: Echeveria."));
    }

    @Test
    public void snoozesATaskUntilTomorrow() {
        MainActivity activity = start();
        tap(activity, "Manana");
        assertFalse(texts(activity).contains("Regar Monstera"));
        // A snooze stores tomorrow under "plant id:action".
        assertEquals(LocalDate.now().plusDays(1).toString(), activity.appState.get().optJSONObject("snoozes").optString("plant-monstera:water"));
    }

    @Test
    public void watersEveryDuePlantAtOnce() {
        MainActivity activity = start();
        // A capital after "Regar " matches plant rows such as "Regar Monstera" but not "Regar
        // todas".
        long due = texts(activity).stream().filter(text -> text.matches("Regar [A-Z].*")).count();
        tap(activity, "Regar todas");
        assertEquals(today, activity.appState.plantById("plant-albahaca").optString("lastWatered"));
        assertFalse(texts(activity).contains("Regar todas"));
        // The log line must carry the same count of plants that were due.
        assertTrue(texts(activity).contains(today + "  Riego registrado en " + due + " plantas."));
    }

    @Test
    public void theDueRule() throws Exception {
        // Interval 3 with the last watering three days back is due that day but not a day earlier;
        // an interval of 0 is never due; an empty date is due at any day; a snooze for the next
        // day blocks, one for the same day does not.
        LocalDate day = LocalDate.of(2026, 6, 10);
        JSONObject plant = new JSONObject().put("id", "p").put("waterEvery", 3).put("lastWatered", "2026-06-07").put("pruneEvery", 0);
        JSONObject snoozes = new JSONObject();
        assertTrue(MainActivity.isDue(plant, 0, snoozes, day));
        assertFalse(MainActivity.isDue(plant, 0, snoozes, day.minusDays(1)));
        assertFalse(MainActivity.isDue(plant, 2, snoozes, day));
        plant.put("lastWatered", "");
        assertTrue(MainActivity.isDue(plant, 0, snoozes, day.minusDays(100)));
        snoozes.put("p:water", "2026-06-11");
        assertFalse(MainActivity.isDue(plant, 0, snoozes, day));
        snoozes.put("p:water", "2026-06-10");
        assertTrue(MainActivity.isDue(plant, 0, snoozes, day));

        // Marking an action done must remove that action's pending snooze.
        AppState state = start().appState;
        state.snooze("plant-monstera", "water");
        state.markAction("plant-monstera", "water");
        assertFalse(state.get().optJSONObject("snoozes").has("plant-monstera:water"));
    }
}
