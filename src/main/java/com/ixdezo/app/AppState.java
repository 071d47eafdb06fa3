/*
 * Keeps the whole garden data set as one JSON object in memory and mirrors it as a single string
 * in private SharedPreferences. On construction it loads the saved string, or the bundled raw
 * resource when nothing is saved yet. Each mutator rebuilds the affected array, prepends a log
 * entry through addLog and then calls save, which stamps updatedAt before writing. replace and
 * markServerSavedAt write without touching updatedAt. The server URL and session token live in the
 * same preferences file under their own keys, apart from the state JSON.
 */
package com.ixdezo.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AppState {
    private static final String PREFERENCES = "aurora_garden_native";
    private static final String STATE_KEY = "state";
    private static final String DEFAULT_SERVER = "https://garden-server.example/aurora";

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Replaced wholesale by replace and restore; lookups return live objects from it, so edits to
     * a returned plant change the state until the next persist writes it out.
     */
    private JSONObject state;

    AppState(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // An empty string means nothing has been saved yet, which selects the bundled initial
        // data; that data is only written to preferences by the first later persist.
        String saved = preferences.getString(STATE_KEY, "");
        try {
            // Unparseable saved JSON or an unreadable resource both fall back to an empty but
            // well-shaped state rather than failing construction.
            state = saved.isEmpty() ? readBundledState() : ensureShape(new JSONObject(saved));
        } catch (Exception error) {
            state = emptyState();
        }
    }

    JSONObject get() {
        return state;
    }

    JSONArray plants() {
        return state.optJSONArray("plants");
    }

    JSONArray projects() {
        return state.optJSONArray("projects");
    }

    JSONArray logs() {
        return state.optJSONArray("logs");
    }

    /**
     * Linear scan returning the first plant whose id matches, or null; id must be non-null because
     * equals is called on it.
     */
    JSONObject plantById(String id) {
        JSONArray plants = plants();
        for (int index = 0; index < plants.length(); index++) {
            JSONObject plant = plants.optJSONObject(index);
            if (plant != null && id.equals(plant.optString("id"))) return plant;
        }
        return null;
    }

    JSONObject projectById(String id) {
        JSONArray projects = projects();
        for (int index = 0; index < projects.length(); index++) {
            JSONObject project = projects.optJSONObject(index);
            if (project != null && id.equals(project.optString("id"))) return project;
        }
        return null;
    }

    int plantCountForProject(String projectId) {
        int count = 0;
        JSONArray plants = plants();
        for (int index = 0; index < plants.length(); index++) {
            JSONObject plant = plants.optJSONObject(index);
            if (plant != null && projectId.equals(plant.optString("projectId"))) count++;
        }
        return count;
    }

    /**
     * Writes with persist(false), so any updatedAt already in newState is kept and no log entry is
     * added.
     */
    void replace(JSONObject newState) {
        state = ensureShape(newState);
        persist(false);
    }

    /**
     * Rejects a backup lacking either the plants or projects array, leaving the current state
     * untouched; otherwise it is shaped, logged and saved with a fresh updatedAt.
     */
    boolean restore(JSONObject backup) {
        if (backup == null || backup.optJSONArray("plants") == null || backup.optJSONArray("projects") == null) return false;
        state = ensureShape(backup);
        addLog("Datos restaurados desde un backup.");
        save();
        return true;
    }

    void save() {
        persist(true);
    }

    void savePlant(JSONObject incoming) {
        String id = incoming.optString("id");
        // A plant counts as edited only if its non-empty id already exists; a non-empty id that is
        // not found is treated as a new plant and keeps that id.
        boolean editing = !id.isEmpty() && plantById(id) != null;
        if (id.isEmpty()) {
            id = uniqueId("plant");
            try { incoming.put("id", id); } catch (JSONException ignored) { }
        }
        JSONArray updated = new JSONArray();
        // New plants go first in the rebuilt array; edited ones keep their position because the
        // loop below swaps in incoming where the id matches.
        if (!editing) updated.put(incoming);
        JSONArray plants = plants();
        for (int index = 0; index < plants.length(); index++) {
            JSONObject plant = plants.optJSONObject(index);
            if (plant != null) updated.put(id.equals(plant.optString("id")) ? incoming : plant);
        }
        try { state.put("plants", updated); } catch (JSONException ignored) { }
        addLog((editing ? "Actualizada " : "Anadida ") + incoming.optString("name") + ".");
        save();
    }

    /**
     * Drops every entry with this id; the log line is written only when a match existed, but the
     * state is saved either way.
     */
    void deletePlant(String id) {
        JSONObject removed = plantById(id);
        JSONArray updated = new JSONArray();
        JSONArray plants = plants();
        for (int index = 0; index < plants.length(); index++) {
            JSONObject plant = plants.optJSONObject(index);
            if (plant != null && !id.equals(plant.optString("id"))) updated.put(plant);
        }
        try { state.put("plants", updated); } catch (JSONException ignored) { }
        if (removed != null) addLog("Eliminada " + removed.optString("name") + ".");
        save();
    }

    /**
     * Mirrors savePlant for projects: generated ids use the project prefix and new projects are
     * prepended.
     */
    void saveProject(JSONObject incoming) {
        String id = incoming.optString("id");
        boolean editing = !id.isEmpty() && projectById(id) != null;
        if (id.isEmpty()) {
            id = uniqueId("project");
            try { incoming.put("id", id); } catch (JSONException ignored) { }
        }
        JSONArray updated = new JSONArray();
        if (!editing) updated.put(incoming);
        JSONArray projects = projects();
        for (int index = 0; index < projects.length(); index++) {
            JSONObject project = projects.optJSONObject(index);
            if (project != null) updated.put(id.equals(project.optString("id")) ? incoming : project);
        }
        try { state.put("projects", updated); } catch (JSONException ignored) { }
        addLog((editing ? "Actualizado el proyecto " : "Creado el proyecto ") + incoming.optString("name") + ".");
        save();
    }

    /**
     * Refuses while any plant's projectId points here, returning false without saving; otherwise
     * removes the project and returns true even if no project had that id.
     */
    boolean deleteProject(String id) {
        if (plantCountForProject(id) > 0) return false;
        JSONObject removed = projectById(id);
        JSONArray updated = new JSONArray();
        JSONArray projects = projects();
        for (int index = 0; index < projects.length(); index++) {
            JSONObject project = projects.optJSONObject(index);
            if (project != null && !id.equals(project.optString("id"))) updated.put(project);
        }
        try { state.put("projects", updated); } catch (JSONException ignored) { }
        if (removed != null) addLog("Eliminado el proyecto " + removed.optString("name") + ".");
        save();
        return true;
    }

    /**
     * Unknown plants are ignored without saving.
     */
    void markAction(String plantId, String action) {
        JSONObject plant = plantById(plantId);
        if (plant == null) return;
        String field;
        String label;
        switch (action) {
            case "fertilize": field = "lastFertilized"; label = "Abonado"; break;
            case "prune": field = "lastPruned"; label = "Poda revisada"; break;
            case "repot": field = "lastRepotted"; label = "Trasplante revisado"; break;
            // Any action other than fertilize, prune or repot stamps lastWatered.
            default: field = "lastWatered"; label = "Regado"; break;
        }
        try {
            plant.put(field, today());
            // Snooze keys are plantId:action, the same format snooze writes and markWater clears
            // with the water action, so marking an action ends its snooze.
            state.optJSONObject("snoozes").remove(plantId + ":" + action);
        } catch (JSONException ignored) { }
        addLog(label + ": " + plant.optString("name") + ".");
        save();
    }

    /**
     * Stores tomorrow's local date under plantId:action, overwriting any earlier snooze for that
     * pair; no log entry is added.
     */
    void snooze(String plantId, String action) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        try { state.optJSONObject("snoozes").put(plantId + ":" + action, date(tomorrow.getTime())); } catch (JSONException ignored) { }
        save();
    }

    /**
     * Counts only ids that resolve to a plant, so unknown ids are skipped; with null or an empty
     * set the count is 0 but a log line and save still happen.
     */
    int markWater(Set<String> ids) {
        int count = 0;
        Set<String> safeIds = ids == null ? new HashSet<>() : ids;
        for (String id : safeIds) {
            JSONObject plant = plantById(id);
            if (plant == null) continue;
            try {
                plant.put("lastWatered", today());
                state.optJSONObject("snoozes").remove(id + ":water");
                count++;
            } catch (JSONException ignored) { }
        }
        addLog("Riego registrado en " + count + " plantas.");
        save();
        return count;
    }

    // Prepends the new entry and keeps at most 50 entries in total.
    void addLog(String text) {
        JSONArray newLogs = new JSONArray();
        try {
            newLogs.put(new JSONObject().put("id", uniqueId("log")).put("date", today()).put("text", text));
        } catch (JSONException ignored) { }
        JSONArray oldLogs = logs();
        for (int index = 0; index < oldLogs.length() && index < 49; index++) {
            JSONObject log = oldLogs.optJSONObject(index);
            if (log != null) newLogs.put(log);
        }
        try { state.put("logs", newLogs); } catch (JSONException ignored) { }
    }

    String serverUrl() {
        return preferences.getString("server_url", DEFAULT_SERVER);
    }

    String token() {
        return preferences.getString("server_token", "");
    }

    /**
     * True only when both a URL and a non-empty token are stored; the URL defaults to
     * DEFAULT_SERVER, so in practice the token decides.
     */
    boolean isConnected() {
        return !serverUrl().isEmpty() && !token().isEmpty();
    }

    void setConnection(String url, String token) {
        preferences.edit().putString("server_url", url).putString("server_token", token).apply();
    }

    void clearConnection() {
        // Resets the URL to the default instead of removing it, and drops the token, so
        // isConnected turns false.
        preferences.edit().putString("server_url", DEFAULT_SERVER).remove("server_token").apply();
    }

    /**
     * Null or empty values are ignored; the write skips updatedAt so the local edit timestamp is
     * not moved by a sync.
     */
    void markServerSavedAt(String savedAt) {
        if (savedAt == null || savedAt.isEmpty()) return;
        try { state.put("serverSavedAt", savedAt); } catch (JSONException ignored) { }
        persist(false);
    }

    /**
     * Indented two spaces for readability; the compact form is the fallback if indenting throws.
     */
    String backupJson() {
        try { return state.toString(2); } catch (JSONException error) { return state.toString(); }
    }

    private JSONObject readBundledState() throws Exception {
        InputStream input = context.getResources().openRawResource(R.raw.aurora_initial);
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) text.append(line).append('\n');
        }
        return ensureShape(new JSONObject(text.toString()));
    }

    /**
     * Mutates and returns the same object, filling any missing or wrongly typed plants, projects,
     * savedAdvice, logs or snoozes entry and a default location, so the accessors and the snoozes
     * calls find the expected types.
     */
    private JSONObject ensureShape(JSONObject source) {
        try {
            if (source.optJSONArray("plants") == null) source.put("plants", new JSONArray());
            if (source.optJSONArray("projects") == null) source.put("projects", new JSONArray());
            if (source.optJSONArray("savedAdvice") == null) source.put("savedAdvice", new JSONArray());
            if (source.optJSONArray("logs") == null) source.put("logs", new JSONArray());
            if (source.optJSONObject("snoozes") == null) source.put("snoozes", new JSONObject());
            if (source.optString("location").isEmpty()) source.put("location", "Casa");
        } catch (JSONException ignored) { }
        return source;
    }

    private JSONObject emptyState() {
        try {
            return new JSONObject()
                    .put("location", "Casa")
                    .put("plants", new JSONArray())
                    .put("projects", new JSONArray())
                    .put("savedAdvice", new JSONArray())
                    .put("logs", new JSONArray())
                    .put("snoozes", new JSONObject());
        } catch (JSONException error) {
            return new JSONObject();
        }
    }

    /**
     * Writes the entire state as one string; apply queues the disk write asynchronously and does
     * not report failures.
     */
    private void persist(boolean touchTimestamp) {
        if (touchTimestamp) {
            try { state.put("updatedAt", timestamp()); } catch (JSONException ignored) { }
        }
        preferences.edit().putString(STATE_KEY, state.toString()).apply();
    }

    /**
     * Prefix, current milliseconds in base 36, then the first six characters of a random UUID,
     * joined by hyphens.
     */
    private String uniqueId(String prefix) {
        return prefix + "-" + Long.toString(System.currentTimeMillis(), 36) + "-" + UUID.randomUUID().toString().substring(0, 6);
    }

    private static String today() {
        return date(new Date());
    }

    /**
     * Local-time calendar date; a new formatter is built on each call, so no formatter instance is
     * shared between calls.
     */
    private static String date(Date value) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(value);
    }

    private static String timestamp() {
        // The Z is a literal character, and setting the UTC zone makes it match the formatted
        // time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
