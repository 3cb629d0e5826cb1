/*
 * Leaf that holds a value's text; toString returns it, which is how PlistDictionary.stringForKey
 * reads leaves.
 */
package core.data.plist;

public class PlistString extends PlistObject {
    public String value;

    public PlistString(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
