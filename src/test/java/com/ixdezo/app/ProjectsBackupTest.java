/*
 * Checks projects and backups through the screen: creating, renaming and deleting a project, where
 * deletion is refused while plants belong to it, and exporting the garden as shared text then
 * restoring it, with rejected backups leaving the garden unchanged.
 */
package com.ixdezo.app;

import static com.ixdezo.app.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectsBackupTest {

    @Test
    public void createsAndRenamesAProject() {
        MainActivity activity = start();
        tap(activity, "Nuevo proyecto");
        // A single space trims to nothing, so the toast appears and the project count stays at
        // two.
        answer(" ");
        assertEquals("El proyecto necesita un nombre.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.appState.projects().length());
        tap(activity, "Nuevo proyecto");
        answer("Terraza");
        // The new project is expected first; its id is kept to check that the rename keeps it.
        String id = activity.appState.projects().optJSONObject(0).optString("id");
        menu(activity, "Terraza (0 plantas)", 0);
        answer("Balcon");
        assertEquals("Balcon", activity.appState.projectById(id).optString("name"));
        assertTrue(texts(activity).contains("Balcon (0 plantas)"));
    }

    @Test
    public void deletesAProjectOnlyWhenItHasNoPlants() {
        MainActivity activity = start();
        // Item 1 deletes; Salon still holds one plant, so the toast appears and the row stays.
        menu(activity, "Salon (1 planta)", 1);
        assertEquals("El proyecto Salon todavia tiene plantas.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(activity).contains("Salon (1 planta)"));
        activity.appState.deletePlant("plant-monstera");
        // The state is changed outside the screen, so the test redraws before using the menu
        // again.
        activity.render();
        menu(activity, "Salon (0 plantas)", 1);
        assertNull(activity.appState.projectById("project-salon"));
        assertTrue(texts(activity).contains(activity.appState.logs().optJSONObject(0).optString("date") + "  Eliminado el proyecto Salon."));
    }

    @Test
    public void exportsABackupAndRestoresIt() {
        MainActivity activity = start();
        tap(activity, "Exportar copia");
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        activity.appState.deletePlant("plant-tomatera");
        // Text that is not JSON and JSON with only a plants list are both rejected, and the plant
        // deleted beforehand stays deleted.
        for (String text : new String[] {"no es json", "{\"plants\": []}"}) {
            tap(activity, "Restaurar copia");
            answer(text);
            assertEquals("Esa copia no es valida; el jardin no ha cambiado.", ShadowToast.getTextOfLatestToast());
            assertNull(activity.appState.plantById("plant-tomatera"));
        }
        tap(activity, "Restaurar copia");
        // Restoring the exported text brings the deleted plant back.
        answer(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(texts(activity).contains("Tomatera - Solanum lycopersicum - Huerto"));
    }

    @Test
    public void aRestoreFillsTheMissingCollections() throws Exception {
        AppState state = start().appState;
        // Plants and projects are enough for a restore; location, snoozes and a log entry are
        // filled in.
        assertTrue(state.restore(new JSONObject("{\"plants\": [], \"projects\": []}")));
        assertEquals("Casa", state.get().optString("location"));
        assertTrue(state.get().has("snoozes"));
        assertEquals("Datos restaurados desde un backup.", state.logs().optJSONObject(0).optString("text"));
    }
}
