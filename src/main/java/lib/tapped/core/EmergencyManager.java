/*
 * Eagerly created singleton that gets the emergency contact from DataManager, which looks it up
 * once when it is created.
 */
package lib.tapped.core;

import core.app.managers.DataManager;
import core.data.plist.PlistDictionary;

public class EmergencyManager {
    private static final EmergencyManager instance = new EmergencyManager();

    public static EmergencyManager getInstance() {
        return instance;
    }

    public PlistDictionary getContact() {
        // Null when no contact is marked for emergency.
        return DataManager.getInstance().emergencyContact();
    }
}
