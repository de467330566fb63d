/*
 * Draws the tablet's bottom bar in Compose from a NavViewModel's LiveData. The selected
 * destination and the cart badge count are observed as state, so the bar recomposes when either
 * changes. The item list comes from the caller, and each item is an equal-width column with an
 * icon and a title. Taps are passed up through onClick rather than changing the model here.
 */
package com.mirotra.customer.core.common.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirotra.customer.core.common.models.NavDestination
import com.mirotra.customer.core.common.viewModels.NavViewModel
import com.yumasoft.ypos.rashensushen.customer.R

/**
 * The tablet's bottom bar: one item per destination, the selected one in the accent colour, the cart
 * with its item count. A tap hands on the destination's ordinal (NavDestination.fromIndex).
 */
@Composable
fun BottomNavigationBar(viewModel: NavViewModel, items: List<NavDestination>, onClick: (Int) -> Unit) {
    // Starts from the model's current value, HOME, and changes when the model sets a new
    // destination.
    val selected by viewModel.getSelectedDestination().observeAsState()
    // Falls back to 0 before the first value arrives, so the badge stays hidden.
    val badgeCount by viewModel.getBadgeCount().observeAsState(0)
    // Items sit in one row on the primary colour with 8dp above and below.
    Row(Modifier.fillMaxWidth().background(colorResource(R.color.color_primary)).padding(vertical = 8.dp)) {
        items.forEach { destination ->
            val color = if (destination == selected) colorResource(R.color.color_accent) else Color.White
            // weight(1f) on every column gives each item the same width, so five items each take a
            // fifth of the row.
            Column(
                Modifier.weight(1f).clickable { onClick(destination.ordinal) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box {
                    // The Box stacks the badge over the icon, so the count overlaps the icon's
                    // top-right corner.
                    Icon(
                        when (destination) {
                            // Each of the five bar destinations gets its own icon; any other
                            // destination falls back to the info icon.
                            NavDestination.HOME -> Icons.Filled.Home
                            NavDestination.MENU -> Icons.Filled.List
                            NavDestination.CART -> Icons.Filled.ShoppingCart
                            NavDestination.PROMO -> Icons.Filled.Star
                            NavDestination.PROFILE -> Icons.Filled.Person
                            else -> Icons.Filled.Info
                        },
                        contentDescription = null,
                        tint = color
                    )
                    // Only the cart shows a count, and only when it is positive; with 3 items the
                    // text "3" sits on an accent-coloured circle.
                    if (destination == NavDestination.CART && badgeCount > 0) {
                        Text(
                            "$badgeCount",
                            Modifier.align(Alignment.TopEnd).background(colorResource(R.color.color_accent), CircleShape)
                                .padding(horizontal = 4.dp),
                            color = Color.Black
                        )
                    }
                }
                // The title uses the same colour as the icon, so both turn to the accent colour
                // when selected.
                Text(stringResource(destination.titleRes), color = color)
            }
        }
    }
}
