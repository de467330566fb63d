package com.mirotra.customer.core.homescreen.models

import android.content.SharedPreferences
import android.util.Log
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import com.mirotra.customer.core.auth.AppAccount
import com.mirotra.customer.core.common.application.Application
import com.mirotra.customer.core.common.helpers.AppPreferences
import com.mirotra.customer.core.common.helpers.Logger
import com.mirotra.customer.core.common.helpers.TabletUtils
import com.mirotra.customer.core.common.network.misc.JsonUtils
import com.mirotra.customer.core.common.utils.ApiClientProvider
import com.mirotra.customer.core.common.utils.QrCodeGenerator
import com.mirotra.customer.core.homescreen.dataSources.HomeScreenRepository
import com.mirotra.customer.core.homescreen.network.dto.ContentMainStoreDto
import com.mirotra.customer.core.homescreen.network.dto.ContentNewItemDto
import com.mirotra.customer.core.homescreen.network.dto.ContentPointsDto
import com.mirotra.customer.core.homescreen.network.dto.ContentPopularItemsDto
import com.mirotra.customer.core.homescreen.network.dto.HomeScreenListDto
import com.mirotra.customer.core.messages.network.dto.GetMessagesRequestDto
import com.mirotra.customer.core.store.entity.MessageField
import com.mirotra.customer.core.store.network.dtos.PosFilter
import com.mirotra.customer.core.store.network.dtos.PosFilterItem
import com.mirotra.customer.core.store.network.dtos.PosSortDto
import homescreen.HomeScreenContainerType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.ResultState
import common.RxFactory
import rx.Single

