// Stand-in for the plist library's NSDate (obfuscated d.b.a.g, not served here).
package d.b.a;

import java.util.Date;

public class g_2 extends j_2 {
    public final Date b;

    public g_2(Date b) {
        this.b = b;
    }
}
