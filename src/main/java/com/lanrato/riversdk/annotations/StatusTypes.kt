/*
 * Source-retained annotation whose HOLDER companion holds two status constants, stored as strings
 * rather than integers.
 */
package com.lanrato.riversdk.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class StatusTypes {

    companion object HOLDER {
        const val TYPE_ONE = "1"
        const val TYPE_TWO = "2"
    }
}
