/*
 * A fragment uses it to report a click to its host, with an action constant, a position, optional
 * string extras and a callback the host can invoke to refresh the fragment.
 */
package com.welrovio.linkmeeting.define;

import java.util.Map;

public interface OnFragmentInteractionListener {
    String ONSHOWINFOCLICKACTION="onShowInfoClickAction";

    String ONINVITECLICKACTION="onInviteClickAction";

    String ONENTERCLICKACTION="onEnterClickAction";


    void onFragmentInteraction(String action, int position, Map<String, String> map,CallBack callBack);

    interface CallBack {
        void onChangeToFreshState(boolean realFresh);

    }
}
