/*
 * Inflates its layout through the Fragment constructor and, once the view exists, binds it and
 * writes the build's version name into the version field.
 */
package vet.inpulse.bpscan

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import vet.inpulse.bpscan.databinding.DrawerAccountFragmentBinding

/**
 * The account pane of MainActivity's drawer; it shows the app's version.
 */
class DrawerAccountFragment : Fragment(R.layout.drawer_account_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DrawerAccountFragmentBinding.bind(view).appVersion.text = BuildConfig.VERSION_NAME
    }
}
