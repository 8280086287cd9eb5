/*
 * Lets the user choose a gallery image or take a camera photo, then decodes it to a bitmap and
 * hands both the URI and the bitmap to PhotoSearchViewModel. Button clicks, back presses and
 * permission grants are forwarded to the view model. The activity reacts to the view model's
 * LiveData by opening pickers, requesting permissions, opening app settings, toggling the progress
 * view, showing the landing image and launching the results screen. The camera's temp file path
 * lives in currentPhotoPath. It is saved across recreation, used to rebuild the capture URI, and
 * deleted when a new capture starts or the activity finishes.
 */
package co.belvirex.app.search.modules.photosearch

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.modules.base.BaseViewModelFactory
import co.belvirex.app.search.databinding.ActivityPhotoSearchBinding
import co.belvirex.app.search.modules.photosearch.viewobjects.PhotoSearchResult
import co.belvirex.app.utils.enums.Permission
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.permissions.PermissionCheckerWrapper
import java.io.File
import java.io.IOException

class PhotoSearchActivity : BaseModalActivity() {

    private val fileProviderPath by lazy {
        "co.belvirex.app.android.fileprovider"
    }

    /**
     * Absolute path of the temp file the camera writes into. It is null until createImageFile
     * runs.
     */
    private var currentPhotoPath: String? = null

    /**
     * ViewModelProvider hands back the existing instance after recreation, so the factory lambda
     * and its PermissionCheckerWrapper are built only when no view model exists yet.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            BaseViewModelFactory { PhotoSearchViewModel(PermissionCheckerWrapper(this)) }
        ).get(PhotoSearchViewModel::class.java)
    }

    private lateinit var binding: ActivityPhotoSearchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else so a capture result delivered after recreation can still
        // find its file.
        currentPhotoPath = savedInstanceState?.getString(KEY_CURRENT_PHOTO_PATH)
        binding = ActivityPhotoSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        setupView()
        setupObservers()
    }

    /**
     * Back is routed to the view model instead of finishing here. The screen closes only when
     * closeScreenLiveData fires.
     */
    override fun onBackPressed() {
        viewModel.onCloseClicked()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked. If it is granted, every requested permission is
        // passed on, and a denial is not reported to the view model.
        if (requestCode == REQUEST_PERMISSION && grantResults.isNotEmpty()) {
            if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                viewModel.onPermissionsGrant(permissions)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped, and currentPhotoPath is left as it was.
        if (resultCode != RESULT_OK) return

        // The picker returns its URI in data. The camera writes to the file given as EXTRA_OUTPUT,
        // so its URI is rebuilt from currentPhotoPath.
        val currentImageUri = when (requestCode) {
            REQUEST_CODE_PICK_IMAGE -> data?.data
            REQUEST_CODE_IMAGE_CAPTURE -> getUriImageCaptured()
            else -> null
        }

        val imageRawUrl = currentImageUri?.let {
            getImageBitmap(it)
        }

        // The view model hears nothing unless both the URI and the decoded bitmap exist, so a
        // decode failure silently discards the selection.
        if (currentImageUri != null && imageRawUrl != null) {
            viewModel.onImageSelected(
                currentImageUri,
                imageRawUrl
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a real finish deletes the photo. On a configuration change the file is kept,
        // because its path is restored in onCreate.
        if (isFinishing) {
            deleteCurrentPhoto()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_CURRENT_PHOTO_PATH, currentPhotoPath)
    }

    private fun deleteCurrentPhoto() {
        currentPhotoPath?.let { path ->
            File(path).delete()
        }
    }

    private fun setupObservers() {
        viewModel.run {
            setupSingleEventObserver(openPhotoPickerLiveData to ::openImagePickerObserver)
            setupSingleEventObserver(openCameraPickerLiveData to ::openCameraObserver)
            setupSingleEventObserver(closeScreenLiveData to ::closeScreenObserver)

            setupObserver(requestPermissionLiveData to ::requestPermissionObserver)
            setupObserver(landingImageUrlLiveData to ::landingImageUrlObserver)
            setupObserver(explainRationalePermissionLiveData to ::explainRationalePermissionDialogObserver)
            setupObserver(foundProductsLiveData to ::foundProductsObserver)
            setupObserver(loadingLiveData to ::loadingObserver)
        }
    }

    private fun loadingObserver(isVisible: Boolean) {
        binding.progress.setVisible(isVisible)
    }

    private fun landingImageUrlObserver(imageUrl: String?) {
        binding.photoImageView
            .setUrlWithOwner(baseContext, imageUrl)
    }

    private fun foundProductsObserver(photoSearchResult: PhotoSearchResult) {
        val intent = Intent(baseContext, PhotoSearchResultsActivity::class.java).apply {
            // Passed under the key "product". putExtra needs PhotoSearchResult to be Parcelable or
            // Serializable for this to compile.
            putExtra("product", photoSearchResult)
        }
        startActivity(intent)
    }

    private fun explainRationalePermissionDialogObserver(permission: Permission) {
        // Opens this app's details page in system settings through a package: URI, so the user can
        // grant a permission by hand.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse(INTENT_PACKAGE_PREFIX + packageName)
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // FLAG_ACTIVITY_NEW_TASK makes the settings screen run as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun requestPermissionObserver(permission: Permission) {
        // The request code 1 equals REQUEST_PERMISSION, which onRequestPermissionsResult checks
        // before acting.
        ActivityCompat.requestPermissions(this, permission.getAndroidReferences().toTypedArray(), 1)
    }

    private fun setupView() {
        binding.selectPhotoButton.setSafeOnClickListener {
            viewModel.onSelectPhotoClick()
        }
        binding.takePhotoButton.setSafeOnClickListener {
            viewModel.onTakePhotoClick()
        }
        binding.closeImageView.setSafeOnClickListener {
            viewModel.onCloseClicked()
        }
    }

    private val destinationFolder = "temp_files"
    private val fileName = "temp_image"

    private fun openCameraObserver() {
        // Removes the previous capture first, so repeated captures leave at most one temp file
        // behind.
        deleteCurrentPhoto()
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(packageManager)?.also {
                val photoFile: File? = try {
                    createImageFile()
                } catch (e: IOException) {
                    null
                }
                photoFile?.also { file ->
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(file))
                    startActivityForResult(takePictureIntent, REQUEST_CODE_IMAGE_CAPTURE)
                }
            }
        }
    }

    private fun createImageFile(): File {
        val storageDir = File(getExternalFilesDir(null), destinationFolder)

        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        // createTempFile puts random characters between the prefix and the suffix, e.g.
        // temp_image<digits>.jpg. The path is recorded before the camera is launched.
        return File.createTempFile(
            fileName,
            ".jpg",
            storageDir
        ).apply {
            currentPhotoPath = absolutePath
        }
    }

    private fun getUriForFile(file: File): Uri =
        FileProvider.getUriForFile(this, fileProviderPath, file)

    private fun openImagePickerObserver() {
        // CATEGORY_OPENABLE limits results to documents that contentResolver can open as streams,
        // which getImageBitmap relies on.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = CONTENT_TYPE_IMAGE
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE)
    }

