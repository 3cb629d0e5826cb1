/*
 * Tests the two dialog activities under Robolectric. Links of the wisp scheme open
 * FriendDialogController, which answers Glympse and ticket links with a titled dialog, and
 * MessageDialogController builds its message and buttons from intent extras. Titles are read
 * through the Robolectric shadow, and after a button is clicked the main looper is idled so the
 * work the click posted runs.
 */
package com.welriria.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.glympse.android.api.Glympse;
import com.welriria.app.GlympseManager;
import com.welriria.app.TappedApp;

import lib.tapped.core.TicketStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** The activity that the manifest picks for the link. */
    private static FriendDialogController open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Checks that the manifest's intent filters route the link to FriendDialogController, then
        // builds that activity with the same intent.
        assertEquals(FriendDialogController.class.getName(),
                TappedApp.context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(FriendDialogController.class, intent).setup().get();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private static String title(String link) {
        return title(open(link).dialog);
    }

    @Test
    public void glympseLinksHandOnTheCodeAndOkEndsTheActivity() {
        FriendDialogController friend = open("wisp://rtglympse/!team");
        assertEquals("A New Glympse is Installed", title(friend.dialog));
        Glympse glympse = GlympseManager.getInstance().glympse;
        assertTrue(glympse.groupCodes.contains("!team"));
        open("wisp://rtglympse/abc");
        assertSame(glympse, GlympseManager.getInstance().glympse);
        assertTrue(glympse.openedUrls.contains("https://glympse.com/abc"));
        // OK ends the activity only once the main looper has run what the click posted.
        friend.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(friend.isFinishing());
    }

    @Test
    public void ticketLinksSaveTicketsThatOutliveARestart() {
        // Clearing the instance makes the next link load the store afresh, so the second T1 link
        // finds the saved ticket as if after a restart.
        TicketStore.instance = null;
        assertEquals("A New Ticket Is Installed", title("wisp://mobileticket?tickcode=T1"));
        TicketStore.instance = null;
        assertEquals("This Ticket Is Already Saved", title("wisp://mobileticket?tickcode=T1"));
        // An empty tickcode and a missing one fail in the same way.
        assertEquals("The Ticket Could Not Be Installed", title("wisp://mobileticket?tickcode="));
        assertEquals("The Ticket Could Not Be Installed", title("wisp://mobileticket"));
    }

    @Test
    public void messageButtonsCloseAndBroadcastANewIntentReplacesAndDismissCloses() {
        Intent intent = new Intent(TappedApp.context, MessageDialogController.class).putExtra("message", "Message")
                .putExtra("button1", "Yes").putExtra("broadcast1", MessageDialogController.dismissAction).putExtra("button2", "No");
        // A bare second message activity, which the dismiss broadcast sent by Yes must finish too.
        MessageDialogController other = Robolectric.buildActivity(MessageDialogController.class, new Intent()).setup().get();
        ActivityController<MessageDialogController> controller = Robolectric.buildActivity(MessageDialogController.class, intent).setup();
        MessageDialogController message = controller.get();
        assertEquals("Message", shadowOf(message.dialog).getMessage());
        assertEquals("No", message.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        AlertDialog first = message.dialog;
        // A new intent closes the showing dialog and builds another from the new extras.
        controller.newIntent(intent.putExtra("title", "Second"));
        assertFalse(first.isShowing());
        assertEquals("Second", title(message.dialog));
        assertTrue(MessageDialogController.dialogShowing);
        message.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Broadcasts arrive by a post to the main looper, so both activities finish only after
        // this idle.
        ShadowLooper.idleMainLooper();
        assertTrue(message.isFinishing());
        assertTrue(other.isFinishing());
        assertFalse(MessageDialogController.dialogShowing);
    }
}
