/*
 * Shows a table of contact records read from a property list, grouped into sections, and picks one
 * of four row layouts from the list's cellType. onCreate loads the dictionary and builds
 * masterKeys and sections. Every row holder and tap handler then finds its record through
 * dictionaryForSectionRow, so sections must be set before any row is bound. A row tap either runs
 * the number or sms action or opens a detail page, and action buttons run DataManager actions by
 * key. A receiver, registered from onStart to onStop, rebuilds the groups on data updates and
 * reloads single rows when their images arrive.
 */
package com.welriria.apis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welriria.WISP.R;
import com.welriria.app.TappedApp;

import core.app.controllers.DetailViewController;
import core.app.controllers.TableViewController;
import core.app.managers.DataManager;
import core.app.managers.TextFormatter;
import core.data.plist.PlistArray;
import core.data.plist.PlistDictionary;
import core.data.plist.PlistObject;

import java.util.ArrayList;
import java.util.Date;

public class ContactViewController extends TableViewController{

	/**
	 * The loaded property list; the receiver writes refreshed groups back into it under
	 * contactGroups.
	 */
	private PlistDictionary masterDictionary;
	/**
	 * Groups on screen; each is a dictionary with a "section" title and a "list" array of records.
	 */
	private PlistArray sections;
	private String cellType;
	/**
	 * Keys from the list's "keys" array, minus image keys for contactImage lists; used to count
	 * filled fields and passed to the detail page.
	 */
	private ArrayList<String> masterKeys;
	/**
	 * Set only for contactImage and contactHybrid lists, otherwise null when passed to
	 * groupsForTags.
	 */
	private ArrayList<String> requiredKeys;
	private IntentFilter filter;
	/**
	 * When true, a row tap opens the detail page instead of running the number or sms action.
	 */
	private boolean suppressPhoneAlert;
	private boolean hideEmergencyButton;
	
	public class ActionRowHolder extends TableViewController.ActionCellHolder {

		public ActionRowHolder() {
			super();
		}

		@Override
		public void bind(TableViewController.SectionRow sectionRow) {

			PlistDictionary dict = dictionaryForSectionRow(sectionRow);

    		titleText.setText(TextFormatter.format(dict.stringForKey("name")));

    		// Holders are reused, so the accessory is cleared before deciding again whether to
    		// show it.
    		accessoryIcon.setImageBitmap(null);
    		// A record with a "number" entry gets the phone icon; any other record gets the sms
    		// icon.
    		actionIcon.setImageResource(dict.entries.containsKey("number") ? R.drawable.phone : R.drawable.sms);
			actionIcon.setColorFilter(defaultTintColor);

    		//show the accessory image?
    		if(!suppressPhoneAlert){
    			// Counts filled masterKeys and stops at the second. For example, a record with
    			// only name and number filled gives a count of 2, so the more image appears.
    			int count = 0;

    			for(String key : masterKeys){

    				if(dict.hasValueForKey(key))
    					++count;

    				if(count > 1){
        				accessoryIcon.setImageBitmap(moreImage);
						break;
    				}
    			}
    		}
		}
		
	}
	
	public class ImageRowHolder extends TableViewController.ImageCellHolder{

		@Override
		public void bind(TableViewController.SectionRow sectionRow) {
			PlistDictionary dict = dictionaryForSectionRow(sectionRow);
			
			// With a remote image the caption is shown and the image is requested with index 0 and
			// a copy of this row as tag. The receiver reloads the row only for index 0.
			if(dict.entries.get("imageUrl") != null){
				if(TappedApp.theme.titleTypeface() != null)
					captionLabel.setTypeface(TappedApp.theme.titleTypeface());
				
				captionLabel.setVisibility(View.VISIBLE);
				captionLabel.setText(TextFormatter.format(dict.stringForKey("name")));
				photoView.setImageBitmap(DataManager.getInstance().imageForUrl(dict.stringForKey("imageUrl"), 0, new SectionRow(sectionRow)));
				
			}else{
				captionLabel.setVisibility(View.GONE);
				// Without imageUrl the caption is hidden and a bundled image named by the "image"
				// entry is used.
				photoView.setImageBitmap(TappedApp.imageNamed(dict.stringForKey("image")));
			}
		}	
	}
	
	/**
	 * Row with an image, title, opening hours, up to three action buttons and an accessory for the
	 * detail page.
	 */
	public class HybridRowHolder extends TableViewController.CellHolder {
		
