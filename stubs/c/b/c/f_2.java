// Stand-in for AppCompat's AlertDialog (obfuscated c.b.c.f, not served here), handed on to the
// framework's android.app.AlertDialog.
package c.b.c;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class f_2 extends AlertDialog {

    protected f_2(Context context) {
        super(context);
    }

    public static class a_2 {
        public final AlertController.b_2 a = new AlertController.b_2();
        private final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        public f_2 a() {
            f_2 dialog = new f_2(context);
            dialog.setIcon(a.c);
            dialog.setTitle(a.e);
            dialog.setMessage(a.g);
            dialog.setCancelable(a.n);
            if (a.h != null)
                dialog.setButton(BUTTON_POSITIVE, a.h, a.i);
            if (a.j != null)
                dialog.setButton(BUTTON_NEGATIVE, a.j, a.k);
            return dialog;
        }
    }
}
