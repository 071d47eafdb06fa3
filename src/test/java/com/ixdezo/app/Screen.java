package com.ixdezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads and taps a screen as a user does: by the texts that its views show. */
final class Screen {
    private Screen() { }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, null);
        return texts;
    }

    static void tap(View view, String text) {
        List<View> found = new ArrayList<>();
        collect(view, new ArrayList<>(), found);
        for (View each : found) {
            if (((TextView) each).getText().toString().equals(text)) {
                // A row's text is inside the row that takes the click.
                View target = each.hasOnClickListeners() ? each : (View) each.getParent();
                target.performClick();
                // A dialog calls its show listener from the main looper.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No hay " + text + " en " + texts(view));
    }

    /** The field that stands right after its label. */
    static EditText input(View view, String label) {
        List<View> found = new ArrayList<>();
        collect(view, new ArrayList<>(), found);
        for (View each : found) {
            if (!((TextView) each).getText().toString().equals(label)) continue;
            ViewGroup parent = (ViewGroup) each.getParent();
            return (EditText) parent.getChildAt(parent.indexOfChild(each) + 1);
        }
        throw new AssertionError("No hay " + label);
    }

    private static void collect(View view, List<String> texts, List<View> views) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
            if (views != null) views.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) collect(((ViewGroup) view).getChildAt(index), texts, views);
        }
    }
}
