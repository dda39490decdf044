/*
 * Static helpers that turn a URI string or a package name into an Intent and start it. Dialer, URL
 * and e-mail launches go through safeLaunch, which catches any failure and shows its message as a
 * short toast instead of throwing. launchApplication first checks that the package is installed
 * and returns a Boolean saying whether an app was started, so callers can fall back.
 */
package no.telsatra.naa.view.burgermenu

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import android.widget.Toast
import no.telsatra.naa.terms.TermsActivity

class LauncherUtil {

    companion object {
        val TAG = "LauncherUtil"

        fun launchDialer(context: Context, phoneNumber: String) {
            val intent = Intent(Intent.ACTION_DIAL)
            // phoneNumber is parsed as a URI, so it needs a scheme such as tel: for the dialer to
            // read it.
            intent.data = Uri.parse(phoneNumber)
            safeLaunch(context, intent, "Launching dialer failed")
        }

        fun launchViewURL(context: Context, url: String) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            safeLaunch(context, intent, "Launching url failed")
        }

        fun launchEmail(context: Context, url: String, subject: String?) {
            val intent = Intent(Intent.ACTION_SENDTO)
            // ACTION_SENDTO takes its addressing from the data URI; the subject extra is added
            // only when one is given.
            intent.data = Uri.parse(url)

            if (subject != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            }

            safeLaunch(context, intent, "E-mail client not found")
        }

        /**
         * Returns true only when a launch intent was found and started; the return inside let
         * leaves the whole function. A missing package or a missing launch intent gives false
         * quietly, while a failed start also shows a toast.
         */
        fun launchApplication(context: Context, packageName: String): Boolean {
            val packageInstalled = isPackageInstalled(packageName, context.packageManager)
            Log.d(TAG, "Package \"$packageName\" installed : $packageInstalled")

            if (packageInstalled) {
                return try {
                    getLaunchIntentForPackage(packageName, context.packageManager)?.let {
                        // Assigning replaces any flags the launch intent had; NEW_TASK lets a
                        // context that isn't an activity start it.
                        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(it)
                        return true
                    }

                    false
                } catch (e: Exception) {
                    Log.d(TAG, "Launching app failed for pkg : $packageName", e)
                    Toast.makeText(context, "Launching app failed", Toast.LENGTH_SHORT).show()
                    false
                }
            }

            return false
        }

        private fun safeLaunch(context: Context, intent: Intent, errorMessage: String) {
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                Log.w(TAG, errorMessage, e)
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Only NameNotFoundException means not installed; other exceptions propagate to the
         * caller.
         */
        private fun isPackageInstalled(packageName: String, pm: PackageManager): Boolean =
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_META_DATA)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

        private fun getLaunchIntentForPackage(packageName: String, pm: PackageManager) =
            pm.getLaunchIntentForPackage(packageName)

        fun launchTermsActivity(context: Context) {
            context.startActivity(Intent(context, TermsActivity::class.java))
        }
    }

}
