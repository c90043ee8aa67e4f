// Stand-in for SQLDelight's RxJava 3 extensions (com.squareup.sqldelight:rxjava3-extensions), which no
// registry here serves. Only Query.asObservable, the one member the app calls; the work is handed to
// SQLDelight's coroutines extensions (Query.asFlow) and kotlinx-coroutines-rx3 (Flow.asObservable).
@file:JvmName("RxQuery")

package com.squareup.sqldelight.runtime.rx3

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.runtime.coroutines.asFlow
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.rx3.asCoroutineDispatcher
import kotlinx.coroutines.rx3.asObservable

/**
 * Emits this query on subscription and again each time a write notifies it, running the
 * subscription on [scheduler]; the query is executed by whoever maps the emissions.
 */
fun <T : Any> Query<T>.asObservable(scheduler: Scheduler = Schedulers.io()): Observable<Query<T>> =
    asFlow().asObservable(scheduler.asCoroutineDispatcher())
