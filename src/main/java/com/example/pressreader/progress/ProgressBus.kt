package com.example.pressreader.progress

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * The bus between the issue downloader and the reader screen: `ProgressBus.bus.post(event)` from
 * any thread; `ProgressBus.listen(type)` gives the events of that type on the main thread, where
 * the reader updates its views. No replay: a listener only gets events posted after it subscribed.
 */
object ProgressBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    val bus: ProgressBus get() = this

    fun post(event: Any) {
        subject.onNext(event)
    }

    fun <T> listen(eventType: Class<T>): Observable<T> =
            subject.ofType(eventType).observeOn(AndroidSchedulers.mainThread())
}
