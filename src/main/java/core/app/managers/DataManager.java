/*
 * Process-wide singleton that serves contact content. Contact lists are parsed from assets when
 * asked for. The online contact data and the images are fetched one task at a time on a single
 * background thread, and each arrival is announced by a local broadcast, dataUpdatedAction or
 * imageLoadedAction. groupsForTags filters the downloaded contacts into tagged groups, and
 * performAction turns a contact's action key and value into a dial, message, mail, web or map
 * intent.
 */
package core.app.managers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.welriria.WISP.R;
import com.welriria.app.TappedApp;

import core.data.plist.PlistArray;
import core.data.plist.PlistDictionary;
import core.data.plist.PlistObject;
import core.data.plist.PlistString;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Contact lists (assets), contact data from the URL "contactDataURL" names, images, actions. */
public class DataManager {
    /**
     * Both actions are sent through TappedApp's local broadcast manager.
     */
    public static final String dataUpdatedAction = "com.welriria.WISP.dataUpdated";
    public static final String imageLoadedAction = "com.welriria.WISP.imageLoaded";
    /** The contact actions, in step with their icons, intents and URIs. */
    public static final String[] actionKeys = {"number", "sms", "email", "web", "map"};
    public static final int[] actionIcons = {R.drawable.phone, R.drawable.sms, R.drawable.email, R.drawable.web, R.drawable.map};
    private static final String[] actionIntents = {Intent.ACTION_DIAL, Intent.ACTION_SENDTO, Intent.ACTION_SENDTO, Intent.ACTION_VIEW, Intent.ACTION_VIEW};
    /**
     * The same index links the four arrays; example: "email" is index 2, so it gets ACTION_SENDTO
     * with "mailto:" followed by the value.
     */
    private static final String[] actionUris = {"tel:", "smsto:", "mailto:", "", "geo:0,0?q="};

    private static DataManager instance;
    /**
     * A single thread, so data downloads and image downloads run one after another, in the order
     * they were submitted.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    /**
     * Downloaded images by URL, kept for the life of the process; nothing here removes them.
     */
    private final Map<String, Bitmap> images = new ConcurrentHashMap<String, Bitmap>();
    /**
     * URLs with a download queued or running, so each URL is fetched at most once at a time.
     */
    private final Set<String> loadingImages = ConcurrentHashMap.newKeySet();
    /**
     * volatile, because the loader thread writes it and other threads read it.
     */
    private volatile PlistArray data;

    public static synchronized DataManager getInstance() {
        if (instance == null)
            instance = new DataManager();
        return instance;
    }

