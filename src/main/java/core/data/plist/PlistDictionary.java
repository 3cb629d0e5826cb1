/*
 * Keyed node of the parsed tree. Every typed read goes through stringForKey, which returns the
 * stored node's toString, or null for a missing key.
 */
package core.data.plist;

import java.util.HashMap;

public class PlistDictionary extends PlistObject {
    public HashMap<String, PlistObject> entries = new HashMap<String, PlistObject>();

    public String stringForKey(String key) {
        PlistObject o = entries.get(key);
        return o == null ? null : o.toString();
    }

    public boolean boolForKey(String key) {
        // Only a value that reads "true", in any case, gives true; a missing key or any other text
        // gives false.
        return Boolean.parseBoolean(stringForKey(key));
    }

    /** True when the key holds something other than an empty string. */
    public boolean hasValueForKey(String key) {
        String value = stringForKey(key);
        return value != null && value.length() > 0;
    }

    public void put(String key, PlistObject value) {
        // Replaces any earlier value for the same key.
        entries.put(key, value);
    }
}
