// Stand-in for the plist library's NSObject (obfuscated d.b.a.j, not served here). Parsing hands on
// to dd-plist; from(...) turns what it parsed into these kinds: h_2 dictionary, e_2 array, g_2 date and
// k_2 string, which holds a number or boolean as its text.
package d.b.a;

import com.dd.plist.NSArray;
import com.dd.plist.NSDate;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;

import java.util.Map;

public abstract class j_2 {

    public static j_2 from(NSObject o) {
        if (o instanceof NSDictionary) {
            h_2 dictionary = new h_2();
            for (Map.Entry<String, NSObject> entry : ((NSDictionary) o).entrySet())
                dictionary.b.put(entry.getKey(), from(entry.getValue()));
            return dictionary;
        }
        if (o instanceof NSArray) {
            e_2 array = new e_2();
            for (NSObject item : ((NSArray) o).getArray())
                array.b.add(from(item));
            return array;
        }
        if (o instanceof NSDate)
            return new g_2(((NSDate) o).getDate());
        return new k_2(o.toString());
    }
}