		public ImageView imageView;
		public TextView titleLabel;
		public ImageButton accessoryButton;
		public ImageButton[] actionButtons = new ImageButton[3];
		public TextView hoursLabel;
		
		public HybridRowHolder() {
			super(vInflater.inflate(R.layout.listrow_contact_hybrid, recyclerView, false));
			
			imageView = itemView.findViewById(R.id.image);
			titleLabel = itemView.findViewById(com.pushwoosh.R.id.title);
			hoursLabel = itemView.findViewById(R.id.hours);
			accessoryButton = itemView.findViewById(R.id.cellImageAccessory);
			accessoryButton.setOnClickListener(this);
			actionButtons[0] = itemView.findViewById(R.id.b0);
			actionButtons[1] = itemView.findViewById(R.id.b1);
			actionButtons[2] = itemView.findViewById(R.id.b2);
			
			for(int i=0; i < actionButtons.length; ++i){
				actionButtons[i].setOnClickListener(this);
			}
			
			// The row view itself is disabled, while the buttons above keep their click listeners.
			itemView.setEnabled(false);
		}

		@Override
		public void bind(final TableViewController.SectionRow sectionRow) {
			PlistDictionary dict = dictionaryForSectionRow(sectionRow);
            
            int j = 0;  //j counts how many action buttons are needed
    		
    		titleLabel.setText(TextFormatter.format(dict.stringForKey("name")));
    		hoursLabel.setText(DataManager.getInstance().hoursText(dict, new Date()));
    		imageView.setImageBitmap(DataManager.getInstance().imageForUrl(dict.stringForKey("imageUrl"), 0, new SectionRow(sectionRow)));
    		
    		j = 0;
    		
    		// Fills buttons in the order of DataManager.actionKeys, skipping keys with no value.
    		// For example, if only the first, third and fourth keys have values, buttons 0, 1 and
    		// 2 get those icons, and each tag holds its key.
    		for(int i=0; i < DataManager.actionKeys.length; ++i){
    			if(j >= actionButtons.length){
    				break;
    			}
    			
    			if(dict.hasValueForKey(DataManager.actionKeys[i])){
        			actionButtons[j].setImageResource(DataManager.actionIcons[i]);
        			actionButtons[j].setTag(DataManager.actionKeys[i]);
        			actionButtons[j].setVisibility(View.VISIBLE);
    				
    				++j;
    			}	
    		}
    		
    		// Hides the leftover buttons, since a reused holder may still show buttons from an
    		// earlier record.
    		for(; j < actionButtons.length; ++j){
    			actionButtons[j].setVisibility(View.GONE);
    		}
    		
    		// j is reused to count filled masterKeys; the accessory is shown only when more than
    		// one is filled.
    		j = 0;
    		for(String key : masterKeys){
    			if(dict.hasValueForKey(key))
    				++j;
    		}
    		
    		accessoryButton.setVisibility(j > 1 ? View.VISIBLE : View.GONE);
		}
	}
	
    /**
     * Same binding as the hybrid row but without an image and with up to five action buttons.
     */
    public class SimpleRowHolder extends TableViewController.CellHolder {
		
		public ImageButton accessoryButton;
		public ImageButton[] actionButtons = new ImageButton[5];
		public TextView titleLabel;
		public TextView hoursLabel;
		
		public SimpleRowHolder() {
			super(vInflater.inflate(R.layout.listrow_contact_simple, recyclerView, false));
			
			titleLabel = itemView.findViewById(com.pushwoosh.R.id.title);
			hoursLabel = itemView.findViewById(R.id.hours);
			accessoryButton = itemView.findViewById(R.id.cellImageAccessory);
			accessoryButton.setOnClickListener(this);
			
			actionButtons[0] = itemView.findViewById(R.id.b0);
			actionButtons[1] = itemView.findViewById(R.id.b1);
			actionButtons[2] = itemView.findViewById(R.id.b2);
			actionButtons[3] = itemView.findViewById(R.id.b3);
			actionButtons[4] = itemView.findViewById(R.id.b4);
			
			for(int i=0; i < actionButtons.length; ++i){
				actionButtons[i].setOnClickListener(this);
			}
			
			itemView.setEnabled(false);
		}