    /**
     * Returns null when no capture was started, or when the path was lost.
     */
    private fun getUriImageCaptured(): Uri? = currentPhotoPath?.let { File(it) }?.let { getUriForFile(it) }

    private fun getImageBitmap(uri: Uri): Bitmap? = try {
        // API 28 and above use ImageDecoder, and older versions fall back to MediaStore. Any
        // exception, such as an unreadable URI, yields null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val decodedBitmap = ImageDecoder.createSource(contentResolver, uri)
            ImageDecoder.decodeBitmap(decodedBitmap)
        } else {
            MediaStore.Images.Media.getBitmap(contentResolver, uri)
        }
    } catch (e: Exception) {
        null
    }

    private fun closeScreenObserver() {
        // This calls the superclass directly, because this class's onBackPressed sends control
        // back to the view model and would never close the screen. The fade animations are then
        // applied to the exit transition.
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    companion object {
        private const val REQUEST_PERMISSION = 1
        private const val REQUEST_CODE_PICK_IMAGE = 3
        private const val REQUEST_CODE_IMAGE_CAPTURE = 4
        private const val KEY_CURRENT_PHOTO_PATH = "current_photo_path"

        private const val INTENT_PACKAGE_PREFIX = "package:"
        private const val IMAGE_QUALITY = 100

        private const val CONTENT_TYPE_IMAGE = "image/*"
    }
}
