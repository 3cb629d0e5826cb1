// Stand-in for the plist library's NSArray (obfuscated d.b.a.e, not served here); the code iterates
// it as an array of dictionaries.
package d.b.a;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class e_2 extends j_2 implements Iterable<h_2> {
    public final ArrayList<j_2> b = new ArrayList<>();

    public int j() {
        return b.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<h_2> iterator() {
        return ((List<h_2>) (List<?>) b).iterator();
    }
}
