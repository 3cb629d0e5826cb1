/*
 * Base of the app's own property list tree. parse reads a stream with the property list library
 * and converts the result to plain Java objects. from then rebuilds that result recursively: maps
 * become PlistDictionary, object arrays become PlistArray, and every other value becomes
 * PlistString.
 */
package core.data.plist;

import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

/** A property list value: a dictionary, an array or a string (also for numbers, booleans, dates). */
public abstract class PlistObject implements Serializable {

    public static PlistObject parse(InputStream in) throws Exception {
        return from(PropertyListParser.parse(in).toJavaObject());
    }

    private static PlistObject from(Object o) {
        if (o instanceof Map) {
            PlistDictionary dictionary = new PlistDictionary();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet())
                dictionary.put((String) entry.getKey(), from(entry.getValue()));
            return dictionary;
        }
        if (o instanceof Object[]) {
            Object[] items = (Object[]) o;
            PlistArray array = new PlistArray(items.length);
            for (Object item : items)
                array.items.add(from(item));
            return array;
        }
        // Numbers, booleans and dates keep only their String.valueOf text; example: true becomes
        // "true", which boolForKey reads back, and null becomes the text "null".
        return new PlistString(String.valueOf(o));
    }
}
