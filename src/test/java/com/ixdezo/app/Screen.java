package com.ixdezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app as a user does: starts it, reads the texts that its views show and taps them. */
final class Screen {
    private Screen() { }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView each : views(view, new ArrayList<>())) texts.add(each.getText().toString());
        return texts;
    }

    static List<String> texts(MainActivity activity) {
        return texts(activity.findViewById(R.id.root));
    }

    static void tap(MainActivity activity, String text) {
        TextView view = find(activity.findViewById(R.id.root), text);
        // A row's text is inside the row that takes the click.
        (view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
        idle();
    }

    static void menu(MainActivity activity, String row, int item) {
        tap(activity, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    static View dialog() {
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }

    /** The field that stands right after its label in the latest dialog. */
    static EditText input(String label) {
        TextView view = find(dialog(), label);
        ViewGroup parent = (ViewGroup) view.getParent();
        return (EditText) parent.getChildAt(parent.indexOfChild(view) + 1);
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into the latest small dialog's one field and confirms. */
    static void answer(String text) {
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
        confirm();
    }

    // Dialogs call their listeners, and ServerClient its callbacks, from the main looper.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(View view, String text) {
        for (TextView each : views(view, new ArrayList<>())) if (each.getText().toString().equals(text)) return each;
        throw new AssertionError("No hay " + text + " en " + texts(view));
    }

    private static List<TextView> views(View view, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof TextView) found.add((TextView) view);
        for (int index = 0; view instanceof ViewGroup && index < ((ViewGroup) view).getChildCount(); index++) views(((ViewGroup) view).getChildAt(index), found);
        return found;
    }
}
