// Stand-in for AppCompat's AlertController (not served here): only its params class b_2, which the
// dialog builder c.b.c.f_2.a_2 fills.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class AlertController {

    public static class b_2 {
        /** c: icon resource, e: title, g: message, h/i: positive button, j/k: negative button, n: cancelable. */
        public int c;
        public CharSequence e, g, h, j;
        public DialogInterface.OnClickListener i, k;
        public boolean n = true;
    }
}
