/*
 * Source-retained annotation whose HOLDER companion groups three integer mode constants, with
 * MODE_NONE set to zero.
 */
package com.lanrato.riversdk.annotations

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ModeFlags {
    companion object HOLDER {
        const val MODE_NONE = 0
        const val MODE_FIRST = 1
        const val MODE_SECOND = 2
    }
}
