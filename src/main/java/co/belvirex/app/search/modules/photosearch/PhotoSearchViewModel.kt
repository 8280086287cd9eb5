/*
 * ViewModel for a photo-based product search screen. Clicks are checked against permissions: a
 * missing permission triggers a request or rationale, and a granted one fires a one-shot event
 * that opens the camera or photo picker. After a grant, the matching click handler runs again. A
 * chosen image is re-encoded as a JPEG under a size cap on the IO dispatcher and sent to the data
 * source, whose callbacks publish the result and clear the loading state. The landing image URL is
 * published once at construction.
 */
package co.belvirex.app.search.modules.photosearch

import android.graphics.Bitmap
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.search.modules.photosearch.viewobjects.PhotoSearchResult
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSource
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSourceInterface
import co.belvirex.app.utils.enums.Permission
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.permissions.PermissionCheckerWrapper

import java.io.ByteArrayOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoSearchViewModel(
    private val permissionChecker: PermissionCheckerWrapper,
    private val photoSearchDataSource: PhotoSearchDataSourceInterface = PhotoSearchDataSource
) : BaseViewModel() {

    val requestPermissionLiveData = MutableLiveData<Permission>()
    val explainRationalePermissionLiveData = MutableLiveData<Permission>()
    val openCameraPickerLiveData = SingleLiveEvent<Unit>()
    val openPhotoPickerLiveData = SingleLiveEvent<Unit>()
    val closeScreenLiveData = SingleLiveEvent<Unit>()
    val foundProductsLiveData = MutableLiveData<PhotoSearchResult>()
    val landingImageUrlLiveData = MutableLiveData<String>()

    /**
     * Permissions requested at least once. It is never cleared, so every later request for the
     * same permission may show the rationale instead.
     */
    private val requestPermissionTries = ArrayList<Permission>()

    init {
        landingImageUrlLiveData.postValue(photoSearchDataSource.getLandingImageUrl())
    }

    fun onSelectPhotoClick() {
        if (!permissionChecker.isPermissionAllowed(Permission.STORAGE)) {
            requestPermission(Permission.STORAGE)
            return
        }

        openPhotoPickerLiveData.postCall()
    }

    fun onTakePhotoClick() {
        if (!permissionChecker.isPermissionAllowed(Permission.CAMERA)) {
            requestPermission(Permission.CAMERA)
            return
        }

        openCameraPickerLiveData.postCall()
    }

    fun onPermissionsGrant(grantPermissions: Array<String>) {
        // An empty array does nothing. Only the first granted entry decides, wrapped in a
        // one-element list and compared with the permission's references. If both match, camera
        // wins because it is checked first.
        grantPermissions.firstOrNull()?.let { firstGrantedPermission ->
            val isStorage = permissionChecker.isPermissionAllowed(Permission.STORAGE, grantPermissions) &&
                    listOf(firstGrantedPermission) == Permission.STORAGE.getAndroidReferences()
            val isCamera = permissionChecker.isPermissionAllowed(Permission.CAMERA, grantPermissions) &&
                    listOf(firstGrantedPermission) == Permission.CAMERA.getAndroidReferences()
            when {
                // Re-running the click handler checks the permission again before posting the
                // picker event.
                isCamera -> onTakePhotoClick()
                isStorage -> onSelectPhotoClick()
            }
        }
    }

    /**
     * Loading is shown before shrinking starts. The returned Job lets callers wait on or cancel
     * the work.
     */
    fun onImageSelected(imageUri: Uri, imageBitmap: Bitmap): Job {
        return viewModelScope.launch {
            showLoading()
            val imageByteArray: ByteArray = shrinkBitmap(imageBitmap)
            performSearchWithImage(imageUri, imageByteArray)
        }
    }

    fun onCloseClicked() {
        closeScreenLiveData.postCall()
    }

    private fun requestPermission(permission: Permission) {
        when {
            // The rationale appears only on a repeat request, and only if the checker asks for it.
            // Otherwise the permission is requested again.
            permission in requestPermissionTries && permissionChecker.shouldAskRationale(permission) -> {
                explainRationalePermissionLiveData.value = permission
            }
            else -> {
                requestPermissionLiveData.value = permission
                requestPermissionTries.add(permission)
            }
        }
    }

    // Re-encodes as JPEG with decreasing quality until the result fits MAX_IMAGE_SIZE
    private suspend fun shrinkBitmap(imageBitmap: Bitmap) = withContext(Dispatchers.IO) {
        // Qualities 100, 90, … 10 are tried. For example, results of 350, 250 and then 180 KB stop
        // at quality 80. After the quality-10 attempt the threshold reaches 0, so the loop ends
        // even if the bytes still exceed the cap.
        var qualityThreshold = 100
        var b: ByteArray
        do {
            val baos = ByteArrayOutputStream()
            imageBitmap.compress(
                Bitmap.CompressFormat.JPEG,
                qualityThreshold,
                baos
            ) //100-best quality
            b = baos.toByteArray()
            qualityThreshold -= 10
        } while (b.size > MAX_IMAGE_SIZE && qualityThreshold > 0)
        b
    }

    private fun performSearchWithImage(imageUri: Uri, imageByteArray: ByteArray) {
        // Loading is hidden on both paths. An error only prints the stack trace and publishes no
        // result. postValue works from whatever thread the callback runs on.
        photoSearchDataSource.getProducts(
            imageByteArray,
            success = { products ->
                foundProductsLiveData.postValue(PhotoSearchResult(imageUri, products))
                hideLoading()
            },
            error = { throwable ->
                throwable?.printStackTrace()
                hideLoading()
            }
        )
    }

    companion object {
        /**
         * 204,800 bytes.
         */
        private const val MAX_IMAGE_SIZE = 200 * 1024 //200kb
    }
}
