package com.ixdezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static List<String> screen(MainActivity activity) {
        return Screen.texts(activity.findViewById(R.id.root));
    }

    static View dialogView() {
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }

    static void menu(MainActivity activity, String row, int item) {
        Screen.tap(activity.findViewById(R.id.root), row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest small dialog's field and taps its first button. */
    static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheBundledGardenThenTheSavedOne() throws Exception {
        MainActivity activity = start();
        List<String> texts = screen(activity);
        assertEquals("Patio de Aurora", texts.get(0));
        assertTrue(texts.contains("Regar Monstera"));
        assertTrue(texts.contains("Huerto (2 plantas)"));
        activity.appState.get().put("location", "Terraza");
        activity.appState.save();
        assertEquals("Terraza", screen(start()).get(0));
    }

    @Test
    public void addsAPlantAndKeepsTheDialogOpenOnABadNumberOrDate() throws Exception {
        MainActivity activity = start();
        Screen.tap(activity.findViewById(R.id.root), "Anadir planta");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Button save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(save.isEnabled());
        ImageView preview = dialogView().findViewWithTag("preview");
        assertEquals(R.drawable.plant_generic, shadowOf(preview.getDrawable()).getCreatedFromResId());
        Screen.input(dialogView(), "Especie").setText("Ficus lyrata");
        assertTrue(save.isEnabled());
        Screen.input(dialogView(), "Podar cada (dias)").setText("dos");
        save.performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(Screen.input(dialogView(), "Podar cada (dias)").getError());
        Screen.input(dialogView(), "Podar cada (dias)").setText("30");
        Screen.input(dialogView(), "Plantada (aaaa-mm-dd)").setText("2026-13-01");
        save.performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(Screen.input(dialogView(), "Plantada (aaaa-mm-dd)").getError());
        Screen.input(dialogView(), "Plantada (aaaa-mm-dd)").setText("2026-12-01");
        save.performClick();
        assertFalse(dialog.isShowing());
        JSONObject plant = activity.appState.plants().getJSONObject(0);
        assertEquals("Ficus lyrata", plant.getString("name"));
        assertEquals(30, plant.getInt("pruneEvery"));
        assertEquals("generic", plant.getString("icon"));
        assertTrue(screen(activity).contains("Ficus lyrata - Ficus lyrata"));
    }

    @Test
    public void editsAPlantInPlaceKeepingWhatTheFormDoesNotChange() throws Exception {
        MainActivity activity = start();
        menu(activity, "Tomatera - Solanum lycopersicum - Huerto", 0);
        assertEquals("Tomatera", Screen.input(dialogView(), "Nombre").getText().toString());
        Screen.input(dialogView(), "Especie").setText("Tomate cherry");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        JSONObject plant = activity.appState.plants().getJSONObject(1);
        assertEquals("plant-tomatera", plant.getString("id"));
        assertEquals("Tomate cherry", plant.getString("species"));
        assertEquals("project-huerto", plant.getString("projectId"));
        assertEquals("2026-12-10", plant.getString("lastWatered"));
        assertEquals(4, activity.appState.plants().length());
        assertTrue(screen(activity).contains("Tomatera - Tomate cherry - Huerto"));
    }

    @Test
    public void deletesAPlantFromItsMenu() {
        MainActivity activity = start();
        menu(activity, "Echeveria - Echeveria elegans", 1);
        assertNull(activity.appState.plantById("plant-echeveria"));
        assertFalse(screen(activity).contains("Echeveria - Echeveria elegans"));
        assertTrue(screen(activity).get(screen(activity).indexOf("Historial") + 1).endsWith("Eliminada Echeveria."));
    }
}
