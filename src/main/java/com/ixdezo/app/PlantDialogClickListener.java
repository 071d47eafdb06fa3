package com.ixdezo.app;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.json.JSONObject;

/**
 * Forwards a click on the plant dialog to onPlantDialogConfirm. This listener never dismisses the
 * dialog itself; it only passes the dialog on.
 */
public final class PlantDialogClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final EditText editText;
    public final JSONObject json;
    public final EditText editText1;
    public final String[] names;
    public final List list;
    public final Spinner spinner;
    public final EditText editText2;
    public final Spinner spinner1;
    public final Spinner spinner2;
    public final EditText editText3;
    public final CheckBox checkBox;
    public final EditText editText4;
    public final EditText editText5;
    public final EditText editText6;
    public final EditText editText7;
    public final EditText editText8;
    public final EditText editText9;
    public final EditText editText10;
    public final EditText editText11;
    public final EditText editText12;
    public final AlertDialog dialog;

    public PlantDialogClickListener(MainActivity activity, EditText editText, JSONObject json, EditText editText1, String[] names, List list, Spinner spinner, EditText editText2, Spinner spinner1, Spinner spinner2, EditText editText3, CheckBox checkBox, EditText editText4, EditText editText5, EditText editText6, EditText editText7, EditText editText8, EditText editText9, EditText editText10, EditText editText11, EditText editText12, AlertDialog dialog) {
        this.activity = activity;
        this.editText = editText;
        this.json = json;
        this.editText1 = editText1;
        this.names = names;
        this.list = list;
        this.spinner = spinner;
        this.editText2 = editText2;
        this.spinner1 = spinner1;
        this.spinner2 = spinner2;
        this.editText3 = editText3;
        this.checkBox = checkBox;
        this.editText4 = editText4;
        this.editText5 = editText5;
        this.editText6 = editText6;
        this.editText7 = editText7;
        this.editText8 = editText8;
        this.editText9 = editText9;
        this.editText10 = editText10;
        this.editText11 = editText11;
        this.editText12 = editText12;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Order must match onPlantDialogConfirm: the thirteen EditText and three Spinner arguments
        // share types, so a swap compiles unnoticed. Unlike the show listener there is no second
        // JSONObject; the dialog comes second to last and the clicked view last.
        activity.onPlantDialogConfirm(editText, json, editText1, names, list, spinner, editText2, spinner1, spinner2, editText3, checkBox, editText4, editText5, editText6, editText7, editText8, editText9, editText10, editText11, editText12, dialog, view);
    }
}
