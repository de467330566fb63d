/*
 * Shows the message in a column centred on the screen, with a button under it that calls onRetry.
 * The button's inner content comes from the shared errorLambda, run in the button's row scope.
 */
package com.mirotra.customer.core.homescreen.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.yumasoft.ypos.rashensushen.customer.R
import p0.InvokeLambda

/** The home screen when its tiles failed to load: the error and a "Try again" button. */
@Composable
fun HomeScreenErrorView(message: String, onRetry: () -> Unit) {
    // spacedBy with CenterVertically both spaces the two children 16dp apart and centres them as a
    // group vertically.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = colorResource(R.color.text_color))
        Button(onClick = onRetry) { InvokeLambda(HomeScreenErrorViewComposables.errorLambda, this) }
    }
}
