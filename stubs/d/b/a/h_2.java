// Stand-in for the plist library's NSDictionary (obfuscated d.b.a.h, not served here).
package d.b.a;

import java.util.HashMap;

public class h_2 extends j_2 {
    public final HashMap<String, j_2> b = new HashMap<>();

    public String D(String key) {
        j_2 o = b.get(key);
        return o == null ? null : o.toString();
    }

    public void B(String key, String value) {
        b.put(key, value == null ? null : new k_2(value));
    }

    public boolean j(String key) {
        return Boolean.parseBoolean(D(key));
    }
}
