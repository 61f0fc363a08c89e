// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.androidlib.util.IListener, the marker type of listeners kept in a ListenerList.
package us.zoom.androidlib.util;

public interface IListener {
}
