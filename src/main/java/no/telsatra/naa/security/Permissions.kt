/*
 * Static helpers for Android runtime permissions: checking coarse location against the application
 * context, checking that a set of permissions is fully granted, requesting only the missing ones
 * with request code 1001, judging permanent denial from the rationale flag, and logging grant
 * results. The two logging overloads take either the parallel arrays or the map form of a
 * permission result.
 */
package no.telsatra.naa.security

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import no.telsatra.naa.BNNApplication

class Permissions {
  companion object {
    const val TAG = "Permissions"

    fun isLocationPermissionGranted() =
        ContextCompat.checkSelfPermission(BNNApplication.context,
            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Below API 23 (M) there are no runtime permissions, so this returns true without checking;
     * otherwise it is true only when no permission is ungranted, which includes an empty list.
     */
    fun hasPermissions(context: Context, vararg permissions: String) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
          permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
          }.isEmpty()
        else true

    // Returns true if permissions had to be re asked
    fun checkAndAskForPermission(activity: Activity, vararg permissions: String): Boolean {
      // Only the ungranted subset is requested, e.g. asking for camera and location with camera
      // already granted sends a request for location alone.
      val missingPermissions = permissions.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
      }.toTypedArray()
      if (missingPermissions.isNotEmpty()) {
        ActivityCompat.requestPermissions(activity, missingPermissions, 1001)
      }
      return missingPermissions.isNotEmpty()
    }

    /**
     * Check if the given permissions are permanently denied
     * @param activity
     * @param permissions
     * @return true if the permission is permanently denied
     */
    fun permissionsArePermanentlyDenied(activity: Activity, vararg permissions: String) : Boolean {
      if (permissions.isEmpty()) return false // No permissions are given to check

      val onePermission = permissions[0] // Just check for one of them
      // Before API 23 this is false; afterwards it is true whenever the activity would not show a
      // rationale for the first permission.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(onePermission)
    }

    fun logPermissionsResult(permissions: Array<out String>, grantResults: IntArray) {
      // grantResults must be indexed in parallel with permissions and be at least as long.
      for (i in permissions.indices) {
        val permission = permissions[i]
        val result = grantResults[i]
        val isPermissionGranted = result == PackageManager.PERMISSION_GRANTED
        Log.i(TAG, "User ${if (isPermissionGranted) "accepted" else "denied"} permission $permission")
      }
    }

    fun logPermissionsResult(results: Map<String, @JvmSuppressWildcards Boolean>) {
      for ((permission, isPermissionGranted) in results) {
        Log.i(TAG, "User ${if (isPermissionGranted) "accepted" else "denied"} permission $permission")
      }
    }
  }

}
