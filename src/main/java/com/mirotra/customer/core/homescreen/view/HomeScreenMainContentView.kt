/*
 * Renders the tiles from HomeScreenListViewModel's containers in their list order, each chosen by
 * container type. The list model's LiveData and StateFlows supply points, pictures, the QR bitmap
 * and the card id. The category, promo, store, news and personal promo tiles read their own tile
 * view models. A failed load swaps the whole list for HomeScreenErrorView, and both retry and
 * pull-to-refresh call viewModel.refresh().
 */
package com.mirotra.customer.core.homescreen.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mirotra.customer.core.common.network.misc.JsonUtils
import com.mirotra.customer.core.homescreen.models.ContentCategoriesViewModel
import com.mirotra.customer.core.homescreen.models.HomeScreenListViewModel
import com.mirotra.customer.core.homescreen.models.NewsListViewModel
import com.mirotra.customer.core.homescreen.models.PersonalPromoViewModel
import com.mirotra.customer.core.homescreen.models.PromoViewModel
import com.mirotra.customer.core.homescreen.models.StoresOnHomeViewModel
import com.mirotra.customer.core.homescreen.network.dto.ContentMainStoreDto
import com.yumasoft.ypos.rashensushen.customer.R
import common.ResultState
import homescreen.HomeScreenContainerType.*
import p0.InvokeLambda

/**
 * The home screen's tiles in the order the list view model arranged them, pulled down to refresh; an error
 * with "Try again" when they failed to load. The points tile and a small QR tile after it share a row.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreenMainContentView(
    viewModel: HomeScreenListViewModel, categories: ContentCategoriesViewModel, promos: PromoViewModel,
    stores: StoresOnHomeViewModel, news: NewsListViewModel, personalPromos: PersonalPromoViewModel,
    loggedIn: Boolean, onLogin: () -> Unit, onScanQr: () -> Unit,
) {
    // Each observed value is null until its LiveData first emits, and every tile treats null as
    // nothing to show.
    val result by viewModel.resultLive.observeAsState()
    val list by viewModel.homeScreenListLive.observeAsState()
    val points by viewModel.pointsLive.observeAsState()
    val mainStore by viewModel.mainStoreLive.observeAsState()
    val newItems by viewModel.newItemsLive.observeAsState()
    val popularItems by viewModel.popularItemsLive.observeAsState()
    val newAndPopular by viewModel.newAndPopularLive.observeAsState()
    // collectAsState() is called with no initial value, which works only on StateFlows, so the QR
    // and card id always have a current value.
    val qr by viewModel.qrLive.collectAsState()
    val cardId by viewModel.cardIdLive.collectAsState()
    // A plain local copy of the delegated state lets the is-check below smart-cast it to Error.
    val state = result
    // An error replaces the whole list; the early return skips the refresh box.
    if (state is ResultState.Error) {
        HomeScreenErrorView(state.message) { viewModel.refresh() }
        return
    }
    // The indicator spins only while the result is Loading, so before the first result, or after
    // Success, it is idle.
    PullToRefreshBox(state == ResultState.Loading, { viewModel.refresh() }, Modifier.fillMaxSize()) {
        val tiles = list ?: emptyList()
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Container types not listed in the when draw nothing, so unknown tiles the server
            // adds are skipped.
            itemsIndexed(tiles) { index, dto ->
                when (dto.containerType) {
                    // When the next container is a small QR, both tiles share the row at half
                    // width. With [POINTS, SMALL_QR] this draws one row, and the SMALL_QR entry
                    // then draws nothing.
                    TYPE_POINTS.containerId -> Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        TextTile(stringResource(R.string.homescreen_points), points?.let { number(it.points) } ?: "", Modifier.weight(1f))
                        if (tiles.getOrNull(index + 1)?.containerType == TYPE_SMALL_QR.containerId) QrTile(qr, cardId, Modifier.weight(1f))
                    }
                    // A small QR at index 0 finds no previous container (getOrNull(-1) is null)
                    // and is drawn full width on its own.
                    TYPE_SMALL_QR.containerId -> if (tiles.getOrNull(index - 1)?.containerType != TYPE_POINTS.containerId) QrTile(qr, cardId, Modifier.fillMaxWidth())
                    TYPE_QR.containerId -> QrTile(qr, cardId, Modifier.fillMaxWidth().height(240.dp))
                    // The same container shows the scan tile to a logged-in customer and the login
                    // tile to a guest.
                    TYPE_LOGIN.containerId -> if (loggedIn) HomeScreenScanQrView(onScanQr) else HomeScreenLoginView(onLogin)
                    // The title is parsed from this container's own content on each composition,
                    // while the picture comes from the list view model.
                    TYPE_MAIN_STORE.containerId ->
                        ImageTile(JsonUtils.fromJson(dto.content?.toString(), ContentMainStoreDto::class.java)?.title ?: "", mainStore, Modifier.fillMaxWidth())
                    TYPE_NEW_ITEM.containerId -> ImageTile(stringResource(R.string.homescreen_new), newItems, Modifier.fillMaxWidth())
                    TYPE_POPULAR_ITEMS.containerId -> ImageTile(stringResource(R.string.homescreen_popular), popularItems, Modifier.fillMaxWidth())
                    TYPE_NEW_AND_POP_ITEMS.containerId -> Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // The two parts in the merged content's order, each with its picture once loaded.
                        (dto.content as? Map<*, *>)?.keys?.forEach { key ->
                            val title = if (key == TYPE_NEW_ITEM.containerId) R.string.homescreen_new else R.string.homescreen_popular
                            // A part with no matching pair in newAndPopular shows its title
                            // without a picture.
                            ImageTile(stringResource(title), newAndPopular?.firstOrNull { it.first == key.toString() }?.second, Modifier.weight(1f))
                        }
                    }
                    // The tile models are observed inside the item, so a tile recomposes when its
                    // own list changes.
                    TYPE_CATEGORIES.containerId -> ItemsRow(categories.items.observeAsState().value)
                    TYPE_PROMO.containerId -> ItemsRow(promos.items.observeAsState().value)
                    TYPE_STORES.containerId -> ItemsRow(stores.items.observeAsState().value)
                    TYPE_NEWS.containerId -> HomeScreenNewsListView(news)
                    TYPE_PERSONAL_PROMO.containerId -> HomeScreenPersonalPromoView(personalPromos)
                }
            }
            // One extra item after all tiles, run from the shared mainContentLambda in the list
            // scope.
            item { InvokeLambda(HomeScreenMainContentViewComposables.mainContentLambda, this) }
        }
    }
}

/**
 * A 120dp card with the title on top and the value in 32sp under it; the points tile passes its
 * quantity through number().
 */