class HomeScreenListViewModel(
    private val repository: HomeScreenRepository,
    private val pointsViewModel: PointsViewModel,
    private val contentCategoriesViewModel: ContentCategoriesViewModel,
    private val promoViewModel: PromoViewModel,
    private val storesOnHomeViewModel: StoresOnHomeViewModel,
    private val newsListViewModel: NewsListViewModel,
    private val personalPromoViewModel: PersonalPromoViewModel

) : ViewModel() {
    private val _storeNameLive = MutableLiveData<String>()
    val storeNameLive: LiveData<String> = _storeNameLive

    private val _resultLive = MutableLiveData<ResultState<Unit>>()
    val resultLive: LiveData<ResultState<Unit>> = _resultLive

    private val _pointsLive = MutableLiveData<ContentPointsDto?>()
    val pointsLive: LiveData<ContentPointsDto?> = _pointsLive

    private val _mainStoreLive = MutableLiveData<ImageBitmap?>()
    val mainStoreLive: LiveData<ImageBitmap?> = _mainStoreLive

    private val _newItemsLive = MutableLiveData<ImageBitmap?>()
    val newItemsLive: LiveData<ImageBitmap?> = _newItemsLive

    private val _popularItemsLive = MutableLiveData<ImageBitmap?>()
    val popularItemsLive: LiveData<ImageBitmap?> = _popularItemsLive

    private val _promoLive = MutableLiveData<ImageBitmap?>()
    val promoLive: LiveData<ImageBitmap?> = _promoLive

    private val _newAndPopularLive = MutableLiveData<List<Pair<String, ImageBitmap>>>()
    val newAndPopularLive: MutableLiveData<List<Pair<String, ImageBitmap>>> = _newAndPopularLive

    private val _cardIdLive = MutableStateFlow<String?>(null)
    val cardIdLive: StateFlow<String?> = _cardIdLive

    private val _qrLive = MutableStateFlow<ImageBitmap?>(null)
    val qrLive: StateFlow<ImageBitmap?> = _qrLive


    private val _homeScreenListLive = MutableLiveData<List<HomeScreenListDto>?>()
    val homeScreenListLive: LiveData<List<HomeScreenListDto>?> = _homeScreenListLive

    private val _isVisibleLive = MutableLiveData(true)
    val isVisibleLive: LiveData<Boolean> = _isVisibleLive

    private fun fetchHomeScreenData() {
        _resultLive.value = ResultState.Loading

        viewModelScope.launch {
            try {
                val homeScreenData = repository.fetchHomeScreenData()
                loadCardId()
                _homeScreenListLive.value = homeScreenData
                if (_homeScreenListLive.value?.isNotEmpty() == true) {
                    val pointsData = homeScreenData.filter {
                        it.containerType == HomeScreenContainerType.TYPE_POINTS.containerId
                    }
                    setPointsFromDto(pointsData.firstOrNull())
                    val mainStoreData = homeScreenData.filter {
                        it.containerType == HomeScreenContainerType.TYPE_MAIN_STORE.containerId
                    }
                    parseMainStoreImage(mainStoreData.firstOrNull())
                    val popularItemsData = homeScreenData.filter {
                        it.containerType == HomeScreenContainerType.TYPE_POPULAR_ITEMS.containerId
                    }
                    parsePopularItemImage(popularItemsData.firstOrNull())
                    val newItemData = homeScreenData.filter {
                        it.containerType == HomeScreenContainerType.TYPE_NEW_ITEM.containerId
                    }
                    parseNewItemImage(newItemData.firstOrNull())
                    val newAndPopularData = homeScreenData.filter {
                        it.containerType == HomeScreenContainerType.TYPE_NEW_AND_POP_ITEMS.containerId

                    }

                    parseNewAndPopularImages(newAndPopularData.firstOrNull())
                    val categoriesData = homeScreenData.filter {
                        it.containerType == HomeScreenContainerType.TYPE_CATEGORIES.containerId
                    }
                    contentCategoriesViewModel.setContainer(categoriesData.firstOrNull())
                    val promoData = homeScreenData.filter {
                        it.containerType == HomeScreenContainerType.TYPE_PROMO.containerId
                    }
                    promoViewModel.setContainer(promoData.firstOrNull())

                    val storesData = homeScreenData.filter {
                        it.containerType == HomeScreenContainerType.TYPE_STORES.containerId
                    }
                    storesOnHomeViewModel.setContainer(storesData.firstOrNull())
                    val newsData = homeScreenData.filter {
                        it.containerType == HomeScreenContainerType.TYPE_NEWS.containerId
                    }
                    newsListViewModel.setContainer(newsData.firstOrNull())
                    val personalPromoData = homeScreenData.filter {
                        it.containerType == HomeScreenContainerType.TYPE_PERSONAL_PROMO.containerId
                    }
                    personalPromoViewModel.setContainer(personalPromoData.firstOrNull())
                }
                if (TabletUtils.isTenantMode()) {
                    loadTenantModel()
                }
                _resultLive.value = ResultState.Done

            } catch (e: Exception) {
                _resultLive.value = ResultState.error(e.message ?: "Unknown error")
                _homeScreenListLive.value = emptyList()
            }
        }
    }

    private fun loadTenantModel() {

        Application.getInstance().getTenantRepository().loadTenant(true)

            .subscribe(
                { result ->
                    _storeNameLive.value = result?.region?.name ?: ""


                }) {
                Logger.error("get tenant model failed")
            }

    }

    private fun generateQrCode(cardId: String) {
        viewModelScope.launch(Dispatchers.Default) {
            val bitmap = QrCodeGenerator.generateQrCode("cardapp://c/$cardId",false)
            _qrLive.value = bitmap.asImageBitmap()
        }
    }

    private fun getPreferences(): SharedPreferences {
        return AppPreferences.getSharedPreferences()
    }

    private suspend fun loadBitmap(url: String): ImageBitmap? {
        return try {
            val bitmap = com.mirotra.customer.core.common.helpers.ImageLoader
                .load(url, 300, true)
                .get()
            bitmap.asImageBitmap()
        } catch (e: Exception) {
            Log.e("ImageLoad", "Ошибка загрузки изображения: ${e.message}", e)
            null
        }
    }

    private fun loadCardId() {
        val preferences = getPreferences()
        val id = preferences.getString("card_id", null)
        _cardIdLive.value = id
        if (id != null) {
            generateQrCode(id)
        }
    }

    private fun parseMainStoreImage(container: HomeScreenListDto?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (container?.content == null) return@launch
            if (container.containerType != null && container.containerType == HomeScreenContainerType.TYPE_MAIN_STORE.containerId) {
                val storeDto = JsonUtils.fromJson(
                    container.content.toString(),
                    ContentMainStoreDto::class.java
                )

                val imageId = storeDto?.imageId
                if (storeDto == null || imageId == null) {
                    _mainStoreLive.postValue(null)
                } else {
                    try {
                        val bitmap = com.mirotra.customer.core.common.helpers.ImageLoader
                            .load(imageId, 68, true)
                            .get()
                        withContext(Dispatchers.Main) {
                            _mainStoreLive.value = bitmap.asImageBitmap()
                        }
                    } catch (e: Exception) {
                        Log.e("MainStore", "Error loading image: ${e.message}", e)
                    }
                }
            }
        }
    }

    private fun parseNewItemImage(container: HomeScreenListDto?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (container == null) return@launch
            if (container.containerType != null && container.containerType == HomeScreenContainerType.TYPE_NEW_ITEM.containerId) {
                val newItemDto = JsonUtils.fromJson(
                    container.content.toString(),
                    ContentNewItemDto::class.java
                )
                val imageId = newItemDto?.imageId
                if (newItemDto == null || imageId == null) {
                    _newItemsLive.postValue(null)
                } else {
                    try {
                        val bitmap = com.mirotra.customer.core.common.helpers.ImageLoader
                            .load(imageId, 68, true).get()
                        withContext(Dispatchers.Main) {
                            _newItemsLive.value = bitmap.asImageBitmap()
                        }
                    } catch (e: Exception) {
                        Log.e("MainStore", "Error loading image: ${e.message}", e)
                    }
                }
            }
        }
    }

    private fun parsePopularItemImage(container: HomeScreenListDto?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (container == null) return@launch
            if (container.containerType != null && container.containerType == HomeScreenContainerType.TYPE_POPULAR_ITEMS.containerId) {
                val popularItemsDto = JsonUtils.fromJson(
                    container.content.toString(),
                    ContentPopularItemsDto::class.java
                )
                val imageId = popularItemsDto?.imageId
                if (popularItemsDto == null || imageId == null) {
                    _popularItemsLive.postValue(null)
                } else {
                    try {
                        val bitmap = com.mirotra.customer.core.common.helpers.ImageLoader
                            .load(imageId, 68, true).get()
                        withContext(Dispatchers.Main) {
                            _popularItemsLive.value = bitmap.asImageBitmap()
                        }
                    } catch (e: Exception) {
                        Log.e("MainStore", "Error loading image: ${e.message}", e)
                    }
                }
            }
        }
    }

    private fun parseNewAndPopularImages(container: HomeScreenListDto?) {
        viewModelScope.launch(Dispatchers.IO) {
            if (container == null) return@launch
            if (container.containerType != null && container.containerType == HomeScreenContainerType.TYPE_NEW_AND_POP_ITEMS.containerId) {
                try {

                    val jsonObj = JsonParser
                        .parseString(container.content.toString())
                        .asJsonObject
                    val result = jsonObj.entrySet().mapNotNull { (key, element) ->
                        element.asJsonObject
                            .get("imageId")
                            ?.asString
                            ?.let { key to it }
                    }
                    val loadedList = result.mapNotNull { (key, url) ->
                        loadBitmap(url)?.let { key to it }
                    }
                    withContext(Dispatchers.Main) {
                        _newAndPopularLive.value = loadedList
                    }

                } catch (e: Exception) {
                    Log.e("JsonParse", "Ошибка парсинга JSON: ${e.message}", e)
                }
            }
        }
    }


    private fun setPointsFromDto(data: HomeScreenListDto?) {
        data?.let {
            if (it.containerType == null || it.containerType != HomeScreenContainerType.TYPE_POINTS.containerId) {
                _pointsLive.postValue(null)
                return
            }
            val pointsDto =
                JsonUtils.fromJson(it.content.toString(), ContentPointsDto::class.java)
            _pointsLive.value = pointsDto
        }
    }


    init {
        fetchHomeScreenData()
        loadCardId()
    }


    fun refresh() {

        fetchHomeScreenData()
    }


    override fun onCleared() {
        super.onCleared()
        // Call clear to remove large bitmaps
        _newAndPopularLive.value = null
        _pointsLive.value = null
        _mainStoreLive.value = null
        _popularItemsLive.value = null
        _newItemsLive.value = null
        _qrLive.value = null
    }

    fun createMessagesRx(): Single<*> {

        val sortDto = PosSortDto(MessageField.CREATED.selectorValue, true)
        val filters = ArrayList<PosFilterItem>()

        filters.add(
            PosFilterItem(
                PosFilter.PosSortPreset.UNREAD.value,
                MessageField.IS_READ.selectorValue,
                PosFilter.FilterMethod.EQUALS,
                PosFilter.FilterRelation.AND
            )
        )
        val tenantId = TabletUtils.getTenantId()
        val isMultiTenant = Application.getInstance().getTenantRepository().isMultiTenant()


        if (isMultiTenant && tenantId != "") {
            filters.add(
                PosFilterItem(
                    tenantId,
                    MessageField.TENANT_ID.selectorValue,
                    PosFilter.FilterMethod.EQUALS,
                    PosFilter.FilterRelation.AND
                )
            )
        }
        return RxFactory.createRx {
            ApiClientProvider.getApi().getFilteredMessages(
                GetMessagesRequestDto(
                    0,
                    1,
                    true,
                    sortDto,
                    filters
                ),
                AppAccount.getToken()
            )
        }
    }

}
