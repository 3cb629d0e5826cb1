// Stand-in for AppCompat's AlertController (not served here): only its AlertParams, which
// AlertDialog.Builder fills.
package androidx.appcompat.app;

import android.content.DialogInterface;

/**
 * Holds only AlertParams, unlike AppCompat's full dialog controller.
 */
public class AlertController {

    public static class AlertParams {
        public int mIconId;
        public CharSequence mTitle, mMessage, mPositiveButtonText, mNegativeButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener;
        public boolean mCancelable = true;
    }
}
