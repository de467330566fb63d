package com.mirotra.customer.core.common.misc

/** The map provider a tenant uses; [type] is the server's externalMapType code. */
enum class MapType(val type: Int) {
    YANDEX_FREE(0),
    YANDEX_ENTERPRISE(1),
    GOOGLE(2);

    companion object {
        /** An unknown code falls back to Google maps. */
        fun fromType(type: Int): MapType = entries.firstOrNull { it.type == type } ?: GOOGLE
    }
}
