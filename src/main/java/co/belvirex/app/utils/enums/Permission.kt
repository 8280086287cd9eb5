/*
 * Ties each app-level permission to the Android permission strings requested for it.
 */
package co.belvirex.app.utils.enums

import android.Manifest

/**
 * The list shape lets one app permission map to several Android permissions, though each entry
 * here holds one.
 */
enum class Permission(private val androidReferences: List<String>) {
    STORAGE(listOf(Manifest.permission.READ_EXTERNAL_STORAGE)),
    CAMERA(listOf(Manifest.permission.CAMERA));

    fun getAndroidReferences(): List<String> = androidReferences
}
