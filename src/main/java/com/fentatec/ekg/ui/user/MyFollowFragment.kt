/*
 * Shows a pull-to-refresh list of followed accounts (SFollow items), with a per-row menu to stop
 * following and buttons that open the workout or record list for that account. onCreateView builds
 * the list and the empty view, then starts the first load. onRefresh asks the view model for the
 * follows, and FollowListObserver fills the adapter and toggles the empty view. Cancelling runs
 * from the popup to the confirm dialog to viewModel.cancelFollow, and FollowRefreshObserver then
 * reloads the list. FollowAdapter binds each row and sends its clicks back to onItemClick.
 */
package com.fentatec.ekg.ui.user

import tt.tt.component.ItemAdapter
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.AttachPopupView
import com.sk.http.model.SFollow
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ItemMyFollowBinding
import com.fentatec.ekg.databinding.RefreshListBinding
import com.fentatec.ekg.ui.record.RecordListActivity
import com.fentatec.ekg.ui.workout.WorkoutListActivity
import app.datepicker.GridSpacingDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.lxj.xpopup.XPopup
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.util.DialogUtils
import app.util.ToastUtils
import androidx.viewbinding.ViewBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import app.util.DensityUtil
import app.util.ViewUtils
class MyFollowFragment: Hilt_MyFollowFragment<RefreshListBinding, UserViewModel>(), SwipeRefreshLayout.OnRefreshListener,
        ItemClickListener<ItemMyFollowBinding, SFollow> {

    companion object {
        fun createInstance(): MyFollowFragment {
            return MyFollowFragment()
        }
    }

    /**
     * Built when the fragment is constructed and holds the fragment, so row clicks registered
     * through bindClick reach this fragment's onItemClick.
     */
    private val adapter = FollowAdapter(this)

    /**
     * Assigned in onCreateView before the first onRefresh call, so the observers that use it
     * always find it initialised.
     */
    lateinit var vEmpty: View

    /**
     * Serves both as the swipe listener and as a direct call; it never turns the spinner on
     * itself, so direct callers set it first. Results are observed on the main thread because the
     * observers touch views.
     */
    override fun onRefresh() {
        viewModel.getMyFollow()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FollowListObserver())
    }

    private inner class FollowListObserver: ApiObserver<List<SFollow>>() {

        /**
         * Replaces the adapter's items with the full result rather than appending.
         */
        override fun onSuccess(t: List<SFollow>) {
            super.onSuccess(t)
            binding.refresh.setRefreshing(false)
            adapter.submitItems(t)
            // The empty flag passed to toggleFirstChild is true only for an empty result, with
            // vEmpty as the view being toggled.
            if (t.isNotEmpty()) {
                ViewUtils.toggleFirstChild(binding.refresh, vEmpty, false)
            } else {
                ViewUtils.toggleFirstChild(binding.refresh, vEmpty, true)
            }
        }

        /**
         * On failure only the spinner stops; the adapter keeps the items from the last successful
         * load.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            binding.refresh.setRefreshing(false)
        }
    }

    /**
     * After a cancel completes, it turns the spinner on by hand, because onRefresh does not, then
     * reloads so the removed follow disappears.
     */
    inner class FollowRefreshObserver: CompleteObserver() {
        override fun onComplete() {
            super.onComplete()
            binding.refresh.setRefreshing(true)
            onRefresh()
        }
    }

    /**
     * Asks for confirmation with the account's display name in the message. Only the OK button
     * sends cancelFollow for user.userId; the null cancel handler just closes the dialog.
     */
    fun showCancelDialog(user: SFollow) {
        MaterialAlertDialogBuilder(requireActivity(), R.style.AlertDialogTheme)

                .setView(R.layout.dialog_cancel_follow)
                .setMessage("你确定要取消关注“${user.displayName}”吗？")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    viewModel.cancelFollow(user.userId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(FollowRefreshObserver())
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
    : View? {
        // Must run first: it creates the binding that every following line uses.
        val root = super.onCreateView(inflater, container, savedInstanceState)
        binding.refresh.setColorSchemeResources(R.color.colorPrimary)

        // Inflated against binding.refresh only to resolve layout params and is not attached
        // (false); the params are then replaced so it fills its parent.
        vEmpty = inflater.inflate(R.layout.view_empty_record, binding.refresh, false)
        vEmpty.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        val layoutManager = LinearLayoutManager(requireActivity())
        // Reverse layout puts adapter position 0 at the bottom, so the last item of the loaded
        // list shows at the top.
        layoutManager.setReverseLayout(true)
        binding.recycler.layoutManager = layoutManager
        // Spacing is 16 dp converted to pixels and truncated by toInt.
        binding.recycler.addItemDecoration(GridSpacingDecoration(1, DensityUtil.dpToPx(requireActivity(), 16f).toInt(), true))
        binding.recycler.adapter = adapter

        // The spinner is shown before the first load, since onRefresh does not show it. The
        // listener is attached only afterwards.
        binding.refresh.isRefreshing = true
        onRefresh()
        binding.refresh.setOnRefreshListener(this)

        return root
    }

    /**
     * The item can be null, and every branch ignores a null item.
     */
    override fun onItemClick(view: View, holder: ItemViewHolder<ItemMyFollowBinding>, item: SFollow?) {
        when (view.id) {
            R.id.iv_menu -> {
                if (item != null) {
                    // The popup is anchored to the tapped menu icon and has no dimmed background.
                    val builder = XPopup.Builder(requireActivity())
                            .atView(view)
                            .hasShadowBg(false)
                    builder.asCustom(object : AttachPopupView(requireActivity()) {
                        override fun getImplLayoutId(): Int {
                            return R.layout.popup_remove_follow
                        }

                        override fun onCreate() {
                            super.onCreate()
                            // Tapping the cancel row opens the confirm dialog and closes this
                            // popup; nothing is sent until the dialog's OK.
                            findViewById<ConstraintLayout>(R.id.cl_cancel_follow).setOnClickListener {
                                showCancelDialog(item)
                                dismiss()
                            }
                        }
                    }).show()
                }
            }
            R.id.btn_workout -> {
                if (item != null) {
                    WorkoutListActivity.start(requireActivity(), item)
                }
            }
            R.id.btn_ecgs -> {
                if (item != null) {
                    RecordListActivity.start(requireActivity(), item)
                }
            }
        }
    }

    /**
     * The holder is typed as ViewBinding, so the row is bound only when its binding is
     * ItemMyFollowBinding; any other binding is left untouched.
     */
    class FollowAdapter(private val fragment: MyFollowFragment): ItemAdapter<ItemMyFollowBinding, SFollow>() {
        override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
            val binding = holder.binding
            if (binding is ItemMyFollowBinding) {
                val item = items[position]
                val avatar = item.avatar
                // Any exception thrown while starting the load is printed, and the row gets the
                // default account drawable instead.
                try {
                    Glide.with(context)
                            .load(avatar)
                            .into(AvatarTarget(binding))
                            .onLoadStarted(context.getDrawable(R.mipmap.ic_account_circle_96px))
                }catch (e: Throwable) {
                    e.printStackTrace()
                    binding.llUser.ivAvatar.setImageDrawable(context.getDrawable(R.mipmap.ic_account_circle_96px))
                }
                binding.llUser.tvName.text = item.displayName
                binding.llUser.tvAccount.text = item.phone
                // Registers click handling on these three views only; their ids are the ones
                // matched in onItemClick.
                ItemAdapter.bindClick(fragment, holder, item, binding.ivMenu, binding.btnWorkout, binding.btnEcgs)
            }
        }

        /**
         * Only the success callback is handled; it puts the loaded drawable on the row's avatar
         * view.
         */
        private class AvatarTarget(private val binding: ItemMyFollowBinding): SimpleTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                binding.llUser.ivAvatar.setImageDrawable(resource)
            }
        }
    }
}
