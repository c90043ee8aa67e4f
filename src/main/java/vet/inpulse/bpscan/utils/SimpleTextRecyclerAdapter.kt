/*
 * Shows items as text rows, converted by the given function, from a SortedList that each setItems
 * call replaces wholesale. Small lists with a DiffCallback are diffed against the current contents
 * on the computation scheduler. The result is then swapped in and dispatched on the main thread.
 * Other lists are swapped in at once with a full refresh. Starting a new diff cancels the previous
 * calculation and disposes its subscription.
 */
package vet.inpulse.bpscan.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SortedList
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean
import vet.inpulse.bpscan.R

/**
 * Text list backed by a SortedList whose ordering comes from diffCallback.compare; without a
 * diffCallback the items keep the order they are given in.
 */
class SimpleTextRecyclerAdapter<T: Any>(clazz: Class<T>, initialItems: List<T>?, private val converter: (T) -> String, private val diffCallback: DiffCallback<T>?): RecyclerView.Adapter<SimpleRecyclerViewHolder>() {

    companion object {
        /**
         * Strings are the same item when equal ignoring case, but have the same contents only when
         * exactly equal, so "abc" replaced by "ABC" counts as a changed row; sorting is
         * case-sensitive.
         */
        val STRING_DIFF_CALLBACK = object : DiffCallback<String> {
            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem.compareTo(newItem) == 0
            }

            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem.compareTo(newItem, ignoreCase = true) == 0
            }

            override fun compare(o1: String, o2: String): Int {
                return o1.compareTo(o2)
            }
        }

        @JvmStatic
        fun <T : Any> onDiffCalculated(adapter: SimpleTextRecyclerAdapter<T>, items: List<T>, diff: DiffUtil.DiffResult) {
            Timber.v("finished diff")
            adapter.runningDiff = null
            // ListCallback ignores SortedList's own change events, so these edits reach the
            // RecyclerView only through the diff dispatched below.
            adapter.items.beginBatchedUpdates()
            adapter.items.clear()
            adapter.items.addAll(items)
            adapter.items.endBatchedUpdates()
            diff.dispatchUpdatesTo(AdapterListUpdateCallback(adapter))
        }

        @JvmStatic
        fun onDiffFailed(error: Throwable) {
            Timber.v("interrupted diff")
        }
    }

    /**
     * Old-list side of every diff, read by position from the computation thread while a diff runs.
     */
    private val items = SortedList(clazz, ListCallback())
    private var runningDiff: InternalDiffCallback? = null
    private var runningDiffDisposable: Disposable? = null
    private var listener: ((T) -> Unit)? = null
    private var inflater: LayoutInflater? = null

    init {
        initialItems?.let { setItems(it) }
    }

    override fun getItemCount(): Int =
            items.size()

    override fun onBindViewHolder(holder: SimpleRecyclerViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Payloads are ignored; a partial update rebinds the whole row.
     */
    override fun onBindViewHolder(holder: SimpleRecyclerViewHolder, position: Int, payloads: MutableList<Any>) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRecyclerViewHolder {
        // Created once from the first parent's context and reused for every later row.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.context)
        }
        val view = inflater!!.inflate(R.layout.simple_recycler_text, parent, false)
        return SimpleRecyclerViewHolder(view)
    }

    private fun bindItem(holder: SimpleRecyclerViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = converter(item)
        // A click listener is attached only if one is set when the row binds; the click reads the
        // current listener, so clearing it later makes clicks do nothing.
        if (listener != null) {
            holder.textView.setOnClickListener {
                listener?.invoke(item)
            }
        }
    }

    fun setItems(items: List<T>?) {
        // A null list leaves the current items and any running diff untouched.
        if (items == null) {
            return
        }
        val callback = this.diffCallback
        // Diffing needs a DiffCallback and fewer than 100 new items: 99 items are diffed in the
        // background, while 100 replace the list directly.
        if (callback != null && items.size < 100) {
            Timber.v("started diff")
            // The cancel flag makes the old calculation throw at its next callback; disposing
            // keeps its result from being applied.
            if (runningDiff != null) {
                runningDiff?.cancel()
                runningDiffDisposable?.dispose()
            }
            // The diff is against the new items in the order the sorted list will hold them.
            this.runningDiff = InternalDiffCallback(items.sortedWith(callback::compare))
            // The subscriber gets the unsorted items, which SortedList orders again when they are
            // added.
            this.runningDiffDisposable = Single.fromCallable { DiffUtil.calculateDiff(runningDiff!!) }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ diff -> onDiffCalculated(this, items, diff) }, ::onDiffFailed)
        } else {
            // Stops any pending diff, so its older result cannot overwrite this list afterwards.
            runningDiff?.cancel()
            runningDiffDisposable?.dispose()
            runningDiff = null
            this.items.beginBatchedUpdates()
            this.items.clear()
            this.items.addAll(items)
            this.items.endBatchedUpdates()
            // Needed because ListCallback reports no changes.
            notifyDataSetChanged()
        }
    }

    fun setListener(listener: ((item: T) -> Unit)?) {
        this.listener = listener
    }

    interface DiffCallback<T: Any> {

        fun compare(o1: T, o2: T): Int

        fun areContentsTheSame(oldItem: T, newItem: T): Boolean

        fun areItemsTheSame(oldItem: T, newItem: T): Boolean
    }

    /**
     * Gives SortedList its order and equality from diffCallback, falling back to a constant 0 and
     * ==. Its change callbacks are empty, so the adapter is told of changes only by setItems and
     * onDiffCalculated.
     */
    internal inner class ListCallback: SortedList.Callback<T>() {
        override fun onInserted(position: Int, count: Int) {
        }

        override fun areItemsTheSame(item1: T, item2: T): Boolean {
            return diffCallback?.areContentsTheSame(item1, item2) ?: (item1 == item2)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
        }

        override fun compare(o1: T, o2: T): Int {
            return diffCallback?.compare(o1, o2) ?: 0
        }

        override fun onChanged(position: Int, count: Int) {
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return diffCallback?.areContentsTheSame(oldItem, newItem) ?: (oldItem == newItem)
        }

        override fun onRemoved(position: Int, count: Int) {
        }

    }

    /**
     * Feeds DiffUtil the adapter's current SortedList as the old list and the pre-sorted new items
     * as the new list, checking the cancel flag in every callback.
     */
    internal inner class InternalDiffCallback(private val newItems: List<T>): DiffUtil.Callback() {

        /**
         * Atomic because cancel runs on the main thread while the diff reads the flag on a
         * computation thread.
         */
        var canceled = AtomicBoolean(false)

        private fun checkInterrupted() {
            if (canceled.get()) {
                throw IllegalStateException("we were canceled")
            }
        }

        override fun getOldListSize(): Int {
            checkInterrupted()
            return items.size()
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            checkInterrupted()
            // diffCallback is non-null here because setItems creates this callback only when one
            // was given.
            return diffCallback!!.areItemsTheSame(items[oldItemPosition], newItems[newItemPosition])
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            checkInterrupted()
            return diffCallback!!.areContentsTheSame(items[oldItemPosition], newItems[newItemPosition])
        }

        override fun getNewListSize(): Int {
            checkInterrupted()
            return newItems.size
        }

        fun cancel() {
            canceled.set(true)
        }

    }
}