		@Override
		public void bind(final TableViewController.SectionRow sectionRow) {
			PlistDictionary dict = dictionaryForSectionRow(sectionRow);
            
            int j = 0;  //j counts how many action buttons are needed
    		
    		titleLabel.setText(TextFormatter.format(dict.stringForKey("name")));
    		hoursLabel.setText(DataManager.getInstance().hoursText(dict, new Date()));
    		
    		j = 0;
    		
    		for(int i=0; i < DataManager.actionKeys.length; ++i){
    			if(j >= actionButtons.length){
    				break;
    			}
    			
    			if(dict.hasValueForKey(DataManager.actionKeys[i])){
        			actionButtons[j].setImageResource(DataManager.actionIcons[i]);
        			actionButtons[j].setTag(DataManager.actionKeys[i]);
        			actionButtons[j].setVisibility(View.VISIBLE);
    				
    				++j;
    			}	
    		}
    		
    		for(; j < actionButtons.length; ++j){
    			actionButtons[j].setVisibility(View.GONE);
    		}
    		
    		j = 0;
    		for(String key : masterKeys){
    			if(dict.hasValueForKey(key))
    				++j;
    		}
    		
    		accessoryButton.setVisibility(j > 1 ? View.VISIBLE : View.GONE);
		}
	}

    /*
     * Broadcast receiver
     */

    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();

