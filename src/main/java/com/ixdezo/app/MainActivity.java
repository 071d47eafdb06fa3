/*
 * Shows the garden on one screen and turns every tap into an AppState change followed by a full
 * redraw. render() rebuilds the root layout from the current state in a fixed order: server status
 * and sync buttons, due tasks, plants, projects, history and backup. Server calls go through
 * ServerClient, and their replies come back through reply(), which redraws after a successful
 * step. The plant dialog's views are built in openPlantDialog and handed to
 * PlantDialogShowListener; configurePlantDialog, populatePlantDialog and onPlantDialogConfirm take
 * those same views to fill the form, keep its preview and save button current, and store the
 * plant.
 */
package com.ixdezo.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The garden's only screen. Every change goes through AppState and is followed by render(), which
 * draws the whole garden into @id/root again. The plant dialog's form is built here and joined
 * through the PlantDialog* classes.
 */
public class MainActivity extends Activity {
    /**
     * A plant's "icon" value is one of these names; iconRes turns it into the drawable "plant_"
     * plus the name, and the icon spinner's position indexes this array, so the spinner and the
     * stored value stay in step only while the order is kept.
     */
    static final String[] ICONS = {"aquatic", "broadleaf", "cactus", "climber", "fern", "ficus", "flower", "flowering_shrub", "fruiting", "generic", "grass", "groundcover", "hanging", "herb", "indoor_flower", "palm", "patterned", "pothos", "rosette", "spider", "strawberry", "succulent", "tree", "upright", "vegetable"};
    /**
     * Stored as text in a plant's "light"; the light spinner's position indexes this array, and a
     * new plant starts on the second entry.
     */
    static final String[] LIGHTS = {"Sol directo", "Luz indirecta", "Semisombra", "Sombra"};
    /**
     * An action's index is shared by isDue, the task list (index 0, watering, feeds "Regar todas")
     * and the plant menu (menu item minus 2); the name also ends each snooze key.
     */
    static final String[] ACTIONS = {"water", "fertilize", "prune", "repot"};
    /**
     * Labels by the same index as ACTIONS, used for task rows, menu items and form labels.
     */
    static final String[] ACTION_LABELS = {"Regar", "Abonar", "Podar", "Trasplantar"};
    // Same order as ACTIONS; DATES ends with the planted date, which no task uses.
    static final String[] INTERVALS = {"waterEvery", "fertilizeEvery", "pruneEvery", "repotEvery"};
    static final String[] DATES = {"lastWatered", "lastFertilized", "lastPruned", "lastRepotted", "planted"};

