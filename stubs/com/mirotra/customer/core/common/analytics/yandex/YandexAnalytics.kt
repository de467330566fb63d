// Stand-in for the Yandex (AppMetrica) analytics wrapper, whose SDK the build does not carry: it sends nothing.
package com.mirotra.customer.core.common.analytics.yandex

import android.content.Context
import com.mirotra.customer.core.common.helpers.Logger

object YandexAnalytics {
    /** Analytics is switched off for this build; the tenant's AppMetrica key is then not handed out. */
    var isDisabled: Boolean = false

    /** Only logs that the app started its analytics. */
    fun initialize(context: Context) {
        Logger.info("YandexAnalytics", "started for " + context.packageName)
    }
}
