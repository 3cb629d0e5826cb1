/*
 * Keeps one process-wide manager, created lazily under a lock. Its start creates and starts the
 * instance at most once, and handleInviteCode passes a code to that instance, so start must run
 * before any code is handled.
 */
package com.welriria.app;

import android.content.Context;

import com.glympse.android.api.Glympse;

/** The one Glympse instance: started once, then given invite codes. */
public class GlympseManager {
    private static GlympseManager instance;
    public Glympse glympse;

    public static synchronized GlympseManager getInstance() {
        if (instance == null)
            instance = new GlympseManager();
        return instance;
    }

    public synchronized void start(Context context) {
        // Repeat calls return here, so the instance is created and started only once.
        if (glympse != null)
            return;
        glympse = new Glympse();
        glympse.start();
    }

    public void handleInviteCode(String code) {
        glympse.viewGroup(code);
    }
}
