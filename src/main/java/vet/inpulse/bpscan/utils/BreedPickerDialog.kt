/*
 * Shows a dialog for searching a fixed list of breeds and picking one. Typing is debounced, then
 * each breed's display name from StringsRepository has its accents removed and is matched against
 * the search text; the matches replace the adapter's items. Clearing the field restores the full
 * list at once, without waiting. Tapping a row calls listener with that breed and dismisses the
 * dialog. The search subscription is held in disposables until the dialog leaves the window.
 */
package vet.inpulse.bpscan.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.text.Normalizer
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.LazyThreadSafetyMode.NONE
import vet.inpulse.bpscan.databinding.BreedPickerDialogBinding
import vet.inpulse.coremonitor.model.Breed
import vet.inpulse.coremonitor.repository.StringsRepository
import vet.inpulse.coremonitor.utils.disposeTo

internal class BreedPickerDialog(
    val breeds: List<Breed>,
    val res: StringsRepository,
    context: Context
): Dialog(context) {
    val disposables = CompositeDisposable()
    /**
     * lazy(NONE) has no locking, so the binding is first inflated on whatever thread reads it,
     * here in onCreate.
     */
    private val binding by lazy(NONE) { BreedPickerDialogBinding.inflate(layoutInflater) }

    /**
     * Defaults to a no-op, so a pick made before a listener is set only dismisses the dialog.
     */
    var listener: (Breed) -> Unit = {}

    val adapter = SimpleTextRecyclerAdapter<Breed>(
        clazz = Breed::class.java,
        initialItems = breeds,
        converter = res::getBreed,
        diffCallback = object: SimpleTextRecyclerAdapter.DiffCallback<Breed> {
            // Two breeds with the same id always count as unchanged, so their rows are not
            // rebound.
            override fun areContentsTheSame(oldItem: Breed, newItem: Breed): Boolean = true

            override fun areItemsTheSame(oldItem: Breed, newItem: Breed): Boolean =
                oldItem.id == newItem.id

            // Orders by display name with String.compareTo, which is case-sensitive and compares
            // UTF-16 code units.
            override fun compare(o1: Breed, o2: Breed): Int = res
                .getBreed(o1)
                .compareTo(res.getBreed(o2))
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resizes the window when the keyboard opens, so the results list shrinks instead of being
        // hidden behind it.
        window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        setContentView(binding.root)

        binding.breedSearch.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // do nothing
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field resets the list at once, while non-empty text goes through the
                // debounced filter below.
                s?.let { if ((s.length) == 0) adapter.setItems(breeds) }
            }
        })

        // Waits 500 ms after the last keystroke before filtering, then applies the result on the
        // main thread. Empty text is dropped only after the debounce, so clearing the field
        // discards a pending filter.
        binding.breedSearch.textChanges()
            .skipInitialValue()
            .debounce(DEBOUNCE_INTERVAL, TimeUnit.MILLISECONDS)
            .filter(CharSequence::isNotEmpty)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { applyPattern(it.toString()) }
            .disposeTo(disposables)

        adapter.setListener {
            listener(it)
            dismiss()
        }

        binding.results.layoutManager = LinearLayoutManager(context)
        binding.results.adapter = adapter
    }

    private fun applyPattern(pattern: String) {
        // the search text is matched literally
        val patt = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE)
        val list = mutableListOf<Breed>()
        breeds.forEach {
            // The display name is decomposed and stripped of non-ASCII code points, so "Pastor
            // Alemão" is matched as "Pastor Alemao".
            val prepared = Normalizer
                .normalize(res.getBreed(it), Normalizer.Form.NFD)
                .replace("[^\\p{ASCII}]".toRegex(), "")
            // find() accepts a match anywhere in the name, so "ale" selects "Pastor Alemao".
            if (patt.matcher(prepared).find())
                list += it
        }

        adapter.setItems(list)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes the search subscription, so no debounced filter can reach the adapter after the
        // dialog is detached.
        disposables.clear()
    }

    private companion object {
        /**
         * In milliseconds.
         */
        const val DEBOUNCE_INTERVAL = 500L
    }
}
