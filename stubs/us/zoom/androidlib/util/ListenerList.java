// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.androidlib.util.ListenerList, a list of listeners, each held once.
package us.zoom.androidlib.util;

import java.util.ArrayList;
import java.util.List;

public class ListenerList {

    private final List<IListener> listeners = new ArrayList<>();

    public synchronized void add(IListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void remove(IListener listener) {
        listeners.remove(listener);
    }

    /** A copy of the listeners, safe to walk while listeners are added or removed. */
    public synchronized IListener[] getAll() {
        return listeners.toArray(new IListener[0]);
    }
}
