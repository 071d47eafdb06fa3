package com.ixdezo.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.json.JSONObject;

/**
 * Defers configurePlantDialog until the dialog is shown; every field is fixed at construction and
 * handed on unchanged.
 */
public final class PlantDialogShowListener implements DialogInterface.OnShowListener {

    public final MainActivity activity;
    public final AlertDialog dialog;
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
    public final JSONObject json1;

    public PlantDialogShowListener(MainActivity activity, AlertDialog dialog, EditText editText, JSONObject json, EditText editText1, String[] names, List list, Spinner spinner, EditText editText2, Spinner spinner1, Spinner spinner2, EditText editText3, CheckBox checkBox, EditText editText4, EditText editText5, EditText editText6, EditText editText7, EditText editText8, EditText editText9, EditText editText10, EditText editText11, EditText editText12, JSONObject json1) {
        this.activity = activity;
        this.dialog = dialog;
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
        this.json1 = json1;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Order must match configurePlantDialog exactly: thirteen EditText, three Spinner and two
        // JSONObject arguments share types, so a swapped pair still compiles and binds the wrong
        // value. Both the captured dialog and the DialogInterface reported by the callback are
        // passed, the latter last.
        activity.configurePlantDialog(dialog, editText, json, editText1, names, list, spinner, editText2, spinner1, spinner2, editText3, checkBox, editText4, editText5, editText6, editText7, editText8, editText9, editText10, editText11, editText12, json1, dialogInterface);
    }
}
