/*
 * Shows establishments as an Epoxy-built list whose rows either hand the tapped entry to a picker
 * view model or open its editor, depending on the "isPicker" argument. The view model's list
 * stream drives the screen: each emission rebuilds every row model and scrolls back to the top.
 * Row logos load through Glide when a row binds and are cleared when it unbinds. Events from fabVm
 * open the editor without an id, and the options menu passes a name sorter to the view model.
 */
package vet.inpulse.bpscan.establishments

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.airbnb.epoxy.addGlidePreloader
import com.airbnb.epoxy.glidePreloader
import vet.inpulse.bpscan.EstablishmentItemBindingModel_
import vet.inpulse.bpscan.ListFragment
import vet.inpulse.bpscan.ListViewModel
import vet.inpulse.bpscan.R
import vet.inpulse.bpscan.databinding.RecyclerViewLayoutBinding
import vet.inpulse.bpscan.glide.GlideApp
import vet.inpulse.bpscan.utils.viewBinding
import vet.inpulse.bpscan.utils.ifNullBlankOrEmptySwap
import vet.inpulse.coremonitor.model.Establishment
import vet.inpulse.coremonitor.utils.disposeTo

class EstablishmentListFragment : ListFragment<Establishment, EstablishmentSorter>() {
  private val binding by viewBinding { RecyclerViewLayoutBinding.bind(it) }
  /**
   * Activity-scoped, so the picked establishment stays available to other fragments in the same
   * activity after this one goes away.
   */
  private val pickViewModel: EstablishmentPickViewModel by activityViewModels()
  private val establishmentVm by viewModels<EstablishmentListViewModel>()

  override val vm: ListViewModel<Establishment, EstablishmentSorter>
    get() = establishmentVm

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A missing bundle or missing key both give false, so the screen acts as a plain browser
    // unless the caller asks for picking.
    val isPicker = arguments?.getBoolean("isPicker", false) ?: false

    binding.recyclerView.setItemSpacingDp(8)
    binding.recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
    // Preload establishment logos ahead of scrolling
    binding.recyclerView.addGlidePreloader(
        GlideApp.with(this),
        preloader = glidePreloader(listOf(R.id.logo)) { requestManager, model: EstablishmentItemBindingModel_, _ ->
          requestManager.load(model.logoUrl())
        }
    )
    establishmentVm.getList().subscribe { list ->
      if (this@EstablishmentListFragment.view == null) return@subscribe
      // Emissions that arrive after the view is destroyed are dropped before touching binding,
      // which would no longer be usable.
      binding.recyclerView.withModels {
        // Row ids come from both halves of the establishment id, so Epoxy can match rows across
        // rebuilds. An establishment with a null id throws here.
        list.forEach { establishment ->
          add(EstablishmentItemBindingModel_()
              .id(establishment.id!!.leastSignificantBits, establishment.id!!.mostSignificantBits)
              .name(highlightIfFilterMatchesOrSwap(establishment.name, pattern,
                  requireContext().getString(R.string.no_name)) { it })
              .phone(establishment.phone.ifNullBlankOrEmptySwap(getString(R.string.no_phone)))
              .cnpj(establishment.cnpj.ifNullBlankOrEmptySwap(getString(R.string.no_cnpj)))
              .address(establishment.address.ifNullBlankOrEmptySwap(getString(R.string.no_address)))
              .logoUrl(establishment.logoUrl)
              .clickListener { _, _, _, _ ->
                if (isPicker) {
                  // In picker mode the tap only records the choice in the shared view model. This
                  // code does not navigate away.
                  pickViewModel.setPickedEstablishment(establishment)
                } else {
                  // Passes the tapped establishment's id to the edit destination.
                  findNavController().navigate(EstablishmentListFragmentDirections
                      .actionEstablishmentListFragmentToEstablishmentEditFragment(establishment.id))
                }
              }
              .onBind { model, view, _ ->
                model.logoUrl()?.let { logoUrl ->
                  val logo = view.dataBinding.root.findViewById<ImageView>(R.id.logo)
                  // Glide rejects loads for a destroyed activity, so the load is skipped in that
                  // case. It is also skipped when the fragment has no activity.
                  if (activity?.isDestroyed == false) {
                    GlideApp.with(logo)
                        .load(logoUrl)
                        .circleCrop()
                        .into(logo)
                  }
                }
              }
              .onUnbind { _, view ->
                val logo = view.dataBinding.root.findViewById<ImageView>(R.id.logo)
                if (activity?.isDestroyed == false) {
                  // onBind loads a logo only when logoUrl is non-null. Clearing here stops a
                  // recycled row from keeping the previous establishment's logo.
                  GlideApp.with(logo).clear(logo)
                }
              })
        }
        // Runs after every rebuild, so a re-sorted or filtered list is always shown from its first
        // row.
        binding.recyclerView.scrollToPosition(0)
      }
    }.disposeTo(disposables)
    // Tied to viewLifecycleOwner, so the observer ends with the view. The action is built without
    // an id argument.
    fabVm.fabEvents.observe(viewLifecycleOwner) {
      findNavController().navigate(EstablishmentListFragmentDirections
          .actionEstablishmentListFragmentToEstablishmentEditFragment())
    }
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(R.menu.establishment_list_menu, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Example: name_descending builds NameSort(DESCENDING), sets it, and returns true. Any other
    // item returns false, leaving it to other handlers.
    val sorter = when (item.itemId) {
      R.id.name_ascending -> EstablishmentSorter.NameSort(EstablishmentSortOrder.ASCENDING)
      R.id.name_descending -> EstablishmentSorter.NameSort(EstablishmentSortOrder.DESCENDING)
      else -> return false
    }
    establishmentVm.setSorter(sorter)
    return true
  }
}
