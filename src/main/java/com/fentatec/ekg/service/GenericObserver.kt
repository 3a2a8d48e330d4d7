package com.fentatec.ekg.service

import android.content.Context
import android.util.Log
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import tt.tt.component.TTService

/**
 * An observer owned by a service: a TTService disposes its subscription when it is destroyed, and
 * errors are logged. Subclasses override what they handle.
 */
open class GenericObserver<T : Any>(private val service: Context) : Observer<T>, CompletableObserver {
    override fun onSubscribe(d: Disposable) {
        (service as? TTService)?.disposables?.add(d)
    }

    override fun onNext(t: T) = onValue(t)

    open fun onValue(value: T) {}

    override fun onError(e: Throwable) {
        Log.w(service.javaClass.simpleName, "onError", e)
    }

    override fun onComplete() {}
}

/** An observer that needs no values, only the end or the error of the stream. */
open class BaseObserver(service: Context) : GenericObserver<Any>(service)
