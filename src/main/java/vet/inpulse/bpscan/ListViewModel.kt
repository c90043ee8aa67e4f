/*
 * Provides a generic view model that turns a loaded list into a filtered, sorted stream for the
 * UI. The loader's lists, the current pattern and the current sorter are combined, so a change to
 * any of them re-runs the filter and then the sort on the computation scheduler. Results are
 * delivered on the Android main thread.
 */
package vet.inpulse.bpscan

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.processors.BehaviorProcessor
import io.reactivex.rxjava3.schedulers.Schedulers

import vet.inpulse.bpscan.utils.Event
import vet.inpulse.coremonitor.repository.ClientDataRepository
import vet.inpulse.coremonitor.repository.StringsRepository

open class ListViewModel<Item, Sorter : Any>(
    val defaultPattern: String,
    val defaultSorter: Sorter,
    val itemLoader: (ListViewModel<Item, Sorter>) -> Observable<List<Item>>,
    val itemFilter: (pattern: String, item: Item) -> Boolean,
    val itemSorter: (sorter: Sorter, items: List<Item>) -> List<Item>,
) : ViewModel(), KoinComponent {


    data class FilterSortJob<T, S>(
        val items: List<T>,
        val pattern: String,
        val sorter: S
    )

    /**
     * Resolved from this object's own Koin scope when it is a KoinScopeComponent, otherwise from
     * the root scope.
     */
    val dataRepository =
        (this as? KoinScopeComponent)?.scope?.get<ClientDataRepository>()
            ?: getKoin().scopeRegistry.rootScope.get<ClientDataRepository>()

    val resourcesRepository =
        (this as? KoinScopeComponent)?.scope?.get<StringsRepository>()
            ?: getKoin().scopeRegistry.rootScope.get<StringsRepository>()

    /**
     * The processor replays its latest value to each new subscriber, so a fresh getList stream
     * starts from the current sorter rather than the default.
     */
    private val sorterStream: BehaviorProcessor<Sorter> = BehaviorProcessor.createDefault(
        defaultSorter
    )
    val patternStream: BehaviorProcessor<String> = BehaviorProcessor.createDefault(
        defaultPattern
    )


    val errors = MutableLiveData<Event<Throwable>>()
    fun getList(): Flowable<List<Item>> {
        /**
         * combineLatest emits nothing until the loader has produced its first list, since both
         * processors already hold a value. itemLoader is called again on every getList call, and
         * LATEST keeps only the newest list when downstream lags.
         */
        return Flowable.combineLatest(
            itemLoader(this).toFlowable(BackpressureStrategy.LATEST),
            patternStream.distinctUntilChanged(),
            sorterStream.distinctUntilChanged(),

            Function3 { items: List<Item>, pattern: String, sorter: Sorter ->
                FilterSortJob(items, pattern, sorter)
            }
        ).observeOn(Schedulers.computation())
            .map { (items, pattern, sorter) ->
                // Filter by the current pattern, then apply the current sorter
                val filtered = items.asSequence().filter { itemFilter(pattern, it) }.toList()
                itemSorter(sorter, filtered)
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun setSorter(sorter: Sorter) {
        // A sorter equal to the current one is dropped by distinctUntilChanged in getList, so it
        // triggers no re-sort.
        sorterStream.onNext(sorter)
    }
}
