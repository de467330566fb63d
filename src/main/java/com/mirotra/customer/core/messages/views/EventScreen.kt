/*
 * A Compose screen that shows an event's title at once and fetches its text by id on the IO
 * dispatcher. A spinner shows until either the text or a failure message arrives. The back text
 * finishes the hosting activity, and @JvmStatic lets Java code call Content directly on the
 * object.
 */
package com.mirotra.customer.core.messages.views

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mirotra.customer.core.common.application.Application
import com.mirotra.customer.core.news.injection.modules.NewsRepositoryFactory
import com.yumasoft.ypos.rashensushen.customer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The screen of one event message: its title, and its text, read from the server by the event's id. */
object EventScreen {
    @JvmStatic
    @Composable
    fun Content(eventId: String, title: String, activity: Activity) {
        // The state is keyed on eventId, so a new id resets the text to null and the effect below
        // fetches again.
        val text = remember(eventId) { mutableStateOf<String?>(null) }
        // The failure text is read here because stringResource works only during composition, not
        // inside the coroutine.
        val failed = stringResource(R.string.news_load_failed)
        LaunchedEffect(eventId) {
            // The blocking RxJava call runs under withContext(Dispatchers.IO) to keep it off the
            // main thread. Only a RuntimeException becomes the failure text; other throwables end
            // the effect.
            text.value = withContext(Dispatchers.IO) {
                try {
                    NewsRepositoryFactory.create(Application.getComponent().newsModule()).get()
                        .getNewsItem(eventId).toBlocking().value().text
                } catch (e: RuntimeException) {
                    failed
                }
            }
        }
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text(stringResource(R.string.news_event_back), Modifier.clickable { activity.finish() }.padding(vertical = 8.dp))
            Text(title, style = MaterialTheme.typography.titleLarge)
            // Null means the text is still loading; the failure message appears in the same Text
            // as real content.
            text.value?.let { Text(it, Modifier.padding(top = 8.dp)) } ?: CircularProgressIndicator()
        }
    }
}
