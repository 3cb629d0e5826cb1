// Stand-in for AppCompat's AppCompatActivity (obfuscated c.b.c.g, not served here), over the
// framework's Activity, which is its own delegate (H()).
package c.b.c;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class g_2 extends Activity {

    public g_2 H() {
        return this;
    }

    public void y(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a_2 I() {
        return new a_2(getActionBar());
    }
}
