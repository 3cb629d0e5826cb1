/*
 * Shows one contact as a single-section table. onCreate takes the first dictionary of the passed
 * array and keeps, in the given order, only the keys that hold a non-empty value. Each row shows a
 * value above its key, and the header shows the contact's formatted name. A row tap hands the key
 * and the contact to DataManager.performAction, which acts only on action keys.
 */
package core.app.controllers;

import android.os.Bundle;
import android.widget.TextView;

import com.welriria.WISP.R;

import core.app.managers.DataManager;
import core.app.managers.TextFormatter;
import core.data.plist.PlistArray;
import core.data.plist.PlistDictionary;

import java.util.ArrayList;

/** A contact's details: the keys that have a value, with it; a tap on an action key performs it. */
public class DetailViewController extends TableViewController {
    private PlistDictionary dict;
    private final ArrayList<String> keys = new ArrayList<String>();

    /** The contact is the first of array. */
    public static DetailViewController newInstance(PlistArray array, ArrayList<String> keys) {
        DetailViewController f = new DetailViewController();
        // Written into args, the bundle that TableViewController's constructor already set as this
        // fragment's arguments, so the array and keys are kept with the fragment.
        f.args.putSerializable("array", array);
        f.args.putStringArrayList("keys", keys);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dict = (PlistDictionary) ((PlistArray) args.getSerializable("array")).objectAtIndex(0);
        // Example: keys [number, email, fax] with an empty email keep [number, fax]; row indices
        // then point into this filtered list, not into the passed keys.
        for (String key : args.getStringArrayList("keys"))
            if (dict.hasValueForKey(key))
                keys.add(key);
    }

    @Override
    public CellHolder holderForType(int type) {
        return new CellHolder(vInflater.inflate(R.layout.listrow_master_detail, recyclerView, false)) {
            @Override
            public void bind(SectionRow sectionRow) {
                // Row indices stay within keys because numberOfRowsInSection returns keys.size().
                String key = keys.get(sectionRow.row);
                ((TextView) itemView.findViewById(R.id.mainText)).setText(dict.stringForKey(key));
                ((TextView) itemView.findViewById(R.id.detailText)).setText(key);
            }
        };
    }

    @Override
    public int numberOfSections() {
        return 1;
    }

    @Override
    public int numberOfRowsInSection(int section) {
        return keys.size();
    }

    @Override
    public String titleForHeaderInSection(int section) {
        return TextFormatter.format(dict.stringForKey("name"));
    }

    @Override
    public void tappedAt(SectionRow sectionRow) {
        // Keys that are not action keys, such as "name", do nothing in performAction.
        DataManager.getInstance().performAction(keys.get(sectionRow.row), dict, pa);
    }
}
