/*
 * Shows a dialog listing release-note entries, at most until the user confirms them for a given
 * version code. Builder checks that title, button text and version code are set, then packs them
 * with the items into the fragment's argument bundle. setArguments copies the version code into a
 * field so showIfNeeded can check shared preferences before any view exists. onViewCreated reads
 * the bundle back, puts the version after the title and hands the items to a RecyclerView adapter.
 * The Done button stores a true flag under the version code in a private preferences file and
 * dismisses, so later showIfNeeded calls for that version show nothing.
 */
package vet.inpulse.android.customviews

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vet.inpulse.android.whatsnew.R
import vet.inpulse.android.whatsnew.databinding.WhatsnewRootBinding

class WhatsNewControllerX : DialogFragment() {
    private lateinit var binding: WhatsnewRootBinding

    private var versionCode: String? = null

    companion object {
        const val KEY_TITLE = "WhatsNewController.title"
        const val KEY_ITEMS = "WhatsNewController.items"
        const val KEY_BUTTON_TEXT = "WhatsNewController.buttonText"
        const val KEY_VERSION_CODE = "WhatsNewController.versionCode"

        private const val WHATS_NEW_PREFS = "whats-new-prefs"
    }

    data class WhatsNewItem(
        @StringRes val title: Int,
        @StringRes val message: Int,
        @DrawableRes val icon: Int? = null
    ) : Parcelable {
        /**
         * Reads title, message and icon in the same order writeToParcel writes them; changing one
         * order without the other would swap or corrupt fields.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readValue(Int::class.java.classLoader) as? Int
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(title)
            parcel.writeInt(message)
            // writeValue is used instead of writeInt so that a null icon survives the round trip
            // and comes back as null.
            parcel.writeValue(icon)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<WhatsNewItem> {
            override fun createFromParcel(parcel: Parcel): WhatsNewItem {
                return WhatsNewItem(parcel)
            }

            override fun newArray(size: Int): Array<WhatsNewItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    internal class WhatsNewAdapter(val items: List<WhatsNewItem>) :
        RecyclerView.Adapter<WhatsNewViewHolder>() {
        /**
         * Set only when the adapter is attached; onCreateViewHolder uses it, so creating holders
         * before attachment would throw for an uninitialized lateinit property.
         */
        lateinit var inflater: LayoutInflater

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            this.inflater = LayoutInflater.from(recyclerView.context)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: WhatsNewViewHolder, position: Int) {
            val item = items[position]
            // Visibility is set in both branches because holders are reused, so a row without an
            // icon must not keep a previous row's visible image.
            if (item.icon != null) {
                holder.icon.visibility = View.VISIBLE
                holder.icon.setImageResource(item.icon)
            } else {
                holder.icon.visibility = View.GONE
            }

            holder.title.setText(item.title)
            holder.message.setText(item.message)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WhatsNewViewHolder {
            val view = inflater.inflate(R.layout.whatsnew_item, parent, false)
            return WhatsNewViewHolder(view)
        }
    }

    internal class WhatsNewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: TextView = view.findViewById(R.id.title)
        val message: TextView = view.findViewById(R.id.message)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = WhatsnewRootBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()

        // Read again from the bundle so the title and the Done handler use the same value that
        // setArguments captured.
        versionCode = args.getString(KEY_VERSION_CODE)

        binding.recyclerView.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(view.context)

        // For example, a title resource reading "What's new in" with version code "2.1" gives
        // "What's new in 2.1".
        binding.title.text = "${requireContext().getText(args.getInt(KEY_TITLE))} $versionCode"
        binding.doneButton.setText(args.getInt(KEY_BUTTON_TEXT))


        // The bundle yields an array of Parcelable, so each element is cast back; Builder always
        // stores this key, and an empty array gives an empty list.
        val items = args.getParcelableArray(KEY_ITEMS)!!.map { it as WhatsNewItem }

        binding.recyclerView.adapter = WhatsNewAdapter(items)

        // Remember that this version's notes were seen, keyed by the version code
        binding.doneButton.setOnClickListener {
            context?.let {
                val prefs = it.getSharedPreferences(WHATS_NEW_PREFS, Context.MODE_PRIVATE)
                with(prefs.edit()) {
                    putBoolean(versionCode, true)
                    apply()
                }
            }
            dismiss()
        }
    }

    /**
     * Builder.build assigns arguments, so this captures the version code right away, letting
     * showIfNeeded work on a fragment that has not been shown yet.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        versionCode = args?.getString(KEY_VERSION_CODE)
    }

    class Builder {
        /**
         * -1 marks the resource as not set; build rejects it.
         */
        @StringRes
        private var title: Int = -1

        @StringRes
        private var buttonText: Int = -1

        private var versionCode: String? = null

        private val items = mutableListOf<WhatsNewItem>()

        fun title(@StringRes title: Int) = apply { this.title = title }
        fun buttonText(@StringRes buttonText: Int) = apply { this.buttonText = buttonText }
        fun versionCode(tag: String) = apply { this.versionCode = tag }

        @JvmOverloads
        fun addItem(
            @StringRes title: Int,
            @StringRes message: Int,
            @DrawableRes icon: Int? = null
        ) =
            apply {
                items.add(WhatsNewItem(title, message, icon))
            }

        fun build(): WhatsNewControllerX {
            // Throws IllegalStateException when either resource is still -1 or the version code is
            // missing, before any bundle is built.
            check(title != -1 && buttonText != -1) { "title and button text must be specified" }
            check(versionCode != null) { "Version code must be set" }
            val args = Bundle()
            args.putInt(KEY_TITLE, title)
            args.putInt(KEY_BUTTON_TEXT, buttonText)
            // Items are copied into an array because the bundle stores Parcelable arrays; adding
            // no items is allowed.
            args.putParcelableArray(KEY_ITEMS, items.toTypedArray())
            args.putString(KEY_VERSION_CODE, versionCode)

            val fragment = WhatsNewControllerX()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reads the flag that the Done button writes, from the same preferences file and key; it
     * defaults to false, so the first call for a version shows the dialog, and once Done has
     * stored true, later calls return without showing it.
     */
    fun showIfNeeded(context: Context, manager: FragmentManager, tag: String? = null) {
        val prefs = context.getSharedPreferences(WHATS_NEW_PREFS, Context.MODE_PRIVATE)
        val versionShown = prefs.getBoolean(versionCode, false)
        if (!versionShown) {
            show(manager, tag)
        }
    }
}
