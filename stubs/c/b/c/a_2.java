// Stand-in for AppCompat's ActionBar (obfuscated c.b.c.a, not served here), handed on to the
// framework's ActionBar.
package c.b.c;

import android.app.ActionBar;

public class a_2 {
    public final ActionBar bar;

    public a_2(ActionBar bar) {
        this.bar = bar;
    }

    public void o(boolean show) { bar.setDisplayHomeAsUpEnabled(show); }
    public void p(boolean show) { bar.setDisplayShowHomeEnabled(show); }
    public void q(boolean show) { bar.setDisplayShowTitleEnabled(show); }
    public void r(boolean use) { bar.setDisplayUseLogoEnabled(use); }
    public void s(int resId) { bar.setHomeAsUpIndicator(resId); }
    public void t(int resId) { bar.setIcon(resId); }
    public void u(int resId) { bar.setLogo(resId); }
    public void w(CharSequence title) { bar.setTitle(title); }
}
