/*
 * Base fragment for sectioned lists shown in a ListView. dataUpdated flattens the subclass's
 * sections into one list of SectionRow entries, each section giving a header entry (row -1) and
 * then its rows. The adapter turns each entry into a header TextView or into the view of a
 * CellHolder made by holderForType, and binds that holder to the entry. Taps go from the views
 * through CellHolder.onClick to the overridable tappedAt, tappedButtonAt and tappedAccessoryAt.
 * Subclasses call dataUpdated after their data changes; vInflater and recyclerView exist only
 * after onCreateView.
 */
package core.app.controllers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welriria.WISP.R;
import com.welriria.app.TappedApp;

import java.io.Serializable;
import java.util.ArrayList;

import lib.tapped.activity.BaseActivity;

/**
 * A list in sections under their headers; when collapsible, a header tap opens or closes its section
 * (closed at first). Subclasses give the sections, rows and a holder that binds a row.
 */
public abstract class TableViewController extends Fragment {
    /**
     * Created here and passed to setArguments in the constructor, so newInstance methods can fill
     * it right away; onCreate then reads it back through getArguments().
     */
    public Bundle args = new Bundle();
    public BaseActivity pa;
    public LayoutInflater vInflater;
    public ListView recyclerView;
    public int defaultTintColor;
    public Bitmap moreImage;
    public boolean collapsible;
    /** Open sections, when collapsible. */
    public boolean[] collapsibleSections = new boolean[0];
    public boolean showSeparator = true;
    /**
     * The flattened entries the adapter shows; only dataUpdated rebuilds them.
     */
    private final ArrayList<SectionRow> rows = new ArrayList<SectionRow>();

    public TableViewController() {
        setArguments(args);
    }

    /**
     * Serializable, so a SectionRow can be stored in a Bundle.
     */
    public static class SectionRow implements Serializable {
        /** A row of -1 stands for the section's header. */
        public int section, row;

        public SectionRow(int section, int row) {
            this.section = section;
            this.row = row;
        }

        public SectionRow(SectionRow other) {
            this(other.section, other.row);
        }

        /**
         * Value equality, which reloadRow relies on to match a holder's row.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof SectionRow && ((SectionRow) o).section == section && ((SectionRow) o).row == row;
        }
    }

    /** A row's views; reports a tap on the row, on a view tagged with an action key, or on another. */
    public abstract class CellHolder implements View.OnClickListener {
        public final View itemView;
        public SectionRow sectionRow;

        public CellHolder(View itemView) {
            this.itemView = itemView;
            // The tag links a reused view back to its holder; getView and reloadRow read it.
            itemView.setTag(this);
            itemView.setOnClickListener(this);
        }

        public abstract void bind(SectionRow sectionRow);

        @Override
        public void onClick(View v) {
            // Example: a tap on the row view calls tappedAt; a tap on a view tagged with the
            // String "sms" calls tappedButtonAt(row, "sms"); a tap on any other view, such as the
            // accessory icon when it has no String tag, calls tappedAccessoryAt.
            if (v == itemView)
                tappedAt(sectionRow);
            else if (v.getTag() instanceof String)
                tappedButtonAt(sectionRow, (String) v.getTag());
            else
                tappedAccessoryAt(sectionRow);
        }
    }

    /**
     * Inflates listrow_action and routes accessory icon taps to onClick; it uses vInflater and
     * recyclerView, so create it only after onCreateView.
     */
    public abstract class ActionCellHolder extends CellHolder {
        public TextView titleText;
        public ImageView actionIcon, accessoryIcon;

        public ActionCellHolder() {
            super(vInflater.inflate(R.layout.listrow_action, recyclerView, false));
            titleText = itemView.findViewById(R.id.title);
            actionIcon = itemView.findViewById(R.id.image);
            accessoryIcon = itemView.findViewById(R.id.cellImageAccessory);
            accessoryIcon.setOnClickListener(this);
        }
    }

    /**
     * Inflates listrow_image; like ActionCellHolder, it needs onCreateView to have run.
     */
    public abstract class ImageCellHolder extends CellHolder {
        public TextView captionLabel;
        public ImageView photoView;

