/*
 * Checks the screen against the bundled garden: the first render and reopening saved changes,
 * adding and editing plants through the dialog with its validation, deleting from a plant's menu,
 * falling back to an empty garden when the saved state is not JSON, and capping the history at its
 * newest fifty entries.
 */
package com.ixdezo.app;

import static com.ixdezo.app.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensTheBundledGardenThenTheSavedOne() throws Exception {
        MainActivity activity = start();
        // The first text on screen is the garden's location.
        assertEquals("Patio de Aurora", texts(activity).get(0));
        assertTrue(texts(activity).contains("Regar Monstera"));
        assertTrue(texts(activity).contains("Huerto (2 plantas)"));
        // The state is changed and saved directly, and a freshly started activity must show it.
        activity.appState.get().put("location", "Terraza");
        activity.appState.save();
        assertEquals("Terraza", texts(start()).get(0));
    }

    @Test
    public void addsAPlantAndKeepsTheDialogOpenOnABadNumberOrDate() throws Exception {
        MainActivity activity = start();
        tap(activity, "Anadir planta");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // A new plant has empty name and species, so saving starts disabled and the preview shows
        // the generic icon.
        assertFalse(save.isEnabled());
        ImageView preview = dialog().findViewWithTag("preview");
        assertEquals(R.drawable.plant_generic, shadowOf(preview.getDrawable()).getCreatedFromResId());
        input("Especie").setText("Ficus lyrata");
        assertTrue(save.isEnabled());
        // The same bad text fails both kinds of field: it is not digits for an interval and has
        // month 13 as a date; each keeps the dialog open with an error before being fixed.
        for (String label : new String[] {"Podar cada (dias)", "Plantada (aaaa-mm-dd)"}) {
            input(label).setText("2026-13-01");
            confirm();
            assertTrue(dialog.isShowing());
            assertNotNull(input(label).getError());
            input(label).setText(label.startsWith("Podar") ? "30" : "2026-12-01");
        }
        confirm();
        assertFalse(dialog.isShowing());
        // The new plant is expected first in the list, named after its species because the name
        // was left empty.
        JSONObject plant = activity.appState.plants().getJSONObject(0);
        assertEquals("Ficus lyrata", plant.getString("name"));
        assertEquals(30, plant.getInt("pruneEvery"));
        assertTrue(texts(activity).contains("Ficus lyrata - Ficus lyrata"));
    }

    @Test
    public void editsAPlantInPlaceKeepingWhatTheFormDoesNotChange() throws Exception {
        MainActivity activity = start();
        // Item 0 of a plant's menu opens the edit dialog.
        menu(activity, "Tomatera - Solanum lycopersicum - Huerto", 0);
        assertEquals("Tomatera", input("Nombre").getText().toString());
        input("Especie").setText("Tomate cherry");
        confirm();
        // The edited plant keeps its position, id and its last watering date, and no plant is
        // added.
        JSONObject plant = activity.appState.plants().getJSONObject(1);
        assertEquals("plant-tomatera", plant.getString("id"));
        assertEquals("2026-12-10", plant.getString("lastWatered"));
        assertEquals(4, activity.appState.plants().length());
        assertTrue(texts(activity).contains("Tomatera - Tomate cherry - Huerto"));
    }

    @Test
    public void deletesAPlantFromItsMenu() {
        MainActivity activity = start();
        menu(activity, "Echeveria - Echeveria elegans", 1);
        assertNull(activity.appState.plantById("plant-echeveria"));
        assertFalse(texts(activity).contains("Echeveria - Echeveria elegans"));
        assertTrue(texts(activity).get(texts(activity).indexOf("Historial") + 1).endsWith("Eliminada Echeveria."));
    }

    @Test
    public void aSavedStateThatIsNotJsonGivesTheEmptyGarden() {
        Context context = RuntimeEnvironment.getApplication();
        // Unparseable text under the stored "state" key must yield the default garden, located in
        // "Casa" with no plants or projects.
        context.getSharedPreferences("aurora_garden_native", Context.MODE_PRIVATE).edit().putString("state", "{plants: [").commit();
        AppState state = new AppState(context);
        assertEquals("Casa", state.get().optString("location"));
        assertEquals(0, state.plants().length() + state.projects().length());
    }

    @Test
    public void theHistoryKeepsTheNewestFiftyFirst() {
        AppState state = new AppState(RuntimeEnvironment.getApplication());
        // Sixty entries leave fifty: the ten oldest (0 to 9) are dropped, so entry 59 comes first
        // and entry 10 last.
        for (int index = 0; index < 60; index++) state.addLog("Entrada " + index);
        assertEquals(50, state.logs().length());
        assertEquals("Entrada 59", state.logs().optJSONObject(0).optString("text"));
        assertEquals("Entrada 10", state.logs().optJSONObject(49).optString("text"));
    }
}
