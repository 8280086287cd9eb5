/*
 * Loads the dashboard block list named by init from BelvirexConfiguration.processedMultiBlocks,
 * adds data to those blocks and publishes them through LiveData. After init, or after the block
 * data source finishes processing, showBlocks posts the list and starts recently viewed and
 * FourSixty fetches, and findCountdownTimerBlock fills in or drops timer blocks. The cached blocks
 * list is shared by all of these callbacks, which change it in place. loadingCount counts pending
 * requests: it drives progressLiveData and reposts the list once it falls back to zero. Product
 * clicks look the product up through ShopifyProductsDataSource and emit it on
 * showProductLiveEvent.
 */
package co.belvirex.app.main.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.belvirex.app.main.utils.repositories.CountdownTimerRepository
import co.belvirex.app.models.foursixty.FourSixtyProduct
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.search.utils.datasources.barcodeScanner.BarcodeScannerDataSource
import co.belvirex.app.search.utils.datasources.barcodeScanner.BarcodeScannerDataSourceInterface
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSource
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSourceInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.foursixty.FourSixtyDataSource
import co.belvirex.app.utils.dataSources.foursixty.FourSixtyDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.blocks.BlocksDataSource
import co.belvirex.app.utils.dataSources.shopify.blocks.BlocksDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.helpers.DashboardBlockType
import co.belvirex.app.utils.helpers.RawIdHelper
import co.belvirex.app.utils.helpers.RawIdHelperInterface
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepository
import co.belvirex.app.utils.repositories.recentlyviewed.RecentlyViewedRepositoryInterface
import com.shopify.buy3.Storefront

/**
 * Each dependency defaults to the object of the same name, so callers can pass other
 * implementations of the interfaces.
 */
