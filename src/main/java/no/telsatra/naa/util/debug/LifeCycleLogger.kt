/*
 * A debug aid that logs each activity lifecycle event at info level, tagged with the activity's
 * class name without the application package prefix. It only takes effect once it is registered
 * with Application.registerActivityLifecycleCallbacks.
 */
package no.telsatra.naa.util.debug

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

class LifeCycleLogger : Application.ActivityLifecycleCallbacks {

    private val TAG = "LifeCycleLogger"

    /**
     * savedInstanceState is not inspected, so a recreated activity and a fresh one log the same
     * line.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Log.i(TAG, "Activity ${activity.localClassName} Created")
    }

    override fun onActivityStarted(activity: Activity) {
        Log.i(TAG, "Activity ${activity.localClassName} Started")
    }

    override fun onActivityResumed(activity: Activity) {
        Log.i(TAG, "Activity ${activity.localClassName} Resumed")
    }

    override fun onActivityPaused(activity: Activity) {
        Log.i(TAG, "Activity ${activity.localClassName} Paused")
    }

    /**
     * The outState bundle is neither read nor changed; only the event is logged.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Log.i(TAG, "Activity ${activity.localClassName} SaveInstanceState")
    }

    override fun onActivityStopped(activity: Activity) {
        Log.i(TAG, "Activity ${activity.localClassName} Stopped")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Log.i(TAG, "Activity ${activity.localClassName} Destroyed")
    }

}
