// Stand-in for the meeting SDK (a host, not rebuilt; not served by any registry here):
// com.zipow.videobox.confapp.ConfAppProtos, here only the audio status of a user.
package com.zipow.videobox.confapp;

public class ConfAppProtos {

    /** How a user's audio is connected: 0 over the internet (VoIP), 1 by telephone, 2 not at all. */
    public static class CmmAudioStatus {
        private final long audioType;

        CmmAudioStatus(long audioType) {
            this.audioType = audioType;
        }

        public long getAudiotype() {
            return audioType;
        }
    }
}
