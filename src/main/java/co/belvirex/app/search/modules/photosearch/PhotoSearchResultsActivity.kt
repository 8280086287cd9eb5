/*
 * Shows the photo the user searched with, draws a pulsing marker with a hidden title popup at each
 * detected spot, and lists the matching products in a grid below with a sort spinner and load-more
 * on scroll. Every screen change comes from a view model LiveData through one observer method, and
 * every tap or scroll is passed back to the view model. The product must be read from the intent
 * in onCreate before the lazy view model is first touched, because its factory captures it. Each
 * marker's popup is found again through a tag built from the dot's id.
 */
package co.belvirex.app.search.modules.photosearch

import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import co.belvirex.app.R
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.modules.base.BaseViewModelFactory
import co.belvirex.app.modules.quickadd.QuickAddDialogFragment
import co.belvirex.app.search.databinding.ActivityPhotoSearchResultsBinding
import co.belvirex.app.search.databinding.ViewPhotoSearchEmbeddedPopupBinding
import co.belvirex.app.search.models.sort.BaseSortOption
import co.belvirex.app.search.modules.photosearch.viewobjects.DotMarker
import co.belvirex.app.search.modules.photosearch.viewobjects.PhotoSearchResult
import co.belvirex.app.collection.utils.pokos.ProductWithCollectionDetails
import co.belvirex.app.search.utils.adapters.SortAdapter
import co.belvirex.app.search.utils.pokos.NotifyAdapterChanged
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.CollectionsAdapter
import co.belvirex.app.utils.customviews.EmbeddedPopup
import co.belvirex.app.utils.customviews.ProductMarkerView
import co.belvirex.app.utils.enums.AddressableActivities
import co.belvirex.app.utils.extensions.NestedScrollDirection
import co.belvirex.app.utils.extensions.onScrolled
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.showErrorDialog
import co.belvirex.app.utils.extensions.showSessionRequiredToTrackFavsAlertDialog
import co.belvirex.app.utils.helpers.DimensionHelper
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.pokos.CollectionListFavoriteSettingsData
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import java.io.Serializable

class PhotoSearchResultsActivity : BaseModalActivity() {

    companion object {

        /**
         * Wait in milliseconds before a popup is set up, giving the anchors layout time to finish
         * laying out its new children.
         */
        private const val DEFAULT_DELAY = 200L
        /**
         * The tag is this prefix plus the dot id, so dots with equal ids would share one tag.
         */
        private const val POPUP_TAG_PREFIX = "embedded_tag_"
    }

    private lateinit var binding: ActivityPhotoSearchResultsBinding

    /**
     * Must be assigned in onCreate before viewModel is first read, or the factory below fails on
     * an uninitialised lateinit.
     */
    private lateinit var product: PhotoSearchResult // product searched

    /**
     * Marker side length: 60 dp converted to pixels for the current screen.
     */
    private val markerSize by lazy {
        DimensionHelper.convertDpToPixel(60f, baseContext).toInt()

    }

    /**
     * Integer half of markerSize, used to shift a marker so its centre, not its corner, sits on
     * the dot; an odd size such as 181 gives 90.
     */
    private val markerSizeHalf by lazy {
        markerSize / 2
    }

    private val adapter: CollectionsAdapter by lazy {
        inflateCollectionsAdapter()
    }

    /**
     * Created on first access; the factory lambda only runs when no view model exists yet for this
     * activity, so later calls reuse the same instance.
     */
    private val viewModel by lazy {

        ViewModelProvider(
            this, BaseViewModelFactory {
                PhotoSearchResultsViewModel(photoSearchResult = product)
            }).get(PhotoSearchResultsViewModel::class.java)
    }

    private var sortAdapter: SortAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra or one of another type makes the cast yield null, and the activity then
        // throws instead of starting.
        product = intent.getParcelableExtra<Parcelable>("product") as? PhotoSearchResult
            ?: throw IllegalArgumentException("Should inform products")

        binding = ActivityPhotoSearchResultsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        setupView()
        setupObservers()
    }

    /**
     * Back press is only reported; the screen closes when the view model emits on
     * closeScreenLiveData.
     */
    override fun onBackPressed() {
        viewModel.onCloseClicked()
    }

    private fun setupObservers() {

        // Closing uses the single-event observer so one close request is acted on once.
        setupSingleEventObserver(this, viewModel.closeScreenLiveData to this::closeScreenObserver)
        setupObserver(this, viewModel.productsDotsLiveData to this::productsDotsObserver)
        setupObserver(this, viewModel.targetImageLiveData to this::targetImageObserver)
        setupObserver(this, viewModel.loadedProductsLiveData to this::loadedProductsObserver)
        setupObserver(this, viewModel.loadingLiveData to this::loadingObserver)
        setupObserver(this, viewModel.showProductsLiveData to this::showProductsObserver)
        setupObserver(
            this, viewModel.notifyAdapterChangedLiveData to this::notifyAdapterChangedObserver
        )
        setupObserver(this, viewModel.sortOptionsLiveData to this::sortOptionsObserver)
        setupObserver(
            this, viewModel.showProductDetailsLiveEvent to this::showProductDetailsObserver
        )
        setupObserver(
            this, viewModel.favoriteDataSingleLiveEvent to this::favoriteDataSingleObserver
        )
        setupObserver(this, viewModel.noSessionSingleLiveEvent to this::noSessionObserver)
        setupObserver(
            this, viewModel.showPopupDotMarkerLiveData to this::showPopupDotMarkerObserver
        )
        setupObserver(
            this, viewModel.updateWishListErrorLiveEvent to this::updateWishListErrorObserver
        )
        setupObserver(
            this, viewModel.sortSelectedIndexLiveData to this::sortSelectIndexObserver
        )
    }

    private fun sortSelectIndexObserver(sortSelectIndex: Int) {
        sortAdapter?.setSelectedIndex(sortSelectIndex)
    }

    private fun updateWishListErrorObserver(errorMessage: String) {
        showErrorDialog(errorMessage)
    }

    private fun noSessionObserver(message: String) {
        showSessionRequiredToTrackFavsAlertDialog(message)
    }

    /**
     * Request code 1057 is both put in the extras and used for startActivityForResult.
     */
    private fun showProductDetailsObserver(productWithCollectionDetails: ProductWithCollectionDetails) {
        val intent = AddressableActivities.PRODUCT_DETAILS_ACTIVITY.getIntentFor(packageName)
        intent.putExtra("product", productWithCollectionDetails.product as Serializable)
        intent.putExtra("collection_id", productWithCollectionDetails.collectionId)
        intent.putExtra("request_code", 1057)
        intent.putExtra(
            "isFromPlusSizeCollection", productWithCollectionDetails.isFromPlusSizeCollection
        )
        startActivityForResult(intent, 1057)
    }


    /**
     * Turns each kind of change event into the matching RecyclerView adapter notification.
     */
    private fun notifyAdapterChangedObserver(notifyAdapterChanged: NotifyAdapterChanged) {
        when (notifyAdapterChanged) {
            is NotifyAdapterChanged.RangeChanged -> adapter.notifyItemRangeChanged(
                notifyAdapterChanged.initialPosition, notifyAdapterChanged.count
            )
            is NotifyAdapterChanged.ItemChanged -> adapter.notifyItemChanged(notifyAdapterChanged.position)
            is NotifyAdapterChanged.DataSetChanged -> adapter.notifyDataSetChanged()
        }
    }


    private fun loadingObserver(show: Boolean) {
        binding.progressIndicator.setVisible(show)
    }


    private fun showProductsObserver(show: Boolean) {
        binding.productsRecyclerView.setVisible(show)
    }


    private fun loadedProductsObserver(list: List<ProductWithVariant>) {
        adapter.setProducts(list)
    }


    private fun targetImageObserver(targetImage: Uri) {
        Glide.with(this).load(targetImage).into(binding.photoImageView)
    }


    /**
     * Dot coordinates are fractions of the anchors layout size, e.g. (0.5, 0.25) on a 1000x800
     * layout gives (500, 200); before layout the size is 0 and every point is (0, 0).
     */
    private fun getRelativeCenter(dot: DotMarker): Point {
        return binding.anchorsLayout.let { anchorsLayout ->
            Point(
                (anchorsLayout.width * dot.centerCoordinate.first).toInt(),
                (anchorsLayout.height * dot.centerCoordinate.second).toInt()
            )
        }
    }

    private fun productsDotsObserver(listPoints: List<DotMarker>) {

        // Posted so the work runs after layout has given anchorsLayout its size; clearing first
        // drops markers and popups from any earlier list.
        binding.anchorsLayout.post {
            binding.anchorsLayout.removeAllViews()
            listPoints.forEachIndexed { i, dotMarker ->
                inflateDotMarker(dotMarker, i)
            }
        }
    }

    /**
     * The index i, not the dot id, is what a tap reports to the view model.
     */
    private fun inflateDotMarker(dotMarker: DotMarker, i: Int) {
        val productMarkerView = ProductMarkerView(baseContext)
        // Adding without params gives the view RelativeLayout's default params, which is why the
        // cast below holds.
        binding.anchorsLayout.addView(productMarkerView, 0)

        val layoutParams: RelativeLayout.LayoutParams =
            productMarkerView.layoutParams as RelativeLayout.LayoutParams

        val relativeCenter = getRelativeCenter(dotMarker)

        // Top and left margins place the marker's centre on the dot, e.g. centre (500, 200) with
        // half size 90 gives margins 410 and 110.
        layoutParams.setMargins(
            relativeCenter.x - markerSizeHalf, relativeCenter.y - markerSizeHalf, 0, 0
        )
        layoutParams.width = markerSize
        layoutParams.height = markerSize
        productMarkerView.layoutParams = layoutParams

        productMarkerView.setSafeOnClickListener {
            viewModel.onPointClicked(i)
        }

        // The marker was inserted at index 0, and its popup is added at index 0 after it, so
        // bringing it to the front keeps it clickable above popups.
        productMarkerView.bringToFront()

        productMarkerView.startAnimation()

        createEmbeddedPopup(dotMarker)
    }


    /**
     * Each dot gets its own popup, tagged from the dot id so showPopupDotMarkerObserver can find
     * it later.
     */
    private fun createEmbeddedPopup(dotMarker: DotMarker) {

        val embeddedPopup = EmbeddedPopup(baseContext)

        // The template popup's params object itself is given to every popup, so all of them share
        // that one instance.
        val layoutParams = binding.popup.layoutParams
        embeddedPopup.layoutParams = layoutParams
        embeddedPopup.tag = getPopupTag(dotMarker)

        binding.anchorsLayout.addView(embeddedPopup, 0)

        configPopup(embeddedPopup, dotMarker)
    }

    private fun configPopup(embeddedPopup: EmbeddedPopup, dot: DotMarker) {

        // Sizes and the dot centre are read again when the delayed task runs, after the new views
        // have been laid out.
        binding.root.postDelayed({
            embeddedPopup.setup(
                binding.anchorsLayout.width,
                binding.anchorsLayout.height,
                getRelativeCenter(dot),
                markerSizeHalf,
                makeEmbeddedPopupContent(dot.title)
            )
        }, DEFAULT_DELAY)
    }

    /**
     * Each pair says whether that dot's popup should show (true) or hide (false).
     */
    private fun showPopupDotMarkerObserver(showHideList: List<Pair<DotMarker, Boolean>>) {
        showHideList.forEach { dotMarkerEntity ->
            val popup =
                binding.root.findViewWithTag<EmbeddedPopup>(getPopupTag(dotMarkerEntity.first))
                    ?: return
            when (dotMarkerEntity.second) {
                true -> popup.show()
                else -> popup.hide()
            }
        }
    }

    private fun getPopupTag(dot: DotMarker): String {
        return POPUP_TAG_PREFIX + dot.id
    }

    /**
     * Inflated with the container only for layout params and not attached, so the caller decides
     * where the view goes.
     */
    private fun makeEmbeddedPopupContent(title: String): View {
        val embeddedPopupBinding = ViewPhotoSearchEmbeddedPopupBinding.inflate(
            layoutInflater, binding.container, false
        )

        embeddedPopupBinding.titleTextView.text = title

        return embeddedPopupBinding.root
    }

    private fun setupView() {
        binding.closeImageView.setSafeOnClickListener {
            viewModel.onCloseClicked()
        }

        binding.backImageView.setSafeOnClickListener {
            viewModel.onCloseClicked()
        }

        // The adapter's lazy creation happens here, which also builds the view model if no earlier
        // access has.
        binding.productsRecyclerView.adapter = adapter
        setupRecyclerViewScrollBottomTrigger()
    }

    /**
     * A new SortAdapter replaces the old one on every list; choices go to
     * viewModel::sortItemSelected, while the highlighted index comes separately from
     * sortSelectIndexObserver, which does nothing until this adapter exists.
     */
    private fun sortOptionsObserver(sortOptions: List<BaseSortOption>) {
        sortAdapter = SortAdapter(
            this,
            viewModel::sortItemSelected,
            sortOptions
        )
        binding.sortSpinner.adapter = sortAdapter
    }

    /**
     * Calls the superclass directly because this class's onBackPressed only asks the view model,
     * which would not close the screen.
     */
    private fun closeScreenObserver() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
    }

    /**
     * Nothing is registered if the RecyclerView has no layout manager; paging is triggered by the
     * outer nested scroll view reaching its bottom, not by the RecyclerView itself.
     */
    private fun setupRecyclerViewScrollBottomTrigger() {
        (binding.productsRecyclerView.layoutManager as GridLayoutManager?)?.let { layoutManager ->
            binding.containerScrollView.onScrolled { scrollDirection, hasEnded ->
                if (scrollDirection == NestedScrollDirection.BOTTOM && hasEnded) {
                    // First visible position plus visible child count approximates the position
                    // just past the last visible item, e.g. 8 + 6 = 14, which the view model
                    // compares with the adapter's item count.
                    val childCount = layoutManager.childCount
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    this.viewModel.shouldLoadMore(
                        childCount + firstVisibleItem,
                        adapter.itemCount,
                        firstVisibleItem
                    )
                }
            }
        }
    }

    /**
     * The settings are stored on the adapter; the adapter does not redraw here, so a refresh
     * relies on a later notify event.
     */
    private fun favoriteDataSingleObserver(favoriteSettingsData: CollectionListFavoriteSettingsData) {
        adapter.collectionListFavoriteSettingsData = favoriteSettingsData
    }


    /**
     * Product and favorite taps are passed to the view model, while quick add opens its dialog
     * straight from here.
     */
    private fun inflateCollectionsAdapter() =
        CollectionsAdapter(Glide.with(baseContext), object : ItemsClickListener {
            override fun onProductClicked(
                product: Storefront.Product,
                collectionId: String?,
                isFromPlusSizeCollection: Boolean
            ) {
                viewModel.onProductClicked(product, collectionId, isFromPlusSizeCollection)
            }

            override fun onQuickAddClicked(
                product: Storefront.Product,
                collection: Storefront.Collection?
            ) {
                QuickAddDialogFragment.newInstance(
                    product, collection
                ).let { quickOpenProductDialogFragment ->
                    quickOpenProductDialogFragment.show(
                        supportFragmentManager, quickOpenProductDialogFragment.tag
                    )
                }
            }
        }, isQuickAddEnabled = BelvirexConfiguration.app?.settings?.themeOptions?.isQuickAddProductEnabled == true, favoriteListener = object :
            FavoriteProductListener {
            override fun onFavoriteClicked(
                markAsFavorite: Boolean,
                product: Storefront.Product,
                productVariant: Storefront.ProductVariant
            ) {
                viewModel.onFavoriteClicked(markAsFavorite, product, productVariant)
            }
        })

}
