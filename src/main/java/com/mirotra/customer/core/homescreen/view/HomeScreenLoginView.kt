/*
 * Draws a full-width clickable card, 96dp high, tinted with the primary icon colour, that calls
 * onClick when tapped. Its inner content comes from the shared loginLambda.
 */
package com.mirotra.customer.core.homescreen.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.yumasoft.ypos.rashensushen.customer.R
import p0.InvokeLambda

/** The tile inviting a guest to log in. */
@Composable
fun HomeScreenLoginView(onClick: () -> Unit) {
    Card(onClick, Modifier.fillMaxWidth().height(96.dp), colors = CardDefaults.cardColors(colorResource(R.color.icon_color_primary))) {
        InvokeLambda(HomeScreenLoginViewComposables.loginLambda)
    }
}
