/*
 * Shows an alert built entirely from intent extras and closes itself when a button is pressed or a
 * dismiss broadcast arrives. The extras are a title, a message, up to two button labels and, for
 * each button, an optional broadcast action. showDialog builds the dialog and sets the static
 * dialogShowing flag. Each button handler and the dismiss receiver clear that flag again. The
 * receiver is registered in onCreate and unregistered in onDestroy through
 * TappedApp.broadcastManager, and onNewIntent rebuilds the dialog from a newer intent.
 */
package com.welriria.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.welriria.WISP.R;
import com.welriria.app.TappedApp;

public class MessageDialogController extends Activity {

    /**
     * Action that other code broadcasts to close this activity; it is the package name with
     * ".dismiss" appended.
     */
    public static final String dismissAction = TappedApp.packageName + ".dismiss";
    /**
     * Static, so it can be read without a reference to the activity; it is true from show until a
     * button is pressed or the dismiss broadcast arrives.
     */
    public static boolean dialogShowing = false;
    public AlertDialog dialog;

    public BroadcastReceiver dismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the flag before finishing, the same way the button handlers do.
            dialogShowing = false;
            finish();
        }
    };

    public final void showDialog (final Intent intent)
    {
        // Absent extras come back as null, and a null button label leaves that button out of the
        // dialog.
        final String button1 = intent.getStringExtra("button1");
        final String broadcast1 = intent.getStringExtra("broadcast1");
        final String button2 = intent.getStringExtra("button2");
        final String broadcast2 = intent.getStringExtra("broadcast2");
        if (dialog != null)
            dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertController.AlertParams params = builder.P;
        params.mIconId = R.mipmap.ic_launcher;
        // The dialog is not cancelable, so if neither button extra is given, only the dismiss
        // broadcast can close it.
        params.mCancelable = false;
        params.mTitle = intent.getStringExtra("title");
        params.mMessage = intent.getStringExtra("message");
        if (button1 != null) {
            DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogShowing = false;
                    finish();
                    // finish only schedules teardown, so the button's broadcast is still sent
                    // after it.
                    if (broadcast1 != null)
                        TappedApp.broadcast(broadcast1);
                }
            };
            params.mPositiveButtonText = button1;
            params.mPositiveButtonListener = positiveClick;
        }
        if (button2 != null) {
            DialogInterface.OnClickListener negativeClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogShowing = false;
                    finish();
                    if (broadcast2 != null)
                        TappedApp.broadcast(broadcast2);
                }
            } ;
            params.mNegativeButtonText = button2;
            params.mNegativeButtonListener = negativeClick;
        }
        dialog = builder.create();
        dialogShowing = true;
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        showDialog(getIntent());
        IntentFilter filter = new IntentFilter();
        filter.addAction(dismissAction);
        // Registered once per activity instance, and matched by the unregister call in onDestroy.
        TappedApp.broadcastManager.registerReceiver(dismissReceiver, filter);
    }

    @Override
    public void onDestroy() {
        TappedApp.broadcastManager.unregisterReceiver(dismissReceiver);
        dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A later launch delivered to this instance replaces the current dialog with one built
        // from the new extras.
        showDialog(intent);
    }
}