        public ImageCellHolder() {
            super(vInflater.inflate(R.layout.listrow_image, recyclerView, false));
            captionLabel = itemView.findViewById(R.id.title);
            photoView = itemView.findViewById(R.id.image);
        }
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With two types, headers (0) and rows (1), the ListView only hands a reused header
            // view to a header position and a reused row view to a row position.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).row < 0 ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SectionRow sectionRow = rows.get(position);
            if (sectionRow.row < 0) {
                // Because of the type split, a reused convertView here is always a header
                // TextView.
                TextView header = convertView != null ? (TextView) convertView : new TextView(getActivity());
                header.setBackgroundColor(0xffe0e0e0);
                header.setPadding(24, 12, 24, 12);
                header.setText(titleForHeaderInSection(sectionRow.section));
                // Set again on each bind, so the listener always holds the section this view shows
                // now.
                header.setOnClickListener(v -> {
                    if (collapsible) {
                        // dataUpdated sizes collapsibleSections to numberOfSections, so every
                        // section index found in rows is in range.
                        collapsibleSections[sectionRow.section] = !collapsibleSections[sectionRow.section];
                        dataUpdated();
                    }
                });
                return header;
            }
            // Only holder views are returned for type 1, so a reused row view always carries its
            // CellHolder as its tag; a new row gets a holder from holderForType(1).
            CellHolder holder = convertView != null ? (CellHolder) convertView.getTag() : holderForType(1);
            // Set before bind, so later taps report the position this view now shows.
            holder.sectionRow = sectionRow;
            holder.bind(sectionRow);
            return holder.itemView;
        }
    };

    /**
     * Called only with 1, when the ListView has no row view to reuse; the holder's itemView
     * becomes the row.
     */
    public abstract CellHolder holderForType(int type);

    public abstract int numberOfSections();

    public abstract int numberOfRowsInSection(int section);

    public abstract String titleForHeaderInSection(int section);

    /**
     * Empty by default, so taps do nothing unless a subclass overrides these.
     */
    public void tappedAt(SectionRow sectionRow) {
    }

    public void tappedAccessoryAt(SectionRow sectionRow) {
    }

    public void tappedButtonAt(SectionRow sectionRow, String key) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the bundle the fragment now holds as its arguments, which after recreation is the
        // restored one.
        args = getArguments();
        pa = (BaseActivity) getActivity();
        defaultTintColor = TappedApp.config.tintColor;
        moreImage = BitmapFactory.decodeResource(getResources(), R.drawable.more);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the holders, which inflate their rows with it against recyclerView.
        vInflater = inflater;
        recyclerView = new ListView(getActivity());
        recyclerView.setBackgroundColor(Color.WHITE);
        // showSeparator only takes effect if it is set before onCreateView runs.
        if (!showSeparator)
            recyclerView.setDivider(null);
        // Rows are built before the adapter is attached, so the first layout already has the full
        // data.
        dataUpdated();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void dataUpdated() {
        int sections = numberOfSections();
        // The flag array is replaced only when the section count changes; a new array starts all
        // false.
        if (collapsibleSections.length != sections)
            collapsibleSections = new boolean[sections];
        rows.clear();
        // Example: two sections with 2 and 0 rows give [(0,-1), (0,0), (0,1), (1,-1)], so an empty
        // section still gets its header.
        for (int s = 0; s < sections; s++) {
            rows.add(new SectionRow(s, -1));
            for (int r = 0; r < numberOfRowsInSection(s); r++)
                rows.add(new SectionRow(s, r));
        }
        // Makes the ListView call getCount and getView again.
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebinds in place only the visible child views whose holder shows sectionRow, matched with
     * equals. Children whose tag is not a CellHolder, such as headers, are skipped, and rows off
     * the screen are bound when they scroll in.
     */
    public void reloadRow(SectionRow sectionRow) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            Object holder = recyclerView.getChildAt(i).getTag();
            if (holder instanceof CellHolder && sectionRow.equals(((CellHolder) holder).sectionRow))
                ((CellHolder) holder).bind(sectionRow);
        }
    }
}
