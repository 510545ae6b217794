/*
 * Wraps the app's user messages around one Context: error text as long toasts, success text as
 * short toasts, and two dialog styles that showDialog builds from a given layout.
 */
package com.valvotra.mrdewsis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mrdewsis.R;

/**
 * The app's messages: short toasts for errors and successes, and the two message dialogs
 * (the same dialogs as Helper.customalert and Helper.customalerterror).
 */
public class CustomToast {

    private final Context context;

    public CustomToast(Context context) {
        this.context = context;
    }

    public void showToastError(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showToastSuccess(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both dialog methods take an Activity instead of the stored Context, because a Dialog needs
     * an activity window to attach to.
     */
    public void customalert(String message, Activity act) {
        showDialog(message, act, R.layout.custom_alertmsg1, R.id.AlertMsgOk);
    }

    public void customalerterror(String message, Activity act) {
        showDialog(message, act, R.layout.customalertnewmsg, R.id.btnno);
    }

    /**
     * The layout must contain a txtmessage text view and the given button id. The button only
     * dismisses the dialog, and Back can also cancel it, since dialogs are cancelable by default.
     */
    private void showDialog(String message, Activity act, int layout, int closeButton) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
        text.setText(message);
        Button button = (Button) dialog.findViewById(closeButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
