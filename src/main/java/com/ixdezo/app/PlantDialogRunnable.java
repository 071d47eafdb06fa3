/*
 * Defers a call to MainActivity.populatePlantDialog. The constructor stores a name array, two
 * EditTexts, a Spinner, an ImageView and a Button, and run passes them on unchanged, so the work
 * happens on whichever thread runs this Runnable.
 */
package com.ixdezo.app;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

public final class PlantDialogRunnable implements Runnable {

    public final MainActivity activity;
    public final String[] names;
    public final EditText firstEditText;
    public final EditText secondEditText;
    public final Spinner spinner;
    public final ImageView imageView;
    public final Button button;

    public PlantDialogRunnable(MainActivity activity, String[] names, EditText firstEditText, EditText secondEditText, Spinner spinner, ImageView imageView, Button button) {
        this.activity = activity;
        this.names = names;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.spinner = spinner;
        this.imageView = imageView;
        this.button = button;
    }

    @Override
    public void run() {
        // Both EditText slots share a type, so swapping them would compile but pass the wrong
        // widget.
        activity.populatePlantDialog(names, firstEditText, secondEditText, spinner, imageView, button);
    }
}
