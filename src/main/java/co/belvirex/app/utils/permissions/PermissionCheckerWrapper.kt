/*
 * Checks app permissions where one Permission may stand for several Android permission strings: a
 * check passes only when all of them pass, while a rationale is due when any one needs it.
 */
package co.belvirex.app.utils.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import co.belvirex.app.utils.enums.Permission

/**
 * Answers whether a permission is granted: from the given grant results when there are some,
 * else from the system.
 */
class PermissionCheckerWrapper(private val context: Context) {

    fun isPermissionAllowed(permission: Permission, grantPermissions: Array<String>? = null): Boolean {
        val references = permission.getAndroidReferences()
        return if (grantPermissions != null) {
            // Grant results count only by name, so each string must be present, e.g. a permission
            // mapping to two strings needs both in the array.
            references.all { it in grantPermissions }
        } else {
            // Asks the system for each string; an empty reference list counts as granted.
            references.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        }
    }

    /**
     * True when the system advises explaining the permission before asking again; always false
     * when the context is not an activity.
     */
    fun shouldAskRationale(permission: Permission): Boolean {
        // shouldShowRequestPermissionRationale needs an Activity, so any other context answers
        // false.
        val activity = context as? Activity ?: return false
        return permission.getAndroidReferences().any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
    }
}
