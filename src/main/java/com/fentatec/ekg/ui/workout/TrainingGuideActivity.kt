/*
 * Shows a swipeable guide of five images with a page indicator. onCreate sets the pager's adapter
 * before attaching the indicator, so the indicator binds to a pager that already has its pages.
 * The next button moves the pager forward one page at a time and closes the screen once there is
 * no further page.
 */
package com.fentatec.ekg.ui.workout

import com.fentatec.ekg.ui.base.BaseActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import tt.tt.component.ItemAdapter
import tt.tt.component.ItemViewHolder
import androidx.viewbinding.ViewBinding
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityTrainingGuideBinding
import com.fentatec.ekg.databinding.ItemTrainingGuideBinding
import com.fentatec.ekg.ui.user.UserViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TrainingGuideActivity : BaseActivity<ActivityTrainingGuideBinding, UserViewModel>(), View.OnClickListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TrainingGuideActivity::class.java))
        }
    }

    private val pageAdapter = GuideImageAdapter()

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            // On the last page canScrollHorizontally(1) is false, so the same button finishes the
            // activity instead of scrolling.
            R.id.btn_next -> {
                // 1 = towards the next page
                if (binding.pager.canScrollHorizontally(1)) {
                    binding.pager.setCurrentItem(binding.pager.currentItem + 1, true)
                } else {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.pager.adapter = pageAdapter

        // attach
        binding.indicator.setViewPager(binding.pager)
    }

    /**
     * Holds a fixed list of five drawable resource ids, and each page shows one of them in order.
     */
    class GuideImageAdapter : ItemAdapter<ItemTrainingGuideBinding, Int>() {
        init {
            items.addAll(
                listOf(
                    R.drawable.ic_test_bg1, R.drawable.ic_test_bg2, R.drawable.ic_test_bg3,
                    R.drawable.ic_test_bg4, R.drawable.ic_test_bg5
                )
            )
        }

        override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
            (holder.binding as? ItemTrainingGuideBinding)?.apply {
                ivImg.setImageResource(items[position].toInt())
            }
        }
    }
}
