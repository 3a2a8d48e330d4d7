package com.fentatec.ekg.ui.cbelt

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Turns each belt orientation reported by the device into the value TipsVisibilityObserver
 * checks, so the wearing tips show while the orientation is 2.
 */
class OrientationFunction : Function<Int, ObservableSource<Long>> {

    override fun apply(orientation: Int): ObservableSource<Long> = Observable.just(orientation.toLong())
}
