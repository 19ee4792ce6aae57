// Stand-in for Material's Snackbar: shows its text as a Toast for the given length.
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class Snackbar {
    public static final int LENGTH_SHORT = -1;

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private Snackbar(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    // The view only anchors a real snackbar; a toast needs none.
    public static Snackbar make(Context context, View view, CharSequence text, int duration) {
        return new Snackbar(context, text, duration);
    }

    public void show() {
        Toast.makeText(context, text, duration == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
