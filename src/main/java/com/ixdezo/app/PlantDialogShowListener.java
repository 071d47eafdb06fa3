/*
 * Defers dialog setup to the moment the dialog is shown. onShow forwards the captured AlertDialog,
 * form widgets, two JSONObjects, a name array and a list, plus the DialogInterface that fired the
 * event, to MainActivity.configurePlantDialog. The class holds only final references and adds no
 * logic of its own, so its constructor order must track that method's parameter list.
 */
package com.ixdezo.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.json.JSONObject;

public final class PlantDialogShowListener implements DialogInterface.OnShowListener {

    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText editText;
    /**
     * json and values share the JSONObject type but sit in different slots of the forwarded call:
     * json comes right after editText, and values comes after planted. Reordering them would
     * compile silently.
     */
    public final JSONObject json;
    public final EditText species;
    public final String[] names;
    public final List list;
    public final Spinner spinner;
    public final EditText spot;
    public final Spinner project;
    public final Spinner light;
    public final EditText notes;
    public final CheckBox checkBox;
    public final EditText waterEvery;
    public final EditText fertilizeEvery;
    public final EditText pruneEvery;
    public final EditText repotEvery;
    public final EditText lastWatered;
    public final EditText lastFertilized;
    public final EditText lastPruned;
    public final EditText lastRepotted;
    public final EditText planted;
    public final JSONObject values;

    public PlantDialogShowListener(MainActivity activity, AlertDialog dialog, EditText editText, JSONObject json, EditText species, String[] names, List list, Spinner spinner, EditText spot, Spinner project, Spinner light, EditText notes, CheckBox checkBox, EditText waterEvery, EditText fertilizeEvery, EditText pruneEvery, EditText repotEvery, EditText lastWatered, EditText lastFertilized, EditText lastPruned, EditText lastRepotted, EditText planted, JSONObject values) {
        this.activity = activity;
        // The stored AlertDialog goes first in the forwarded call and the DialogInterface given to
        // onShow goes last. The activity receives both, the first with its concrete AlertDialog
        // type.
        this.dialog = dialog;
        this.editText = editText;
        this.json = json;
        this.species = species;
        this.names = names;
        this.list = list;
        this.spinner = spinner;
        this.spot = spot;
        this.project = project;
        this.light = light;
        this.notes = notes;
        this.checkBox = checkBox;
        this.waterEvery = waterEvery;
        this.fertilizeEvery = fertilizeEvery;
        this.pruneEvery = pruneEvery;
        this.repotEvery = repotEvery;
        this.lastWatered = lastWatered;
        this.lastFertilized = lastFertilized;
        this.lastPruned = lastPruned;
        this.lastRepotted = lastRepotted;
        this.planted = planted;
        this.values = values;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Runs on each show event the dialog delivers and repeats this call with the same captured
        // references each time.
        activity.configurePlantDialog(dialog, editText, json, species, names, list, spinner, spot, project, light, notes, checkBox, waterEvery, fertilizeEvery, pruneEvery, repotEvery, lastWatered, lastFertilized, lastPruned, lastRepotted, planted, values, dialogInterface);
    }
}
