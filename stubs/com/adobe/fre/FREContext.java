/*
 * Stand-in for the Adobe AIR runtime's Java API (a host program no registry serves): the context
 * through which ActionScript calls an extension's functions. Whatever plays the runtime hands it
 * the activity the application runs in and receives its status events (setHost).
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    /**
     * The runtime's side: status events go to ActionScript through it.
     */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private Activity activity;

    private StatusEventListener statusEventListener;

    /**
     * Called by the runtime after createContext.
     */
    public void setHost(Activity activity, StatusEventListener statusEventListener) {
        this.activity = activity;
        this.statusEventListener = statusEventListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        if (statusEventListener != null) {
            statusEventListener.onStatusEvent(code, level);
        }
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
