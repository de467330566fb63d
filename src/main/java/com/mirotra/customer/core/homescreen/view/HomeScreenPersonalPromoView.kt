/*
 * Draws one card per personal promo from PersonalPromoViewModel in a column. Each card asks the
 * companion's progress() for the bought and required quantities. These drive both a progress bar
 * and a formatted text line. Each promo's picture is loaded at 136px and handed to the shared
 * personalPromoLambda.
 */
package com.mirotra.customer.core.homescreen.view

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mirotra.customer.core.homescreen.models.PersonalPromoViewModel
import com.yumasoft.ypos.rashensushen.customer.R
import p0.InvokeLambda

/** The customer's personal promos: picture (or a gift icon), name, and how much is bought of what it takes. */
@Composable
fun HomeScreenPersonalPromoView(viewModel: PersonalPromoViewModel) {
    val promos by viewModel.promos.observeAsState()
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Null promos, before the first load, draw an empty column.
        promos?.forEach { promo ->
            val (bought, required) = PersonalPromoViewModel.progress(promo)
            val image = rememberServerImage(promo.image?.id, 136)
            Card(Modifier.fillMaxWidth(), colors = tileColors()) {
                Row(Modifier.padding(12.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
                    // Crossfade animates the change from null to the loaded bitmap, and the lambda
                    // gets whichever value is current.
                    Crossfade(image) { InvokeLambda(HomeScreenPersonalPromoViewComposables.personalPromoLambda, it) }
                    Column(Modifier.weight(1f), Arrangement.spacedBy(4.dp)) {
                        Text(promo.name ?: "", color = colorResource(R.color.text_color), fontWeight = FontWeight.Bold)
                        promo.description?.let { Text(it, color = colorResource(R.color.text_color), fontSize = 12.sp) }
                        // A required quantity of 0 gives an empty bar instead of dividing by zero.
                        // With 3 bought of 5 the bar shows 0.6, and 7 of 5 is clamped to 1.
                        LinearProgressIndicator({ if (required > 0) (bought / required).toFloat().coerceIn(0f, 1f) else 0f }, Modifier.fillMaxWidth())
                        // Both quantities go through number(), so 2.0 of 5.0 reads as "2" and "5"
                        // in the string's placeholders.
                        Text(stringResource(R.string.homescreen_promo_progress, number(bought), number(required)),
                            color = colorResource(R.color.text_color), fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
