package com.lanrato.riversdk.action

import com.lanrato.riversdk.tracker.EventTracker

/** A TCA action run as soon as its event comes, of a kind ("sdkPopup", "appScore", ...). */
abstract class RealTimeAction(name: String, private val kind: String) : TcaAction<Any>(name) {

    private var tracker: EventTracker? = null

    fun setEventTracker(tracker: EventTracker?) {
        this.tracker = tracker
    }

    fun getKind(): String = kind
}
