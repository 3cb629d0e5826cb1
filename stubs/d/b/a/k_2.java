// Stand-in for the plist library's NSString (obfuscated d.b.a.k, not served here).
package d.b.a;

public class k_2 extends j_2 {
    public final String b;

    public k_2(String b) {
        this.b = b;
    }

    @Override
    public String toString() {
        return b;
    }
}
