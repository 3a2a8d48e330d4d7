/*
 * Offers two device cards and, for either one, navigates through the same action with slide
 * animations, differing only in the "type" argument: "311Patch" for the patch card and "C-Belt"
 * for the belt card. These are the two values DeviceScanFragment compares deviceType against.
 */
package com.fentatec.ekg.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.core.os.bundleOf
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.FragmentDeviceTypeBinding
import com.fentatec.ekg.ui.base.BaseFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Picks the device type and passes it as the "type" argument that DeviceGuideFragment reads in
 * onCreate.
 */
@AndroidEntryPoint
class DeviceTypeFragment : BaseFragment<FragmentDeviceTypeBinding, DeviceViewModel>(),
        View.OnClickListener {
    companion object {
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        // One listener serves both cards; onClick tells them apart by view identity.
        vb.cvPatch.setOnClickListener(this)
        vb.cvCbelt.setOnClickListener(this)

        return v
    }

    override fun onClick(v: View) {
        // A click on any other view is ignored.
        if (v == vb.cvPatch) {
            findNavController().navigate(
                    R.id.action_navigation_device_bind_type_to_fragment_device_bind,
                    bundleOf("type" to "311Patch"),
                    NavOptions.Builder()
                            .setEnterAnim(R.anim.slide_in_right)
                            .setExitAnim(R.anim.slide_out_left)
                            .setPopEnterAnim(R.anim.slide_in_left)
                            .setPopExitAnim(R.anim.slide_out_right)
                            .build()
            )
        } else if (v == vb.cvCbelt) {
            findNavController().navigate(
                    R.id.action_navigation_device_bind_type_to_fragment_device_bind,
                    bundleOf("type" to "C-Belt"),
                    NavOptions.Builder()
                            .setEnterAnim(R.anim.slide_in_right)
                            .setExitAnim(R.anim.slide_out_left)
                            .setPopEnterAnim(R.anim.slide_in_left)
                            .setPopExitAnim(R.anim.slide_out_right)
                            .build()
            )
        }
    }
}
