package com.valvotra.mrdewsis.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The wait shown while a request runs: a spinner in a dialog without a title.
 */
public class CustomProgressDialog extends Dialog {

    private final ProgressBar progressBar;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
        getWindow().setGravity(Gravity.CENTER);
    }

    public void setIndeterminate(boolean indeterminate) {
        progressBar.setIndeterminate(indeterminate);
    }
}