@Composable
private fun TextTile(title: String, value: String, modifier: Modifier) {
    Card(modifier.height(120.dp), colors = tileColors()) {
        Text(title, Modifier.padding(12.dp), colorResource(R.color.text_color))
        Text(value, Modifier.padding(horizontal = 12.dp), colorResource(R.color.text_color), 32.sp)
    }
}

/**
 * The QR bitmap takes the height the card number leaves. Until the bitmap exists only the number
 * shows, and a null card id shows blank.
 */
@Composable
private fun QrTile(qr: ImageBitmap?, cardId: String?, modifier: Modifier) {
    Card(modifier.height(120.dp), colors = tileColors()) {
        Column(Modifier.fillMaxSize().padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            qr?.let { Image(it, stringResource(R.string.homescreen_card), Modifier.weight(1f)) }
            Text(cardId ?: "", color = colorResource(R.color.text_color), fontSize = 12.sp)
        }
    }
}

/**
 * The picture fills the card cropped, and the title is drawn over its bottom-left corner.
 */
@Composable
private fun ImageTile(title: String, bitmap: ImageBitmap?, modifier: Modifier) {
    Card(modifier.height(120.dp), colors = tileColors()) {
        Box(Modifier.fillMaxSize()) {
            bitmap?.let { Image(it, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
            Text(title, Modifier.align(Alignment.BottomStart).padding(12.dp), colorResource(R.color.text_color), 18.sp)
        }
    }
}
