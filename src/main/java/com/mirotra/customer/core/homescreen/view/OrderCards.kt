/*
 * Three home screen cards, each observing view model LiveData as Compose state and drawing nothing
 * until it holds an order. CurrentOrderCard and OrderReviewCard read HomeScreenViewModel and act
 * through the hosting activity. One swaps in the order details fragment; the other starts the
 * review activity with the order id. OrderTrackingCard reads OrdersViewModel, sits at the bottom
 * of the space it is given and derives its progress from the status enum's ordinals. All three
 * share tileColors() for their card colours.
 */
package com.mirotra.customer.core.homescreen.view

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import com.mirotra.customer.core.base.activities.BaseActivity
import com.mirotra.customer.core.common.helpers.DateFormatter
import com.mirotra.customer.core.history.adapters.HistoryAdapter
import com.mirotra.customer.core.homescreen.models.HomeScreenViewModel
import com.mirotra.customer.core.homescreen.models.OrdersViewModel
import com.mirotra.customer.core.order.activities.OrderReviewActivity
import com.mirotra.customer.core.order.fragments.OrderDetailsFragment
import com.mirotra.customer.core.order.network.dtos.OrderDto
import com.yumasoft.ypos.rashensushen.customer.R

/** The order being made: its number and date, status and total; a tap opens its details. */
@Composable
fun CurrentOrderCard(viewModel: HomeScreenViewModel, activity: FragmentActivity) {
    // The early return on null removes the card while there is no current order; it comes back
    // when the LiveData emits one.
    val order = viewModel.currentOrder.observeAsState().value ?: return
    // The host must be a BaseActivity; any other FragmentActivity makes the tap throw
    // ClassCastException.
    Card({ (activity as BaseActivity).showContentFragment(OrderDetailsFragment.newInstance(order.orderId), true) },
        Modifier.fillMaxWidth(), colors = tileColors()) {
        Column(Modifier.padding(12.dp), Arrangement.spacedBy(4.dp)) {
            Text(HistoryAdapter.title(activity, order), color = colorResource(R.color.text_color))
            // The price is formatted by DateFormatter.formatPrice from the amount and the order's
            // store, then put into the history_order_total text after the status.
            Text(HistoryAdapter.statusText(activity, order.status) + " · " + stringResource(R.string.history_order_total,
                DateFormatter.formatPrice(order.amount, order.store)), color = colorResource(R.color.text_color))
        }
    }
}

/** The closed order not reviewed yet: its "send a review" button opens the order's review. */
@Composable
fun OrderReviewCard(viewModel: HomeScreenViewModel, activity: FragmentActivity) {
    val order = viewModel.lastHistoryOrder.observeAsState().value ?: return
    // The id goes under the literal key "order_id", so the review activity has to read that same
    // key.
    OrderClosedStatusView { activity.startActivity(Intent(activity, OrderReviewActivity::class.java).putExtra("order_id", order.orderId)) }
}

/** The tracked order at the foot of the screen: its number, status and how far it has come (new, accepted, ready, closed). */
@Composable
fun OrderTrackingCard(viewModel: OrdersViewModel) {
    val tracked = viewModel.currentOrder.observeAsState().value ?: return
    val context = LocalContext.current
    // A null status takes CANCELED's ordinal, so it is placed on the bar wherever CANCELED sits in
    // the enum.
    val step = tracked.status?.ordinal ?: OrderDto.OrderStatuses.CANCELED.ordinal
    Box(Modifier.fillMaxSize().padding(12.dp), contentAlignment = Alignment.BottomCenter) {
        Card(Modifier.fillMaxWidth(), colors = tileColors()) {
            Column(Modifier.padding(12.dp), Arrangement.spacedBy(8.dp)) {
                Text(HistoryAdapter.title(context, tracked) + ": " + HistoryAdapter.statusText(context, tracked.status),
                    color = colorResource(R.color.text_color))
                // Every status up to and including CLOSED counts as a step. For example, if CLOSED
                // has ordinal 3, steps is 4.
                val steps = OrderDto.OrderStatuses.CLOSED.ordinal + 1
                // Ordinals below steps fill (ordinal + 1) / steps. With four steps the first
                // status shows 0.25 and CLOSED shows 1.0; any ordinal past CLOSED shows an empty
                // bar. Passing a lambda lets the bar read its progress when drawn.
                LinearProgressIndicator({ if (step < steps) (step + 1f) / steps else 0f }, Modifier.fillMaxWidth())
            }
        }
    }
}
