/*
 * Keeps a weak reference to the most recently resumed Activity, updated by the lifecycle callbacks
 * the Application registers, so other code can reach the screen in front without holding it in
 * memory.
 */
package com.cyvirel.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tracks the Activity in front. Registered on the Application at start.
 */
public enum ActivityManager implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    /**
     * Weak, so the tracked Activity can still be garbage-collected while this reference is held.
     */
    private WeakReference<Activity> current;

    /**
     * The last resumed Activity that is not destroyed yet, or null.
     */
    public Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed Activity is still the tracked one. Destroying an older
        // Activity after a newer one has resumed leaves the newer one in place.
        if (getCurrentActivity() == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
