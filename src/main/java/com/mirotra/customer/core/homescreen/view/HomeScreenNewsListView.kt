/*
 * Draws the news tile as a clickable card. Its label comes from the shared newsListLambda inside a
 * rounded inset surface, followed by the name of each item in NewsListViewModel. A tap asks the
 * hosting BaseActivity to show a new NewsFragment.
 */
package com.mirotra.customer.core.homescreen.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.mirotra.customer.core.base.activities.BaseActivity
import com.mirotra.customer.core.homescreen.models.NewsListViewModel
import com.mirotra.customer.core.news.fragments.NewsFragment
import com.yumasoft.ypos.rashensushen.customer.R
import p0.InvokeLambda

/** The news tile: the "News" label and the titles of the latest news; a tap opens the news list. */
@Composable
fun HomeScreenNewsListView(viewModel: NewsListViewModel) {
    val news by viewModel.items.observeAsState()
    // The tile must be composed inside a BaseActivity; any other context makes this cast throw
    // ClassCastException.
    val activity = LocalContext.current as BaseActivity
    Card(Modifier.fillMaxWidth().clickable { activity.showContentFragment(NewsFragment.newInstance(), true) }, colors = tileColors()) {
        Surface(Modifier.padding(12.dp), RoundedCornerShape(8.dp), colorResource(R.color.homescreen_background)) {
            InvokeLambda(HomeScreenNewsListViewComposables.newsListLambda)
        }
        // A null list draws no names, and an item with a null name draws a blank line.
        news?.forEach { Text(it.name ?: "", Modifier.padding(horizontal = 12.dp, vertical = 4.dp), colorResource(R.color.text_color)) }
        Spacer(Modifier.height(8.dp))
    }
}
