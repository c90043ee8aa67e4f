/*
 * Gives list view model tests a fresh test database and a fresh Koin. It also gives them a probe
 * that collects every list a view model emits; a test changes the sorter or search text, then
 * calls next() to get the list that change produced.
 */
package vet.inpulse.bpscan

import android.os.Looper
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import vet.inpulse.coremonitor.repository.StringsRepository
import vet.inpulse.coremonitor.repository.TestRepository

/** A test database, and Koin with what the view models resolve: its repository and English strings. */
abstract class ListViewModelTest {
    protected val test = TestRepository()

    protected fun startKoin() {
        // in place of any Koin the application has started
        stopKoin()
        startKoin { modules(module { single { test.repo }; single { StringsRepository(Locale.ENGLISH) } }) }
    }

    @After
    fun close() {
        stopKoin()
        test.close()
    }
}

/**
 * Subscribes to a list view model's getList() as a screen does; the lists reach the main looper,
 * which next() runs until a new list has arrived.
 */
class ListViewModelProbe<T>(vm: ListViewModel<T, *>) {
    private val lists = mutableListOf<List<T>>()
    /**
     * Subscribes as soon as the probe is made, so lists emitted before the first next() are kept
     * too.
     */
    private val subscription = vm.getList().subscribe { lists += it }
    /**
     * How many lists earlier next() calls have already accounted for.
     */
    private var taken = 0

    fun next(): List<T> {
        // Fails after 5 s with no new list.
        val deadline = System.currentTimeMillis() + 5_000
        // Waits for a list beyond those already counted. When several have arrived, only the last
        // is returned and the rest count as taken.
        while (lists.size <= taken) {
            if (System.currentTimeMillis() > deadline) fail("no list after ${lists.size} lists")
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        taken = lists.size
        return lists.last()
    }

    /** Each sorter in turn gives the list whose items read (through [key]) as shown. */
    fun <S : Any> assertSorted(vm: ListViewModel<T, S>, key: (T) -> Any?, expected: Map<S, List<Any?>>) =
        expected.forEach { (sorter, keys) -> vm.setSorter(sorter); assertEquals(sorter.toString(), keys, next().map(key)) }

    /** Each search text in turn leaves the items shown. */
    fun assertFiltered(vm: ListViewModel<T, *>, key: (T) -> Any?, expected: Map<String, List<Any?>>) =
        expected.forEach { (pattern, keys) -> vm.patternStream.onNext(pattern); assertEquals(pattern, keys, next().map(key)) }

    /**
     * Ends the subscription; without it the probe keeps collecting lists.
     */
    fun dispose() = subscription.dispose()
}
