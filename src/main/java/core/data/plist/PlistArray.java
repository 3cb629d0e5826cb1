/*
 * Ordered node of the parsed property list tree; items is public and is filled directly by the
 * parser and by DataManager.
 */
package core.data.plist;

import java.util.ArrayList;

public class PlistArray extends PlistObject {
    public ArrayList<PlistObject> items;

    public PlistArray(int capacity) {
        items = new ArrayList<PlistObject>(capacity);
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to count() - 1.
     */
    public PlistObject objectAtIndex(int index) {
        return items.get(index);
    }

    public int count() {
        return items.size();
    }
}
