package com.mirotra.customer.core.homescreen.view

import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import com.mirotra.customer.core.homescreen.models.HomeScreenViewModel
import com.mirotra.customer.core.homescreen.models.OrdersViewModel

// Placeholders (written by the profile issue for ProfileView's hooks): the order cards come with the
// history issue, which draws them.

@Composable
fun CurrentOrderCard(viewModel: HomeScreenViewModel, activity: FragmentActivity) {
}

@Composable
fun OrderReviewCard(viewModel: HomeScreenViewModel, activity: FragmentActivity) {
}

@Composable
fun OrderTrackingCard(viewModel: OrdersViewModel) {
}