            if(DataManager.dataUpdatedAction.equals(action)){
				// Regroups the records by the dictionary's tags, filtered by requiredKeys; a null
				// result leaves the current sections in place.
				PlistArray ary = DataManager.getInstance().groupsForTags((PlistArray)masterDictionary.entries.get("tags"), requiredKeys);

				if(ary != null){
					masterDictionary.put("contactGroups",ary);
					// sections is replaced by the regrouped array and the table is refreshed
					// through dataUpdated.
					sections = ary;
					dataUpdated();
				}
            } else if(DataManager.imageLoadedAction.equals(action)){
				// Index 0 matches the index the row holders pass to imageForUrl; noteTag carries
				// the SectionRow copy given there.
				int i = intent.getIntExtra("noteIndex",-1);

				if(i == 0){
					TableViewController.SectionRow sectionRow = (TableViewController.SectionRow)intent.getSerializableExtra("noteTag");
					if(sectionRow != null)
						reloadRow(sectionRow);
				}
			}
        }

    };

    /*
     * Helper
     */

    private PlistDictionary dictionaryForSectionRow(TableViewController.SectionRow sectionRow){
    	// Walks sections[section]["list"][row]; a group without a "list" array, or with an item
    	// that is not a dictionary, fails the cast.
    	return ((PlistDictionary)((PlistArray)((PlistDictionary)sections.objectAtIndex(sectionRow.section)).entries.get("list")).objectAtIndex(sectionRow.row));
    }

    /*
     * Factory
     */

	public static ContactViewController newInstance(PlistDictionary dict){
		// Only the property list name is stored; onCreate loads the dictionary.
		ContactViewController cvc = new ContactViewController();
		cvc.args.putString("propertyList", dict.stringForKey("propertyList"));
		return cvc;
	}

    /*
     * Lifecycle & Callbacks
     */

	@Override
	public TableViewController.CellHolder holderForType(int type) {

		// The type argument is ignored; every row uses the layout chosen by cellType, and a
		// missing or unknown cellType gives ActionRowHolder.
		if("contactImage".equals(cellType))
			return new ImageRowHolder();

		if("contactHybrid".equals(cellType))
			return new HybridRowHolder();

		if("contactSimple".equals(cellType))
			return new SimpleRowHolder();

		return new ActionRowHolder();
	}

	@Override
	public int numberOfRowsInSection(int section) {

		// Collapsible case
		if(collapsible && !(collapsibleSections[section]))
			return 0;

		// Row count is the size of the group's "list" array.
		return ((PlistArray)((PlistDictionary)sections.items.get(section)).entries.get("list")).count();
	}

    @Override
    public int numberOfSections() {
        return sections.count();
    }

    @Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		String contactDotPlist = args.getString("propertyList");
		// The filter always holds the data update action; the image loaded action is added below
		// only for image lists.
		filter = new IntentFilter(DataManager.dataUpdatedAction);

		masterDictionary = DataManager.getInstance().dictionaryForPropertyList(contactDotPlist);

		// If a custom property list was provided, hide the emergency button.
		if(contactDotPlist != null)
			hideEmergencyButton = true;

		cellType = masterDictionary.stringForKey("cellType");

		collapsible = masterDictionary.boolForKey("collapsibleTable");

		if("contactImage".equals(cellType) || "contactHybrid".equals(cellType)){
			// Listen for image loads when the list shows images.
			filter.addAction(DataManager.imageLoadedAction);

			requiredKeys = new ArrayList<String>(1);
			requiredKeys.add("imageUrl");
			
			// Image lists and hybrid lists both reload rows on image loads, but only image lists
			// drop the separator.
			if(cellType.equals("contactImage"))
				showSeparator = false;
		}
		
		suppressPhoneAlert = TappedApp.phoneDisabled;
		
		// Image lists always open the detail page on tap, whatever TappedApp.phoneDisabled says.
		if("contactImage".equals(cellType))
			suppressPhoneAlert = true;
		
		masterKeys = new ArrayList<String>(9);
		String keyStr;

		// Collect the property keys; image lists skip the image keys.
		for(PlistObject o : ((PlistArray)masterDictionary.entries.get("keys")).items){
			keyStr = o.toString();

			// Image keys are left out for image lists because the image is already shown in the
			// row.
			if("contactImage".equals(cellType) && (keyStr.equals("imageUrl") || keyStr.equals("image")))
				continue;
			
			masterKeys.add(keyStr);
		}

		PlistArray ary = (PlistArray)masterDictionary.entries.get("contactGroups");

		// A non-negative sectionIndex narrows the table to one group. For example, sectionIndex 2
		// gives a one-item sections array holding contactGroups[2], shown as section 0.
		if(args.getInt("sectionIndex", -1) >= 0){
			sections = new PlistArray(1);
			sections.items.add(ary.objectAtIndex(args.getInt("sectionIndex")));
		} else {
			sections = ary;
		}
	}
	
	@Override
	public String titleForHeaderInSection(int section) {
		return ((PlistDictionary)sections.items.get(section)).stringForKey("section");
	}
	
	@Override
	public void tappedAccessoryAt(TableViewController.SectionRow sectionRow){
		// The detail page takes an array, so the single record is wrapped in one.
		PlistArray ary = new PlistArray(1);
		PlistDictionary dict = dictionaryForSectionRow(sectionRow);
		ary.items.add(dict);
		
		Fragment f = DetailViewController.newInstance(ary, masterKeys);
		f.getArguments().putString("pageTitle", "Details");
		
		pa.pushFragment(f);
	}
	
	@Override
	public void tappedAt(TableViewController.SectionRow sectionRow){
		PlistDictionary dict = dictionaryForSectionRow(sectionRow);
		
		if(suppressPhoneAlert){
			PlistArray ary = new PlistArray(1);
			ary.items.add(dict);
			
			Fragment f = DetailViewController.newInstance(ary, masterKeys);
			f.getArguments().putString("pageTitle", "Details");
			
			pa.pushFragment(f);
			
			return;
		}
		
		// number takes precedence over sms; a record with neither does nothing on tap.
		if(dict.stringForKey("number") != null)
			DataManager.getInstance().performAction("number", dict, pa);
		
		else if(dict.stringForKey("sms") != null)
			DataManager.getInstance().performAction("sms", dict, pa);
	}
	
	@Override
	public void tappedButtonAt(TableViewController.SectionRow sectionRow, String key){
		// key names the action to run on this row's record.
		DataManager.getInstance().performAction(key, dictionaryForSectionRow(sectionRow), pa);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clear the menu.
		menu.clear();
		
		// The emergency item appears only on the default list, when phones are enabled and an
		// emergency contact exists.
		if(!hideEmergencyButton && !TappedApp.phoneDisabled && DataManager.getInstance().emergencyContact() != null){
			inflater.inflate(R.menu.emergency_main, menu);
			
			pa.configureMenuItem(menu, R.id.menu_emergency);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){

        if(item.getItemId() == R.id.menu_emergency)
            pa.showEmergency();

        // Returns true for every item, so all menu selections count as handled here.
        return true;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Registered here and removed in onStop, so broadcasts sent while the fragment is stopped
		// are not received.
		TappedApp.broadcastManager.registerReceiver(receiver, filter);

		TappedApp.trackPage(args.getString("pageTitle"), null,null);
	}
	
	@Override
	public void onStop(){
		super.onStop();
		TappedApp.broadcastManager.unregisterReceiver(receiver);
	}
}
