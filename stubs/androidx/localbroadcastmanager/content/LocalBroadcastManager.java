// Stand-in for androidx's LocalBroadcastManager (not served here): in-process broadcasts, delivered
// on the main thread to the receivers whose filter has the action.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalBroadcastManager {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<BroadcastReceiver, IntentFilter> receivers = new ConcurrentHashMap<>();

    public LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * This matches on the action only and returns nothing, whereas androidx matches the whole
     * filter and returns whether any receiver matched.
     */
    public void sendBroadcast(final Intent intent) {
        handler.post(() -> {
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet())
                if (entry.getValue().hasAction(intent.getAction()))
                    entry.getKey().onReceive(context, intent);
        });
    }
}
