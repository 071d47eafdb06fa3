package com.ixdezo.app;

import static com.ixdezo.app.MainActivityTest.answer;
import static com.ixdezo.app.MainActivityTest.menu;
import static com.ixdezo.app.MainActivityTest.screen;
import static com.ixdezo.app.MainActivityTest.start;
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
        Screen.tap(activity.findViewById(R.id.root), "Nuevo proyecto");
        answer(" ");
        assertEquals("El proyecto necesita un nombre.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.appState.projects().length());
        Screen.tap(activity.findViewById(R.id.root), "Nuevo proyecto");
        answer("Terraza");
        String id = activity.appState.projects().optJSONObject(0).optString("id");
        menu(activity, "Terraza (0 plantas)", 0);
        answer("Balcon");
        assertEquals("Balcon", activity.appState.projectById(id).optString("name"));
        assertTrue(screen(activity).contains("Balcon (0 plantas)"));
    }

    @Test
    public void deletesAProjectOnlyWhenItHasNoPlants() {
        MainActivity activity = start();
        menu(activity, "Salon (1 planta)", 1);
        assertEquals("El proyecto Salon todavia tiene plantas.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity).contains("Salon (1 planta)"));
        activity.appState.deletePlant("plant-monstera");
        activity.render();
        menu(activity, "Salon (0 plantas)", 1);
        assertNull(activity.appState.projectById("project-salon"));
        assertTrue(screen(activity).contains(activity.appState.logs().optJSONObject(0).optString("date") + "  Eliminado el proyecto Salon."));
    }

    @Test
    public void exportsABackupAndRestoresIt() {
        MainActivity activity = start();
        Screen.tap(activity.findViewById(R.id.root), "Exportar copia");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String backup = send.getStringExtra(Intent.EXTRA_TEXT);
        activity.appState.deletePlant("plant-tomatera");
        for (String text : new String[] {"no es json", "{\"plants\": []}"}) {
            Screen.tap(activity.findViewById(R.id.root), "Restaurar copia");
            answer(text);
            assertEquals("Esa copia no es valida; el jardin no ha cambiado.", ShadowToast.getTextOfLatestToast());
            assertNull(activity.appState.plantById("plant-tomatera"));
        }
        Screen.tap(activity.findViewById(R.id.root), "Restaurar copia");
        answer(backup);
        assertEquals("Copia restaurada.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen(activity).contains("Tomatera - Solanum lycopersicum - Huerto"));
    }

    @Test
    public void aRestoreFillsTheMissingCollections() throws Exception {
        MainActivity activity = start();
        assertTrue(activity.appState.restore(new JSONObject("{\"plants\": [], \"projects\": []}")));
        assertEquals("Casa", activity.appState.get().optString("location"));
        assertTrue(activity.appState.get().has("snoozes"));
        assertEquals("Datos restaurados desde un backup.", activity.appState.logs().optJSONObject(0).optString("text"));
    }
}
