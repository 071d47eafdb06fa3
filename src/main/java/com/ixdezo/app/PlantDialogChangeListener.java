/*
 * Forwards each change to the plant dialog's name and species text and to its icon spinner to one
 * Runnable, which MainActivity sets up to refresh the preview and the save button. Text changes
 * trigger it once per edit, from afterTextChanged; the other text callbacks and onNothingSelected
 * do nothing.
 */
package com.ixdezo.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

/**
 * Runs the plant dialog's PlantDialogRunnable again whenever the name, the species or the icon
 * changes.
 */
public final class PlantDialogChangeListener implements TextWatcher, AdapterView.OnItemSelectedListener {

    /**
     * Run on each change; the spinner also reports its selection on layout, so the same run can
     * happen without user input.
     */
    public final Runnable runnable;

    public PlantDialogChangeListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        runnable.run();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        runnable.run();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
