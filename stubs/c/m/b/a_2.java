// Stand-in for the Fragment library's BackStackRecord (obfuscated c.m.b.a, not served here): a
// transaction begun on the fragment manager stand-in.
package c.m.b;

public class a_2 extends y {

    public a_2(r_2 fragmentManager) {
        super(fragmentManager.manager.beginTransaction());
    }
}
