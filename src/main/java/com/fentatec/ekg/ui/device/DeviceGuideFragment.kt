/*
 * Shows device-wearing guide pages in a pager before device scanning. The device type comes from
 * the "type" argument and picks the pages: one page for "311Patch", three belt pages for any other
 * type. The Next button moves to the following page. On the last page it requires the guide's
 * confirm checkbox to be checked, then navigates to the scan destination with the same type.
 * GuideAdapter keeps a reference to the checkbox of the last page once that page is bound, and
 * isConfirmed and showConfirmError read it.
 */
package com.fentatec.ekg.ui.device

import tt.tt.component.ItemAdapter
import tt.tt.component.ItemViewHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.FragmentViewPagerBinding
import com.fentatec.ekg.databinding.ItemCbeltGuideBinding
import app.util.DialogUtils

class DeviceGuideFragment :
    Hilt_DeviceGuideFragment<FragmentViewPagerBinding, DeviceViewModel>(), View.OnClickListener {

    /**
     * Used when no arguments are given, or when they have no "type" key; it is passed on unchanged
     * to the scan destination.
     */
    private var deviceType: String = "311Patch"
    private var guideAdapter = GuideAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            deviceType = it.getString("type", "311Patch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The items are submitted before the adapter is attached to the pager, so the pager shows
        // the full page set from the start.
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        if ("311Patch" == deviceType) {
            guideAdapter.submitItems(
                mutableListOf(
                    Pair(
                        R.mipmap.device_wearing_guide, R.string.device_wearing_guide
                    )
                )
            )
        } else {
            guideAdapter.submitItems(
                mutableListOf(
                    Pair(
                        R.mipmap.device_belt1, R.string.device_p_smart_belt6_1
                    ),
                    Pair(
                        R.mipmap.device_belt2, R.string.device_p_smart_belt6_2
                    ),
                    Pair(
                        R.mipmap.device_belt3, R.string.device_p_smart_belt6_3
                    )
                )
            )
        }
        (getBinding() as FragmentViewPagerBinding).pager.setAdapter(guideAdapter)
        // The indicator appears only for several pages; INVISIBLE keeps its layout space with a
        // single page.
        if (guideAdapter.getItemCount() > 1) {
            (getBinding() as FragmentViewPagerBinding).indicator.setViewPager((getBinding() as FragmentViewPagerBinding).pager)
            (getBinding() as FragmentViewPagerBinding).indicator.setVisibility(View.VISIBLE)
        } else {
            (getBinding() as FragmentViewPagerBinding).indicator.setVisibility(View.INVISIBLE)
        }
        (getBinding() as FragmentViewPagerBinding).btnNext.setOnClickListener(this)
        return rootView
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btnNext) {
            // This is true while a page lies to the right. With three pages, taps move from 0 to 1
            // to 2, and the next tap reaches the confirm check.
            if ((getBinding() as FragmentViewPagerBinding).pager.canScrollHorizontally(1)) {
                (getBinding() as FragmentViewPagerBinding).pager.setCurrentItem((getBinding() as FragmentViewPagerBinding).pager.currentItem + 1, true)
            } else {
                // If the last page has not been bound yet, isConfirmed is false and
                // showConfirmError shows nothing.
                if (!guideAdapter.isConfirmed) {
                    guideAdapter.showConfirmError()
                } else {
                    // Passes the device type on and sets slide animations for entering, exiting
                    // and popping.
                    findNavController()
                        .navigate(
                            R.id.action_guide_to_scanDevice, bundleOf(
                                "type" to deviceType
                            ), NavOptions.Builder().setExitAnim(R.anim.slide_right_in).setEnterAnim(R.anim.slide_right_out).setPopEnterAnim(R.anim.slide_left_in)
                                .setPopExitAnim(R.anim.slide_left_out).build()
                        )
                }
            }
        }
    }

    private inner class GuideAdapter : ItemAdapter<ItemCbeltGuideBinding, Pair<Int, Int>>() {
        private var confirmBox: CheckBox? = null

        /**
         * Stays false until the last page has been bound and its box is checked.
         */
        val isConfirmed: Boolean
            get() = confirmBox != null && confirmBox!!.isChecked

        override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
            if (holder.binding is ItemCbeltGuideBinding) {
                val binding = holder.binding as ItemCbeltGuideBinding
                val dataItem = items[position]
                binding.ivImg.setImageResource(dataItem.first)
                binding.tvText.setText(dataItem.second)
                // the confirm box is only shown on the last page
                if (position == getItemCount() - 1) {
                    // With a single page, position 0 is also the last position, so that page holds
                    // the confirm box.
                    confirmBox = binding.cbConfirm
                    DialogUtils.show(binding.cbConfirm)
                } else {
                    // The box is hidden explicitly on every other page, so a view bound to one of
                    // those pages never shows it.
                    DialogUtils.hide(binding.cbConfirm)
                }
            }
        }

        fun showConfirmError() {
            if (confirmBox != null) {
                // Sets the error text on the checkbox itself, so the error marker appears next to
                // the unchecked box.
                confirmBox!!.error = getString(R.string.error_guide_confirm)
            }
        }
    }

    companion object

}