    /**
     * Read by render() on every redraw and by the tests, which is why it is not private.
     */
    AppState appState;
    ServerClient serverClient;
    /**
     * Emptied and refilled by each render(); row() adds to it directly.
     */
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        root = findViewById(R.id.root);
        // Both fields are set before render(), which reads the state and the server address and
        // token.
        appState = new AppState(this);
        serverClient = new ServerClient();
        render();
    }

    @Override
    protected void onDestroy() {
        // Releases the client before the activity itself is torn down.
        serverClient.close();
        super.onDestroy();
    }

    void render() {
        // Without clearing, each redraw would append a second copy of the whole screen.
        root.removeAllViews();
        JSONObject state = appState.get();
        TextView location = text(root, state.optString("location"));
        location.setTextSize(24);
        location.setTextColor(getColor(R.color.grass));
        String savedAt = state.optString("serverSavedAt");
        // The second line shows the server address, whether a token is held, and the last upload
        // time or "nunca" when none was recorded.
        text(root, "Servidor: " + appState.serverUrl() + (appState.isConnected() ? " (conectado)" : " (sin conectar)")
                + ". Ultima subida: " + (savedAt.isEmpty() ? "nunca" : savedAt));
        if (!appState.isConnected()) button(root, "Conectar", view -> openConnectDialog());
        else {
            button(root, "Desconectar", view -> { appState.clearConnection(); render(); });
            // A null garden means the server holds none; the state stays as it was, but reply()
            // still redraws after the step.
            button(root, "Descargar", view -> serverClient.fetchState(appState.serverUrl(), appState.token(), reply(garden -> {
                if (garden == null) toast("El servidor no tiene ningun jardin guardado.");
                else appState.replace(garden);
            })));
            // Uploads the state as it is at tap time; on success only the "savedAt" returned by
            // the server is recorded.
            button(root, "Subir", view -> serverClient.pushState(appState.serverUrl(), appState.token(), appState.get(),
                    reply(response -> appState.markServerSavedAt(response.optString("savedAt")))));
        }

        heading("Tareas de hoy");
        LocalDate today = LocalDate.now();
        JSONArray plants = appState.plants();
        int tasks = 0;
        // Ids of plants whose watering is due; a set, so each plant is marked once by "Regar
        // todas".
        Set<String> watering = new HashSet<>();
        for (int index = 0; index < plants.length(); index++) {
            JSONObject plant = plants.optJSONObject(index);
            // The null check in the loop condition skips entries that are not objects without a
            // separate branch.
            for (int action = 0; plant != null && action < ACTIONS.length; action++) {
                if (!isDue(plant, action, state.optJSONObject("snoozes"), today)) continue;
                // Copied into locals because the loop variable changes and the click lambdas need
                // effectively final values.
                String id = plant.optString("id");
                String name = ACTIONS[action];
                LinearLayout task = row(0, ACTION_LABELS[action] + " " + plant.optString("name"));
                button(task, "Hecho", view -> { appState.markAction(id, name); render(); });
                button(task, "Manana", view -> { appState.snooze(id, name); render(); });
                if (action == 0) watering.add(id);
                tasks++;
            }
        }
        // The count covers all four actions, so the message shows only when nothing at all is due.
        if (tasks == 0) text(root, "Nada pendiente hoy.");
        if (!watering.isEmpty()) button(root, "Regar todas", view -> { appState.markWater(watering); render(); });

        heading("Plantas");
        button(root, "Anadir planta", view -> openPlantDialog(null));
        for (int index = 0; index < plants.length(); index++) {
            JSONObject plant = plants.optJSONObject(index);
            if (plant == null) continue;
            // A plant with no project, or with an id no project has, gets a null here and no
            // project suffix on its row.
            JSONObject project = appState.projectById(plant.optString("projectId"));
            String line = plant.optString("name") + " - " + plant.optString("species") + (project == null ? "" : " - " + project.optString("name"));
            row(iconRes(plant.optString("icon")), line).setOnClickListener(view -> openPlantMenu(plant));
        }

        heading("Proyectos");
        button(root, "Nuevo proyecto", view -> openProjectDialog(new JSONObject()));
        JSONArray projects = appState.projects();
        for (int index = 0; index < projects.length(); index++) {
            JSONObject project = projects.optJSONObject(index);
            if (project == null) continue;
            String name = project.optString("name");
            int count = appState.plantCountForProject(project.optString("id"));
            // The count picks the wording: 1 gives "(1 planta)", 0 or 2 give "(0 plantas)" or "(2
            // plantas)".
            row(R.drawable.ic_leaf, name + " (" + count + (count == 1 ? " planta)" : " plantas)")).setOnClickListener(view -> new AlertDialog.Builder(this)
                    .setTitle(name).setItems(new String[] {"Editar", "Eliminar"}, (dialog, which) -> {
                        if (which == 0) openProjectDialog(project);
                        else if (!appState.deleteProject(project.optString("id"))) toast("El proyecto " + name + " todavia tiene plantas.");
                        render();
                    }).show());
        }

        heading("Historial");
        JSONArray logs = appState.logs();
        for (int index = 0; index < logs.length(); index++) {
            JSONObject log = logs.optJSONObject(index);
            if (log != null) text(root, log.optString("date") + "  " + log.optString("text"));
        }

        heading("Copia de seguridad");
        // The backup leaves as plain text through the system share chooser; nothing is written to
        // a file here.
        button(root, "Exportar copia", view -> startActivity(Intent.createChooser(
                new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, appState.backupJson()), "Exportar copia")));
        button(root, "Restaurar copia", view -> {
            EditText backup = new EditText(this);
            backup.setHint("Pega aqui el texto de la copia");
            // Text that is not JSON and a backup that restore() rejects give the same toast, and
            // the garden stays as it was.
            ask("Restaurar copia", "Restaurar", backup, () -> {
                boolean restored;
                try {
                    restored = appState.restore(new JSONObject(backup.getText().toString()));
                } catch (JSONException error) {
                    restored = false;
                }
                toast(restored ? "Copia restaurada." : "Esa copia no es valida; el jardin no ha cambiado.");
                render();
            });
        });
    }

    /**
     * A task is due when its interval is above 0 and its last date is empty or at least that many
     * days ago, unless a snooze for plantId:action holds a date after today.
     */
    static boolean isDue(JSONObject plant, int action, JSONObject snoozes, LocalDate today) {
        // A missing interval reads as 0, so an action without one never shows as a task.
        int every = plant.optInt(INTERVALS[action]);
        if (every <= 0) return false;
        // Snoozes are keyed by plant id and action, such as "plant-monstera:water"; no snooze
        // object means an empty string.
        String snoozed = snoozes == null ? "" : snoozes.optString(plant.optString("id") + ":" + ACTIONS[action]);
        // yyyy-mm-dd strings compare like the dates they hold, and an empty string sorts before
        // any date, so it never blocks; a snooze equal to today no longer blocks either.
        if (snoozed.compareTo(today.toString()) > 0) return false;
        LocalDate last = parseDate(plant.optString(DATES[action]));
        // A missing or unreadable date counts as never done, so the task is due at once.
        return last == null || !last.plusDays(every).isAfter(today);
    }

    private void openPlantMenu(JSONObject plant) {
        // The care actions come after Editar and Eliminar, in ACTIONS' order.
        String[] items = Stream.concat(Stream.of("Editar", "Eliminar"), Arrays.stream(ACTION_LABELS)).toArray(String[]::new);
        new AlertDialog.Builder(this).setTitle(plant.optString("name")).setItems(items, (dialog, which) -> {
            if (which == 0) {
                openPlantDialog(plant);
                return;
            }
            if (which == 1) appState.deletePlant(plant.optString("id"));
            else appState.markAction(plant.optString("id"), ACTIONS[which - 2]);
            render();
        }).show();
    }

    private void openConnectDialog() {
        LinearLayout form = form();
        EditText address = field(form, "Direccion del servidor");
        address.setText(appState.serverUrl());
        EditText password = field(form, "Contrasena");
        // Masks the typed password.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ask("Conectar", "Conectar", form, () -> {
            String url = address.getText().toString().trim();
            // The trimmed address is stored with the token only after a successful login; a failed
            // login changes nothing and shows the message.
            serverClient.login(url, password.getText().toString(), reply(token -> appState.setConnection(url, token)));
        });
    }

    /** A server reply: success runs the step and redraws; an error shows ServerClient's message. */
    private <T> ServerClient.Callback<T> reply(Consumer<T> step) {
        return new ServerClient.Callback<T>() {
            @Override
            public void onSuccess(T value) {
                step.accept(value);
                render();
            }

            @Override
            public void onError(String message) {
                toast(message);
            }
        };
    }

    private void openProjectDialog(JSONObject project) {
        EditText name = new EditText(this);
        name.setText(project.optString("name"));
        // A new project comes in as an empty object, so the absence of "id" selects the title.
        ask(project.has("id") ? "Editar proyecto" : "Nuevo proyecto", "Guardar", name, () -> {
            String value = name.getText().toString().trim();
            // The dialog has already closed on the positive button, so a blank name means a toast
            // and nothing saved.
            if (value.isEmpty()) {
                toast("El proyecto necesita un nombre.");
                return;
            }
            // A copy, so that a rename keeps the id.
            try { appState.saveProject(new JSONObject(project.toString()).put("name", value)); } catch (JSONException ignored) { }
            render();
        });
    }

    private void openPlantDialog(JSONObject plant) {
        LinearLayout form = form();
        ImageView preview = new ImageView(this);
        // The tag lets configurePlantDialog find this image again from the form.
        preview.setTag("preview");
        form.addView(preview, 96, 96);
        EditText name = field(form, "Nombre");
        EditText species = field(form, "Especie");
        Spinner icon = spinner(form, "Icono", ICONS);
        EditText spot = field(form, "Lugar");
        List<String> projectIds = new ArrayList<>();
        List<String> projectNames = new ArrayList<>();
        // Parallel lists: spinner position 0 is "Sin proyecto" with an empty id, and every later
        // position gives the id of the project at that position.
        projectIds.add("");
        projectNames.add("Sin proyecto");
        JSONArray projects = appState.projects();
        for (int index = 0; index < projects.length(); index++) {
            JSONObject project = projects.optJSONObject(index);
            if (project == null) continue;
            projectIds.add(project.optString("id"));
            projectNames.add(project.optString("name"));
        }
        Spinner project = spinner(form, "Proyecto", projectNames.toArray(new String[0]));
        Spinner light = spinner(form, "Luz", LIGHTS);
        EditText notes = field(form, "Notas");
        CheckBox outdoor = new CheckBox(this);
        outdoor.setText("Exterior");
        form.addView(outdoor);
        EditText[] intervals = new EditText[INTERVALS.length];
        for (int index = 0; index < intervals.length; index++) intervals[index] = field(form, ACTION_LABELS[index] + " cada (dias)");
        EditText[] dates = new EditText[DATES.length];
        for (int index = 0; index < dates.length; index++) {
            // The fifth date field has no action label and stands for "planted".
            dates[index] = field(form, (index < ACTION_LABELS.length ? ACTION_LABELS[index] + ": ultima vez" : "Plantada") + " (aaaa-mm-dd)");
        }
        // A new plant starts from defaults shown in the form: generic icon, the second light,
        // water every 7 days, planted today; plant itself stays null, so saving creates a new
        // object.
        JSONObject values = plant;
        if (values == null) {
            values = new JSONObject();
            try { values.put("icon", "generic").put("light", LIGHTS[1]).put("waterEvery", 7).put("planted", LocalDate.now().toString()); } catch (JSONException ignored) { }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(form);
        // The positive button gets no listener here, because the builder's buttons close the
        // dialog on any click; configurePlantDialog attaches one after showing, so a bad field can
        // keep it open.
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(plant == null ? "Nueva planta" : "Editar planta")
                .setView(scroll).setPositiveButton("Guardar", null).setNegativeButton("Cancelar", null).create();
        dialog.setOnShowListener(new PlantDialogShowListener(this, dialog, name, plant, species, ICONS, projectIds, icon, spot, project, light, notes, outdoor,
                intervals[0], intervals[1], intervals[2], intervals[3], dates[0], dates[1], dates[2], dates[3], dates[4], values));
        dialog.show();
    }

    /**
     * Runs once the dialog is shown, because getButton gives no button before then.
     */
    void configurePlantDialog(AlertDialog dialog, EditText editText, JSONObject json, EditText species, String[] names, List list, Spinner spinner, EditText spot, Spinner project, Spinner light, EditText notes, CheckBox checkBox, EditText waterEvery, EditText fertilizeEvery, EditText pruneEvery, EditText repotEvery, EditText lastWatered, EditText lastFertilized, EditText lastPruned, EditText lastRepotted, EditText planted, JSONObject values, DialogInterface dialogInterface) {
        editText.setText(values.optString("name"));
        species.setText(values.optString("species"));
        // indexOf gives -1 for an unknown value and Math.max turns it into 0, so an unknown icon
        // selects the first icon, an unknown project "Sin proyecto" and an unknown light the first
        // light.
        spinner.setSelection(Math.max(0, Arrays.asList(names).indexOf(values.optString("icon"))));
        spot.setText(values.optString("spot"));
        project.setSelection(Math.max(0, list.indexOf(values.optString("projectId"))));
        light.setSelection(Math.max(0, Arrays.asList(LIGHTS).indexOf(values.optString("light"))));
        notes.setText(values.optString("notes"));
        checkBox.setChecked(values.optBoolean("outdoor"));
        // Must stay in formKey's order: four intervals, then the five dates.
        EditText[] fields = {waterEvery, fertilizeEvery, pruneEvery, repotEvery, lastWatered, lastFertilized, lastPruned, lastRepotted, planted};
        for (int index = 0; index < fields.length; index++) {
            // optString writes a number as text, so 7 shows as "7", and a missing key leaves the
            // field empty.
            fields[index].setText(values.optString(formKey(index)));
        }
        Button save = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        save.setOnClickListener(new PlantDialogClickListener(this, editText, json, species, names, list, spinner, spot, project, light, notes, checkBox,
                waterEvery, fertilizeEvery, pruneEvery, repotEvery, lastWatered, lastFertilized, lastPruned, lastRepotted, planted, dialog));
        // The name field sits directly in the form, so its parent is where the preview image was
        // added.
        ImageView preview = ((View) editText.getParent()).findViewWithTag("preview");
        PlantDialogRunnable runnable = new PlantDialogRunnable(this, names, editText, species, spinner, preview, save);
        PlantDialogChangeListener listener = new PlantDialogChangeListener(runnable);
        editText.addTextChangedListener(listener);
        species.addTextChangedListener(listener);
        spinner.setOnItemSelectedListener(listener);
        // One run before any edit sets the preview and the save button's state for the starting
        // values.
        runnable.run();
    }

    /**
     * Validates all nine interval and date fields before touching the name and other fields; the
     * first bad field gets an error and the method returns, leaving the dialog open and the state
     * unchanged.
     */
    void onPlantDialogConfirm(EditText editText, JSONObject json, EditText species, String[] names, List list, Spinner spinner, EditText spot, Spinner project, Spinner light, EditText notes, CheckBox checkBox, EditText waterEvery, EditText fertilizeEvery, EditText pruneEvery, EditText repotEvery, EditText lastWatered, EditText lastFertilized, EditText lastPruned, EditText lastRepotted, EditText planted, AlertDialog dialog, View view) {
        EditText[] fields = {waterEvery, fertilizeEvery, pruneEvery, repotEvery, lastWatered, lastFertilized, lastPruned, lastRepotted, planted};
        JSONObject plant;
        try {
            // An edit starts from a copy of the plant, so its id and every field the form does not
            // show are kept.
            plant = json == null ? new JSONObject() : new JSONObject(json.toString());
            for (int index = 0; index < fields.length; index++) {
                String value = fields[index].getText().toString().trim();
                if (index < INTERVALS.length) {
                    // At most nine digits keeps parseInt below the int limit, so 999999999 is the
                    // largest accepted value; an empty field stores 0, which turns that task off.
                    if (!value.matches("\\d{0,9}")) {
                        fields[index].setError("Escribe un numero entero de dias.");
                        return;
                    }
                    plant.put(formKey(index), value.isEmpty() ? 0 : Integer.parseInt(value));
                } else {
                    // An empty date is accepted and counts as never done; any other text must
                    // parse, so a month of 13 is refused.
                    if (!value.isEmpty() && parseDate(value) == null) {
                        fields[index].setError("Escribe la fecha como aaaa-mm-dd.");
                        return;
                    }
                    plant.put(formKey(index), value);
                }
            }
            String nameValue = editText.getText().toString().trim();
            String speciesValue = species.getText().toString().trim();
            // The save button is enabled only with a name or a species, so an empty name falls
            // back to the species, as "Ficus lyrata" does in the tests.
            plant.put("name", nameValue.isEmpty() ? speciesValue : nameValue).put("species", speciesValue)
                    .put("icon", names[spinner.getSelectedItemPosition()])
                    .put("spot", spot.getText().toString().trim())
                    .put("projectId", list.get(project.getSelectedItemPosition()))
                    .put("light", LIGHTS[light.getSelectedItemPosition()])
                    .put("notes", notes.getText().toString().trim())
                    .put("outdoor", checkBox.isChecked());
        } catch (JSONException error) {
            return;
        }
        // The dialog closes only after saving, and then the screen is redrawn with the change.
        appState.savePlant(plant);
        dialog.dismiss();
        render();
    }

    void populatePlantDialog(String[] names, EditText firstEditText, EditText secondEditText, Spinner spinner, ImageView imageView, Button button) {
        imageView.setImageResource(iconRes(names[spinner.getSelectedItemPosition()]));
        // Enabled while the trimmed name or species has at least one character.
        button.setEnabled(firstEditText.getText().toString().trim().length() > 0 || secondEditText.getText().toString().trim().length() > 0);
    }

    // The plant dialog's nine fields from waterEvery on: the four intervals, then DATES.
    private static String formKey(int index) {
        // Example: index 2 gives "pruneEvery", index 4 gives "lastWatered" and index 8 gives
        // "planted".
        return index < INTERVALS.length ? INTERVALS[index] : DATES[index - INTERVALS.length];
    }

    private static LocalDate parseDate(String value) {
        try {
            // Accepts only ISO yyyy-mm-dd; empty text or an impossible date such as month 13 gives
            // null instead of an exception.
            return LocalDate.parse(value);
        } catch (DateTimeParseException error) {
            return null;
        }
    }

    private void ask(String title, String action, View view, Runnable confirm) {
        // The positive button closes the dialog before confirm's check can react, so callers that
        // validate show a toast rather than keep it open.
        new AlertDialog.Builder(this).setTitle(title).setView(view)
                .setPositiveButton(action, (dialog, which) -> confirm.run()).setNegativeButton("Cancelar", null).show();
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    private int iconRes(String icon) {
        // getIdentifier gives 0 when no drawable has that name, so unknown or empty icons show the
        // generic plant.
        int id = getResources().getIdentifier("plant_" + icon, "drawable", getPackageName());
        return id == 0 ? R.drawable.plant_generic : id;
    }

    private TextView text(ViewGroup parent, String value) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setPadding(0, 8, 0, 8);
        parent.addView(view);
        return view;
    }

    private void heading(String value) {
        TextView view = text(root, value);
        view.setTextSize(18);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setTextColor(getColor(R.color.grass));
        view.setPadding(0, 32, 0, 8);
    }

    private Button button(ViewGroup parent, String label, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    /**
     * Always adds the row to the screen's root, not to a dialog; an icon of 0 leaves out the
     * image, as the task rows do.
     */
    private LinearLayout row(int icon, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        if (icon != 0) {
            ImageView image = new ImageView(this);
            image.setImageResource(icon);
            row.addView(image, 64, 64);
        }
        TextView text = text(row, value);
        text.setPadding(icon == 0 ? 0 : 24, 8, 0, 8);
        // Weight 1 with zero width lets the text fill the row, leaving any buttons added later at
        // its right end.
        text.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(row);
        return row;
    }

    private LinearLayout form() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(48, 16, 48, 0);
        return form;
    }

    private EditText field(ViewGroup form, String label) {
        text(form, label);
        EditText field = new EditText(this);
        form.addView(field);
        return field;
    }

    private Spinner spinner(ViewGroup form, String label, String[] items) {
        text(form, label);
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, items));
        form.addView(spinner);
        return spinner;
    }
}
