/*
 * Bridges a click on a View to MainActivity.onPlantDialogConfirm. The constructor captures the
 * activity, a JSONObject, a name array, a list, many form widgets and an AlertDialog, and onClick
 * passes all of them, plus the clicked view, in one call. The listener holds only these final
 * references and does no work itself, so all handling lives in the activity method.
 */
package com.ixdezo.app;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.json.JSONObject;

public final class PlantDialogClickListener implements View.OnClickListener {

    /**
     * Every field is final and set once in the constructor. Each holds a reference to a live
     * widget, so the activity reads whatever text, selection or checked state the widget has when
     * the click arrives, not a snapshot taken at construction.
     */
    public final MainActivity activity;
    public final EditText editText;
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
    public final AlertDialog dialog;

    /**
     * Arguments keep the same order as the forwarded call. Many neighbours share the EditText
     * type, so a swap here would still compile but would deliver the wrong widget to
     * onPlantDialogConfirm.
     */
    public PlantDialogClickListener(MainActivity activity, EditText editText, JSONObject json, EditText species, String[] names, List list, Spinner spinner, EditText spot, Spinner project, Spinner light, EditText notes, CheckBox checkBox, EditText waterEvery, EditText fertilizeEvery, EditText pruneEvery, EditText repotEvery, EditText lastWatered, EditText lastFertilized, EditText lastPruned, EditText lastRepotted, EditText planted, AlertDialog dialog) {
        this.activity = activity;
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
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Each click repeats this call with the same captured references, appending the view the
        // click was delivered to.
        activity.onPlantDialogConfirm(editText, json, species, names, list, spinner, spot, project, light, notes, checkBox, waterEvery, fertilizeEvery, pruneEvery, repotEvery, lastWatered, lastFertilized, lastPruned, lastRepotted, planted, dialog, view);
    }
}
