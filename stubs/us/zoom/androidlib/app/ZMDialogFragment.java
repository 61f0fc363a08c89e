// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// us.zoom.androidlib.app.ZMDialogFragment, the SDK's base of dialog fragments: a support
// DialogFragment.
package us.zoom.androidlib.app;

import android.support.v4.app.DialogFragment;

public class ZMDialogFragment extends DialogFragment {
}
