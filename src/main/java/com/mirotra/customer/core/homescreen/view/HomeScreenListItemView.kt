/*
 * Holds helpers shared by the home screen's tiles. The list's trailing spacer sits behind render()
 * for callers that hold only a Composer. There is a server-image loader that keeps its result as
 * Compose state, a number formatter for quantities, the common tile colour, and a horizontal row
 * of item cards.
 */
package com.mirotra.customer.core.homescreen.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mirotra.customer.core.common.helpers.ImageLoader
import com.mirotra.customer.core.homescreen.network.dto.ContentItemDto
import com.yumasoft.ypos.rashensushen.customer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The list's last item: room below the last tile. */
object HomeScreenListItemView {
    /**
     * The spacer is 24dp high.
     */
    private val content: @Composable () -> Unit = { Spacer(Modifier.height(24.dp)) }

    /** Called by the code's lambda with the composer it runs in. */
    @JvmStatic
    fun render(composer: Composer, changed: Int) {
        // The composable lambda is invoked as a plain function of the composer and its changed
        // flags.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}

/** The server picture with this id, loaded off the main thread: null until it arrives, or when it fails. */
@Composable
internal fun rememberServerImage(imageId: String?, sizePx: Int = 200): ImageBitmap? = produceState<ImageBitmap?>(null, imageId) {
    // The producer restarts when imageId changes. A null id publishes null. The blocking get()
    // runs on the IO dispatcher, and any exception becomes null through runCatching.
    value = imageId?.let { id -> withContext(Dispatchers.IO) { runCatching { ImageLoader.load(id, sizePx, true).get().asImageBitmap() }.getOrNull() } }
}.value

/** A quantity without a needless fraction: 250.0 as "250", 2.5 as "2.5". */
internal fun number(value: Double): String = value.toBigDecimal().stripTrailingZeros().toPlainString()

/**
 * Gives every tile card the same homescreen_tile container colour.
 */
@Composable
internal fun tileColors() = CardDefaults.cardColors(colorResource(R.color.homescreen_tile))

/**
 * A null list shows an empty row. Each card is 120dp wide with a 72dp cropped picture, drawn only
 * once loaded, and its name, blank when null.
 */
@Composable
internal fun ItemsRow(items: List<ContentItemDto>?) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(items ?: emptyList()) { item ->
            Card(Modifier.width(120.dp), colors = tileColors()) {
                rememberServerImage(item.imageId)?.let { Image(it, null, Modifier.fillMaxWidth().height(72.dp), contentScale = ContentScale.Crop) }
                Text(item.name ?: "", Modifier.padding(8.dp), colorResource(R.color.text_color), 12.sp)
            }
        }
    }
}
