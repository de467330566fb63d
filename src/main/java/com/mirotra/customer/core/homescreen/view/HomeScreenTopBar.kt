/*
 * Builds the home screen's Material 3 top app bar from three values the caller passes: the title
 * text, the unread count for the badge and the drawer callback. Colours come from app resources
 * rather than the theme, so the bar follows the app's palette.
 */
package com.mirotra.customer.core.homescreen.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.yumasoft.ypos.rashensushen.customer.R
import p0.InvokeLambda

/** The home screen's bar: the drawer button, the title and the unread messages badge. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreenTopBar(title: String, unreadCount: Int, onMenu: () -> Unit) {
    TopAppBar(
        title = { Text(title, color = colorResource(R.color.text_color)) },
        navigationIcon = { IconButton(onClick = onMenu) { InvokeLambda(HomeScreenTopBarComposables.topBarLambda) } },
        actions = {
            BadgedBox(badge = { if (unreadCount > 0) Badge { Text(unreadCount.toString()) } }) {
                // The bell's description comes from homescreen_messages and is read out by screen
                // readers.
                Icon(Icons.Filled.Notifications, stringResource(R.string.homescreen_messages), tint = colorResource(R.color.text_color))
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.homescreen_background)),
    )
}
