// Stand-in for the Glympse location-sharing SDK (not served here): a plain object that keeps what
// it was asked; nothing is shared or fetched.
package com.glympse.android.api;

import java.util.ArrayList;
import java.util.List;

public class Glympse {
    public boolean started;
    public final List<String> openedUrls = new ArrayList<>();
    public final List<String> groupCodes = new ArrayList<>();

    public void start() {
        started = true;
    }

    /** listener: the SDK's event listener, which this stand-in never calls. */
    public void openUrl(String url, int flags, Object listener) {
        openedUrls.add(url);
    }

    public void viewGroup(String code) {
        groupCodes.add(code);
    }
}
