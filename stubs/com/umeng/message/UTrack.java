// Stand-in for the Umeng push SDK's alias tracking types (not served).
package com.umeng.message;

public final class UTrack {

    private UTrack() {
    }

    /** Result of an alias call: success flag and a message. */
    public interface ICallBack {
        void onMessage(boolean success, String message);
    }
}
