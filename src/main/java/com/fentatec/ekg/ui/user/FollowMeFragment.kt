/*
 * Loads the follower list through the view model, receives it on the main thread and hands it to
 * the inner adapter, turning the refresh spinner off whether the call succeeds or fails. Tapping
 * agree or disagree sends the chosen state for that user. When that completes, the spinner is
 * turned on again and the whole list reloads, so the answered row loses its buttons once its state
 * is no longer waiting.
 */
package com.fentatec.ekg.ui.user

import tt.tt.component.ItemAdapter
import tt.tt.component.ItemClickListener
import tt.tt.component.ItemViewHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.sk.http.model.SFollow
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ItemFollowMeBinding
import com.fentatec.ekg.databinding.RefreshListBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Lists the users who follow or ask to follow the current user, with pull-to-refresh. A waiting
 * request shows buttons to agree or disagree.
 */
class FollowMeFragment : Hilt_FollowMeFragment<RefreshListBinding, UserViewModel>(), SwipeRefreshLayout.OnRefreshListener,
        ItemClickListener<ItemFollowMeBinding, SFollow> {

    companion object {
        fun newInstance(): FollowMeFragment {
            return FollowMeFragment()
        }
    }

    /**
     * Built with this fragment as its click listener, so button taps on any row arrive in
     * onItemClick.
     */
    private val adapter = FollowMeAdapter(this)

    override fun onRefresh() {
        viewModel.getFollowers()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FollowerListObserver())
    }

    private inner class FollowerListObserver : ApiObserver<List<SFollow>>() {
        override fun onSuccess(t: List<SFollow>) {
            super.onSuccess(t)
            // The spinner is cleared here and in onError alike, so it never stays on after a
            // finished load.
            binding.refresh.isRefreshing = false
            adapter.submitItems(t)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            binding.refresh.isRefreshing = false
        }
    }

    /**
     * Runs after a request was answered; reloads so the row shows its new state.
     */
    inner class FollowRefreshObserver : CompleteObserver() {
        override fun onComplete() {
            super.onComplete()
            binding.refresh.isRefreshing = true
            onRefresh()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        binding.refresh.setColorSchemeResources(R.color.colorPrimary)
        binding.recycler.layoutManager = LinearLayoutManager(requireActivity())
        binding.recycler.adapter = adapter
        // The spinner is switched on by hand for the first load, because otherwise only the swipe
        // gesture shows it; the swipe listener is attached after this first call.
        binding.refresh.isRefreshing = true
        onRefresh()
        binding.refresh.setOnRefreshListener(this)
        return root
    }

    override fun onItemClick(view: View, holder: ItemViewHolder<ItemFollowMeBinding>, item: SFollow?) {
        if (item == null) return
        // Only the two panel buttons map to a state; any other view id returns without a request.
        // For example, btn_agree sends FOLLOWED for item.userId.
        val state = when (view.id) {
            R.id.btn_agree -> SFollow.FOLLOWED
            R.id.btn_disagree -> SFollow.REJECTED
            else -> return
        }
        viewModel.setFollow(item.userId, state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FollowRefreshObserver())
    }

    class FollowMeAdapter(private val fragment: FollowMeFragment) : ItemAdapter<ItemFollowMeBinding, SFollow>() {
        override fun onBindViewHolder(holder: ItemViewHolder<ViewBinding>, position: Int) {
            val binding = holder.binding
            if (binding is ItemFollowMeBinding) {
                val item = items[position]
                Glide.with(context)
                        .load(item.avatar)
                        .placeholder(R.mipmap.ic_account_circle_96px)
                        .into(binding.llUser.ivAvatar)
                binding.llUser.tvName.text = item.displayName
                binding.llUser.tvAccount.text = item.phone
                // Any followState other than FOLLOWED or REJECTED gets the waiting label.
                binding.tvState.text = when (item.followState) {
                    SFollow.FOLLOWED -> "已同意"
                    SFollow.REJECTED -> "已拒绝"
                    else -> "等待确认"
                }
                // Only a waiting request can be answered.
                binding.llPanel.visibility = if (item.followState == SFollow.WAITING) View.VISIBLE else View.GONE
                // Both buttons report to the fragment, which tells them apart by view id.
                ItemAdapter.bindClick(fragment, holder, item, binding.btnAgree, binding.btnDisagree)
            }
        }
    }
}
