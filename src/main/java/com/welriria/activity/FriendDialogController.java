/*
 * Handles deep links that use the app's own scheme and reports the outcome in a dialog whose OK
 * button closes the activity. onCreate picks a branch from the link host. One branch starts the
 * GlympseManager singleton and passes it the last path segment of the link. The other reads a
 * ticket code from the query string and tries to add it to the shared TicketStore. showMessage
 * replaces any dialog already on screen, and onDestroy dismisses the current one.
 */
package com.welriria.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.welriria.WISP.R;
import com.welriria.app.GlympseManager;
import com.welriria.app.TappedApp;

import lib.tapped.core.TicketStore;
import lib.tapped.model.Ticket;

public class FriendDialogController extends Activity {

    /**
     * Holds the dialog currently on screen, so that a later showMessage or onDestroy can dismiss
     * it.
     */
    public AlertDialog dialog;

    public final void showMessage(String message) {

        // Dismissing the previous dialog keeps only one on screen when showMessage runs more than
        // once.
        if (dialog != null)
            dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Sets the builder's parameter object directly rather than calling builder setters; with
        // mCancelable false, back presses and outside touches are ignored, so OK is the only way
        // to close the dialog.
        AlertController.AlertParams params = builder.P;
        params.mIconId = R.mipmap.ic_launcher;
        params.mCancelable = false;
        params.mTitle = message;
        DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Closes this activity together with the dialog.
                finish();
            }
        };
        params.mPositiveButtonText = "OK";
        params.mPositiveButtonListener = handler;
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Uri uri = this.getIntent().getData();
        String scheme = uri.getScheme();
        // Both branches require the app's scheme; any other scheme or host falls through, and no
        // dialog is shown.
        if (scheme.equals (TappedApp.scheme) && uri.getHost().equals("rtglympse")) {
            //
            //  Handle Glympse links
            //
            showMessage("A New Glympse is Installed");
            // The manager is started with the application context before the singleton is read
            // again below.
            GlympseManager.getInstance().start(TappedApp.context);
            GlympseManager manager = GlympseManager.getInstance();
            String link = uri.toString();
            int slash = link.lastIndexOf('/');
            if (slash > 0) {
                String code = link.substring(slash + 1);
                // Codes starting with '!' go to the manager, anything else is opened as a Glympse URL
                if (code.charAt(0) == '!')
                    manager.handleInviteCode(code);
                else
                    manager.glympse.openUrl(String.format("https://%s/%s", "glympse.com", code), 0, null);
            }

        } else if (scheme.equals(TappedApp.scheme) && uri.getHost().contains("mobileticket")){

            // Creates the ticket store singleton if no other code has created it yet.
            if (TicketStore.instance == null)
                TicketStore.instance = new TicketStore();
            TicketStore ts = TicketStore.instance;
            String query = uri.getQuery();
            // 0: ticket added, -1: ticket already saved, -2: ticket could not be added
            int err = -2;
            try {
                // Checks each &-separated parameter that contains "tickcode="; the code is the
                // text after its first '=', so "a=1&tickcode=XY7" yields "XY7".
                for (String param : query.split("&")) {
                    if (param.contains("tickcode=")) {
                        String code = param.substring(param.indexOf('=') + 1);
                        Ticket found = null;
                        for (Ticket ticket : ts.tickets) {
                            if (ticket.code.equals(code)) {
                                found = ticket;
                                break;
                            }
                        }
                        // A code that is already stored stops the scan with -1, and addTicket is
                        // never called for it.
                        if (found != null) {
                            err = -1;
                            break;
                        }
                        // If addTicket returns false, err stays -2 and the loop moves on to any
                        // later tickcode parameter.
                        if (ts.addTicket(code)) {
                            err = 0;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception, for example from addTicket, leaves err at -2, so the failure
                // message is shown.
                e.printStackTrace();
            }
            String message;
            if (err == 0) {
                message = "A New Ticket Is Installed";
            } else
                if (err == -1)
                    message = "This Ticket Is Already Saved";
                else
                    message = "The Ticket Could Not Be Installed";
            showMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here stops the dialog window from outliving the activity.
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }
}