class DashboardTabViewModel(private var fourSixtyDataSource: FourSixtyDataSourceInterface = FourSixtyDataSource,
                            private val rawIdHelper: RawIdHelperInterface = RawIdHelper,
                            private val recentlyViewedRepository: RecentlyViewedRepositoryInterface = RecentlyViewedRepository,
                            private val blocksDataSource: BlocksDataSourceInterface = BlocksDataSource,
                            private val barcodeScannerDataSource: BarcodeScannerDataSourceInterface = BarcodeScannerDataSource,
                            private val photoSearchDataSource: PhotoSearchDataSourceInterface = PhotoSearchDataSource,
                            private val belvirexConfiguration: BelvirexConfigurationInterface = BelvirexConfiguration) : ViewModel() {

    /**
     * Holds a mutable copy made by toMutableList, so removals here do not change the
     * configuration's list. Once set, it is never read from the configuration again.
     */
    private var blocks: MutableList<SettingsBlock>? = null
    /**
     * Goes up when an async request starts and down in each of its callbacks, both success and
     * error.
     */
    private var loadingCount = 0
    private var multiBlockName: String? = null

    var blocksLiveData: MutableLiveData<List<SettingsBlock>> = MutableLiveData()
    val showProductLiveEvent = SingleLiveEvent<Storefront.Product>()
    val progressLiveData = MutableLiveData<Boolean>()

    private fun getBlocks(): MutableList<SettingsBlock>? {
        if (blocks == null)
            // Stays null while multiBlockName is null or the name has no processed entry yet, so
            // later calls look again.
            blocks = BelvirexConfiguration.processedMultiBlocks?.get(multiBlockName)?.toMutableList()

        return blocks
    }

    private fun getRecentlyViewedBlock() = getBlocks()?.firstOrNull { DashboardBlockType.fromString(it.type) == DashboardBlockType.RECENTLY_VIEWED }
    private fun getSingleCollectionCarouselBlocks() = getBlocks()?.filter { DashboardBlockType.fromString(it.type) == DashboardBlockType.SINGLE_COLLECTION_CAROUSEL }

    /**
     * Serializes calls on this instance. Callers compute the new value from loadingCount before
     * calling.
     */
    @Synchronized
    private fun setLoadingCount(value : Int) {
        // postValue lets callbacks report from any thread. Progress shows while any request is
        // pending.
        progressLiveData.postValue(value > 0)

        // Reposts only when the count goes from positive to zero. For example, 2 to 1 posts
        // nothing, but 1 to 0 posts the list with every change made by the finished callbacks.
        if (loadingCount > 0 && value == 0) {
            getBlocks()?.let {
                blocksLiveData.postValue(it)
            }
        }
        loadingCount = value
    }

    override fun onCleared() {
        super.onCleared()
        // Stops processing only for the name that init stored. Nothing happens if init was never
        // called or got null.
        multiBlockName?.let {
            blocksDataSource.stopProcessingMultiBlock(it)
        }
    }

    fun init(multiBlockName: String?) {
        this.multiBlockName = multiBlockName

        // Cached or already processed blocks are shown at once. Otherwise processing starts and
        // showing waits for its callback.
        if (getBlocks() == null) {
            // With a null name there is nothing to process and no callback arrives, so the count
            // is raised only when processing starts.
            multiBlockName?.let {
                setLoadingCount(loadingCount + 1)
                blocksDataSource.processMultiBlock(it) {
                    // The count is lowered before showBlocks, which raises it again for the
                    // recently viewed fetch.
                    setLoadingCount(loadingCount - 1)
                    showBlocks()
                    findCountdownTimerBlock()
                }
            }
        }
        else {
            showBlocks()
            findCountdownTimerBlock()
        }
    }

    fun onProductClicked(product: FourSixtyProduct) {
        // Products with no remoteId are ignored.
        product.remoteId?.let {
            fetchAndShowProduct(it)
        }
    }

    fun onBlockWithProductClicked(block: SettingsBlock) {
        // Only the block's first product id is used. A block with no ids does nothing.
        block.productIds.firstOrNull()?.let {
            fetchAndShowProduct(it) { product -> }
        }
    }

    private fun showBlocks() {
        // Posts the list right away. Changes from the async fetches started below appear with the
        // repost when loadingCount reaches zero.
        getBlocks()?.let {
            blocksLiveData.postValue(it)
        }

        fetchRecentlyViewedProducts()
        verifyIntegrations()
    }

    private fun fetchRecentlyViewedProducts() {
        setLoadingCount(loadingCount + 1)

        // The recently viewed block stays only when the repository returns a non-empty list. An
        // empty result and an error both remove it.
        recentlyViewedRepository.getItems({ recentlyViewedProducts ->
            if (recentlyViewedProducts.isNotEmpty()) {
                getRecentlyViewedBlock()?.recentlyViewedProducts = recentlyViewedProducts
            } else {
                getBlocks()?.let { blocks ->
                    getRecentlyViewedBlock()?.let { block -> blocks.remove(block) }
                }
            }

            setLoadingCount(loadingCount - 1)
        }, { _ ->
            getBlocks()?.let { blocks ->
                getRecentlyViewedBlock()?.let { block -> blocks.remove(block) }
            }

            setLoadingCount(loadingCount - 1)
        })
    }

    private fun verifyIntegrations() {
        // These flags change block objects in place, so they show up in the next post of the list.
        if (fourSixtyDataSource.isEnabled())
            fetchFourSixtyModels()

        if (barcodeScannerDataSource.isEnabled())
            // Only the first SEARCH_BAR block gets the scanner and photo search flags.
            getBlocks()?.firstOrNull { DashboardBlockType.fromString(it.type) == DashboardBlockType.SEARCH_BAR }?.let { it.showBarcodeScanner = true }

        if (photoSearchDataSource.isEnabled())
            getBlocks()?.firstOrNull { DashboardBlockType.fromString(it.type) == DashboardBlockType.SEARCH_BAR }?.let { it.showPhotoSearch = true }

        if (belvirexConfiguration.settings?.themeOptions?.isVendorEnabled == true)
            getSingleCollectionCarouselBlocks()?.forEach { it.isVendorEnabled = true }

    }

    private fun fetchFourSixtyModels() {
        // Checks isEnabled again, so calls from outside verifyIntegrations also skip a disabled
        // source.
        if (fourSixtyDataSource.isEnabled()) {
            setLoadingCount(loadingCount + 1)
            fourSixtyDataSource.fetchFourSixtyModels({ fourSixtyResponse ->
                getBlocks()?.let { blocks ->
                    blocks.firstOrNull { DashboardBlockType.fromString(it.type) == DashboardBlockType.SHOPPABLE_INSTAGRAM }?.let {
                        // Caps the models at maxLinks. For example, 12 results keep the first 8,
                        // and 5 results keep all 5.
                        it.fourSixtyModels = fourSixtyResponse.results.subList(0, Math.min(fourSixtyResponse.results.size, maxLinks))
                    }
                }

                setLoadingCount(loadingCount - 1)
            }, { error ->
                setLoadingCount(loadingCount - 1)
            })
        }
    }

    private fun findCountdownTimerBlock() {
        val blocksToRemove = mutableListOf<SettingsBlock>()

        // Invalid blocks are collected and removed after the loop, because removing from the list
        // while forEachIndexed walks it would break the iteration.
        getBlocks()?.forEachIndexed { index, block ->
            if (DashboardBlockType.fromString(block.type) == DashboardBlockType.COUNTDOWN_TIMER) {
                val countdownTimerData = buildCountdownTimerBlockData(block)

                if (isValidCountdownTimerBlock(countdownTimerData)) {
                    // update the data of the block
                    updateCountdownTimerData(countdownTimerData, index)
                } else {
                    //remove the block
                    blocksToRemove.add(block)
                }
            }
        }

        removeInvalidTimersFromBlocks(blocksToRemove)
    }

    private fun isValidCountdownTimerBlock(countdownTimerData: CountdownTimerData?): Boolean {
        // A null result, meaning no remaining time could be calculated, counts as invalid just
        // like an expired timer.
        return countdownTimerData != null && !timeIsOver(countdownTimerData)
    }

    private fun buildCountdownTimerBlockData(countdownTimerBlock: SettingsBlock): CountdownTimerData? {
        val repository = CountdownTimerRepository()
        // A new repository is made for each timer block.
        return repository.calculateRemainingTime(countdownTimerBlock.countdownDate)
    }

    private fun updateCountdownTimerData(countdownTimerData: CountdownTimerData?, blockPosition: Int) {
        // Looks up by index. This is only safe because removals wait until the loop ends, so
        // indexes still match.
        getBlocks()?.getOrNull(blockPosition)?.apply {
            this.countdownTimerData = countdownTimerData
        }
    }

    private fun removeInvalidTimersFromBlocks(blocksToRemove: MutableList<SettingsBlock>) {
        getBlocks()?.removeAll(blocksToRemove)
    }

    private fun timeIsOver(countdownTimerData: CountdownTimerData): Boolean {
        // Destructures the first four components of CountdownTimerData.
        val (days, hours, minutes, seconds) = countdownTimerData
        // Counts as over only when days, hours, minutes and seconds are all zero. For example, 0
        // days, 0 hours, 0 minutes and 1 second is still valid.
        return days.value == 0L && hours.value == 0L && minutes.value == 0L && seconds.value == 0L
    }

    private fun fetchAndShowProduct(productId: String, successCallback: ((Storefront.Product) -> Unit)? = null) {
        setLoadingCount(loadingCount + 1)

        // The raw id is turned into a product id by rawIdHelper before the lookup.
        ShopifyProductsDataSource.findProductById(rawIdHelper.toProductId(productId) , { product ->
            setLoadingCount(loadingCount - 1)

            // A null product posts no event. A found product goes to successCallback first and
            // then to showProductLiveEvent.
            product?.let {
                successCallback?.invoke(it)
                showProductLiveEvent.postValue(it)
            }

        }, { error ->
            setLoadingCount(loadingCount - 1)
        })
    }

    // maximum of links to display in shoppable instagram
    private val maxLinks = 8
}
