package com.mirotra.customer.core.homescreen.models

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mirotra.customer.core.common.network.misc.JsonUtils
import com.mirotra.customer.core.homescreen.network.dto.ContentItemDto
import com.mirotra.customer.core.homescreen.network.dto.ContentPersonalPromoDto
import com.mirotra.customer.core.homescreen.network.dto.HomeScreenListDto

/** A tile listing items (categories, promos, stores, news): the items of its container. */
open class ContentItemsViewModel : ViewModel() {
    private val _items = MutableLiveData<List<ContentItemDto>>()
    val items: LiveData<List<ContentItemDto>> = _items

    fun setContainer(container: HomeScreenListDto?) {
        _items.value = JsonUtils.fromJson(container?.content?.toString(), Array<ContentItemDto>::class.java)?.toList() ?: emptyList()
    }
}

class ContentCategoriesViewModel : ContentItemsViewModel()

class PromoViewModel : ContentItemsViewModel()

class StoresOnHomeViewModel : ContentItemsViewModel()

class NewsListViewModel : ContentItemsViewModel()

/** The points tile's own model; the list view model publishes the points themselves. */
class PointsViewModel : ViewModel()

/** The personal promos tile: the customer's promos, each coupon's view type defaulted. */
class PersonalPromoViewModel : ViewModel() {
    private val _promos = MutableLiveData<List<ContentPersonalPromoDto>>()
    val promos: LiveData<List<ContentPersonalPromoDto>> = _promos

    fun setContainer(container: HomeScreenListDto?) {
        val promos = JsonUtils.fromJson(container?.content?.toString(), Array<ContentPersonalPromoDto>::class.java)?.toList() ?: emptyList()
        promos.forEach { it.applyDefaultPromoTypes() }
        _promos.value = promos
    }

    companion object {
        /** Bought and required quantity of a promo: of its items counted together if it has them, else of its first category. */
        fun progress(promo: ContentPersonalPromoDto): Pair<Double, Double> {
            val common = promo.relevantSetItemsWithCommonQuantity
            if (common != null) {
                val counts = ContentPersonalPromoDto(common)
                return counts.boughQtyPromo to counts.qtyPromo
            }
            val counts = ContentPersonalPromoDto(promo.relevantSetCategories)
            return counts.boughQty to counts.qty
        }
    }
}