    /** Loads the contact data in the background, then sends dataUpdatedAction. */
    private void loadData() {
        // Cleared at once, so groupsForTags returns null until the new download finishes; without
        // a contactDataURL it stays null.
        data = null;
        final String url = TappedApp.config.settings.D("contactDataURL");
        if (url == null)
            return;
        loader.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                data = (PlistArray) PlistObject.parse(in);
                // Sent from the loader thread after data is set, so a receiver that reads data
                // sees the new list.
                TappedApp.broadcast(dataUpdatedAction);
            } catch (Exception e) {
                // A failed download leaves data null and sends no broadcast.
                Log.w("DataManager", "no contact data from " + url, e);
            }
        });
    }

    /** The contact list in the asset name + ".plist" (null: "contacts"); the contact data loads anew. */
    public PlistDictionary dictionaryForPropertyList(String name) {
        // Every call starts the download again, while the list itself is read from assets right
        // away.
        loadData();
        return asset(name);
    }

    private PlistDictionary asset(String name) {
        // Example: name "staff" opens staff.plist, and null opens contacts.plist.
        try (InputStream in = TappedApp.context.getAssets().open((name == null ? "contacts" : name) + ".plist")) {
            return (PlistDictionary) PlistObject.parse(in);
        } catch (Exception e) {
            // A missing asset, or one whose root is not a dictionary, becomes
            // IllegalStateException; the message shows name as passed.
            throw new IllegalStateException("contact list " + name + " can't be read", e);
        }
    }

    /** The first contact of the default list marked "emergency", or null, read once. */
    private final PlistDictionary emergencyContact = findEmergencyContact();

    public PlistDictionary emergencyContact() {
        return emergencyContact;
    }

    /**
     * Runs as a field initializer, so it reads contacts.plist when getInstance first creates the
     * manager. It expects "contactGroups" to be an array of dictionaries, each holding a "list"
     * array; a missing key throws. Only an "emergency" value that reads "true", in any case,
     * counts.
     */
    private PlistDictionary findEmergencyContact() {
        for (PlistObject group : ((PlistArray) asset(null).entries.get("contactGroups")).items)
            for (PlistObject contact : ((PlistArray) ((PlistDictionary) group).entries.get("list")).items)
                if (((PlistDictionary) contact).boolForKey("emergency"))
                    return (PlistDictionary) contact;
        return null;
    }

    /** The day's entry of the row's "hours", seven entries from Sunday; empty without them. */
    public String hoursText(PlistDictionary dict, Date date) {
        PlistObject hours = dict.entries.get("hours");
        if (!(hours instanceof PlistArray) || ((PlistArray) hours).count() < 7)
            return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); example: a Tuesday gives 3, so index
        // 2, the third entry.
        return ((PlistArray) hours).objectAtIndex(calendar.get(Calendar.DAY_OF_WEEK) - 1).toString();
    }

    /** The image cached for url; else null, and once loaded, imageLoadedAction with noteIndex and noteTag. */
    public Bitmap imageForUrl(final String url, final int noteIndex, final Serializable noteTag) {
        // Returns at once: either the cached bitmap, or null while the download is pending;
        // callers show the image after imageLoadedAction arrives.
        if (url == null)
            return null;
        Bitmap image = images.get(url);
        // add returns false when the URL is already loading, so a repeated call queues no second
        // download.
        if (image == null && loadingImages.add(url))
            loader.execute(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap loaded = BitmapFactory.decodeStream(in);
                    // A stream that cannot be decoded caches nothing and sends no broadcast, so a
                    // later call tries again.
                    if (loaded != null) {
                        images.put(url, loaded);
                        // noteIndex and noteTag are passed back unchanged as Intent extras.
                        TappedApp.broadcastManager.sendBroadcast(new Intent(imageLoadedAction)
                                .putExtra("noteIndex", noteIndex).putExtra("noteTag", noteTag));
                    }
                } catch (Exception e) {
                    Log.w("DataManager", "no image from " + url, e);
                } finally {
                    // Runs in every outcome, so the URL can be requested again after a failure.
                    loadingImages.remove(url);
                }
            });
        return image;
    }

    /** A group {section, list} a tag, of the loaded contacts with that tag and every required key. */
    public PlistArray groupsForTags(PlistArray tags, ArrayList<String> requiredKeys) {
        // Reads the field once into a local, so a reload that clears data during this loop does
        // not affect it.
        PlistArray contacts = data;
        // Null before the download has finished, or when no tags are given.
        if (contacts == null || tags == null)
            return null;
        PlistArray groups = new PlistArray(tags.count());
        for (PlistObject tag : tags.items) {
            PlistArray list = new PlistArray(0);
            for (PlistObject o : contacts.items) {
                PlistDictionary contact = (PlistDictionary) o;
                // Example: with tags ["police", "fire"], a contact tagged "fire" but lacking a
                // required "number" is left out, and a tag that no contact matches gives no group.
                boolean take = false;
                if (contact.entries.get("tags") instanceof PlistArray)
                    for (PlistObject t : ((PlistArray) contact.entries.get("tags")).items)
                        take |= t.toString().equals(tag.toString());
                // Each required key must hold a non-empty value; a null list skips this check.
                if (requiredKeys != null)
                    for (String key : requiredKeys)
                        take &= contact.hasValueForKey(key);
                if (take)
                    list.items.add(contact);
            }
            // Groups follow the order of tags, and empty groups are left out.
            if (list.count() > 0) {
                PlistDictionary group = new PlistDictionary();
                group.put("section", new PlistString(tag.toString()));
                group.put("list", list);
                groups.items.add(group);
            }
        }
        return groups;
    }

    public void performAction(String key, PlistDictionary dict, Activity activity) {
        // The key's index chooses the intent action and the URI prefix.
        int i = Arrays.asList(actionKeys).indexOf(key);
        String value = dict.stringForKey(key);
        // Unknown keys, and keys with no value in dict, do nothing.
        if (i < 0 || value == null)
            return;
        // Only the map value (index 4) is URI-encoded, because it becomes a query; example: "a b"
        // gives geo:0,0?q=a%20b. The web value (index 3) is used as the URI itself.
        activity.startActivity(new Intent(actionIntents[i], Uri.parse(actionUris[i] + (i == 4 ? Uri.encode(value) : value))));
    }
}
