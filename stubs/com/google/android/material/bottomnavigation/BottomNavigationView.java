// Stand-in for Material's BottomNavigationView (not served here): a row with one tab for each item
// of its menu, made anew when the menu has changed; a tap selects the item.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the item as a tap on its tab does. */
    public void setSelectedItemId(int id) {
        // Calls the listener even for the current item and marks nothing as checked, whereas
        // Material checks the item and sends a reselection to a separate listener.
        MenuItem item = menu.findItem(id);
        if (item != null && listener != null)
            listener.onNavigationItemSelected(item);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (getChildCount() != menu.size()) {
            removeAllViews();
            for (int i = 0; i < menu.size(); i++) {
                final MenuItem item = menu.getItem(i);
                TextView tab = new TextView(getContext());
                tab.setText(item.getTitle());
                tab.setGravity(Gravity.CENTER);
                tab.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
                tab.setOnClickListener(v -> setSelectedItemId(item.getItemId()));
                addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
