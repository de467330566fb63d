package com.mirotra.customer.core.common.misc

import android.os.Bundle

/** The arguments of the screen being shown: the extras of the intent that opened it. */
class Arguments private constructor() {
    private var extras: Bundle? = null

    fun set(bundle: Bundle?) {
        extras = bundle
    }

    @Suppress("DEPRECATION")
    fun get(key: String): Any? = extras?.get(key)

    companion object {
        private val instance = Arguments()

        fun getInstance() = instance
    }
}
