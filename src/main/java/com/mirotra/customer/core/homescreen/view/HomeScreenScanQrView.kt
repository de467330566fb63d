/*
 * Draws the home screen's scan tile as a full-width Material 3 card, 96 dp tall and tinted with
 * homescreen_tile. The card itself is the click target, so a tap anywhere on it calls onClick.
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

/** The tile of a signed-in customer that starts scanning a QR code. */
@Composable
fun HomeScreenScanQrView(onClick: () -> Unit) {
    Card(onClick, Modifier.fillMaxWidth().height(96.dp), colors = CardDefaults.cardColors(colorResource(R.color.homescreen_tile))) {
        InvokeLambda(HomeScreenScanQrViewComposables.scanQrLambda)
    }
}
