/*
 * Two cards for a closed order. OrderClosedStatusView shows a notice and a button whose action the
 * caller supplies, and ReviewLinksView reuses it as its collapsed state. ReviewLinksView observes
 * the links and the visibility flag of ReviewLinksViewModel. It switches between the collapsed
 * card and the expanded link list only through the model's showReview and hideReview calls, so the
 * view keeps no state of its own.
 */
package com.mirotra.customer.core.homescreen.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirotra.customer.core.base.activities.BaseActivity
import com.mirotra.customer.core.homescreen.models.ReviewLinksViewModel
import com.mirotra.customer.core.order.network.dtos.ReviewLinksDto
import com.yumasoft.ypos.rashensushen.customer.R
import p0.InvokeLambda

/** The card of a closed order, with its "send order review" button. */
@Composable
fun OrderClosedStatusView(onSendReview: () -> Unit) {
    Card(Modifier.fillMaxWidth(), colors = tileColors()) {
        Column(Modifier.padding(12.dp), Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.homescreen_order_closed), color = colorResource(R.color.text_color))
            Button(onSendReview, colors = ButtonDefaults.buttonColors(colorResource(R.color.homescreen_background))) {
                // The button's label comes from sendReviewLabelLambda, which is passed the
                // button's RowScope as this.
                InvokeLambda(OrderClosedStatusViewSingletons.sendReviewLabelLambda, this)
            }
        }
    }
}

/**
 * The review prompt of the last closed order: while shown, its links (each opened in the browser) and a
 * button hiding it; once hidden, the order's card offers to show it again.
 */
@Composable
fun ReviewLinksView(viewModel: ReviewLinksViewModel, activity: BaseActivity) {
    val links by viewModel.links.observeAsState()
    val visible by viewModel.reviewVisible.observeAsState()
    // Until links arrive nothing is drawn at all, not even the collapsed card.
    val review = links as ReviewLinksDto? ?: return
    // A visibility not yet emitted counts as hidden, so the collapsed card shows first and its
    // button asks the model to show the review.
    if (visible != true) {
        OrderClosedStatusView { viewModel.showReview() }
        return
    }
    Card(Modifier.fillMaxWidth(), colors = tileColors()) {
        Column(Modifier.padding(12.dp)) {
            Text(stringResource(R.string.homescreen_review_prompt), color = colorResource(R.color.text_color))
            // A link without a name is labelled by its URL. A null list leaves only the prompt and
            // the later button.
            review.links?.forEach { link -> TextButton({ viewModel.openLink(activity, link.url) }) { Text(link.name ?: link.url) } }
            TextButton({ viewModel.hideReview() }) { Text(stringResource(R.string.homescreen_review_later)) }
        }
    }
}
