/*
 * Hosts two follow lists in swipeable tabs and a dialog for finding another user by phone number
 * and asking to follow them. The intent extra "type" chooses the first tab shown. The dialog can
 * search in three ways: typing eleven characters, pressing search, or scanning a QR code through
 * the launcher. Each way calls vm.searchUser, wraps the single result in a list, and writes it to
 * follows and followAdapter. It also enables or disables the dialog's positive button. That button
 * sends a follow request for the first stored result.
 */
package com.fentatec.ekg.ui.user

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import tt.tt.component.ItemAdapter
import tt.tt.component.ItemViewHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.util.showToast
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.sk.http.model.SFollow
import com.sk.http.model.SFollowState
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ItemUserBinding
import com.fentatec.ekg.databinding.TabsPagerBinding
import com.fentatec.ekg.ui.device.QrScanActivity
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import androidx.viewbinding.ViewBinding
import tt.tt.component.TTActivity
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * The binding and view model types are fixed by the Hilt base class, which also supplies binding,
 * vm, activity and initToolbar.
 */
class FamilyPagerActivity :
  Hilt_FamilyPagerActivity<TabsPagerBinding, UserViewModel>() {

  companion object {
    /**
     * Delegates to createIntent so callers that need the intent itself, such as for a result
     * launcher, get the same extra.
     */
    fun start(context: Context, initialTab: Int) {
      context.startActivity(createIntent(context, initialTab))
    }

    fun createIntent(context: Context, initialTab: Int): Intent =
      Intent(context, FamilyPagerActivity::class.java).apply {
        // onCreate reads this key back with a default of 0, so an intent without it opens the
        // first tab.
        putExtra("type", initialTab)
      }
  }

  /**
   * Stays set after the dialog closes, so the QR result and search observers may still reach a
   * dismissed dialog's views and button.
   */
  private var searchDialog: AlertDialog? = null
  /**
   * Holds the latest search results; the positive button uses only the first entry, and an empty
   * list makes that button do nothing.
   */
  private var follows: List<SFollow> = emptyList()

  /**
   * Registered as a property initializer because the Activity Result API requires registration
   * before the activity reaches STARTED.
   */
  private val qrScanLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      if (it.resultCode == Activity.RESULT_OK && it.data != null) {
        val data = it.data!!.getStringExtra("data")
        if (data != null) {
          // Setting the text also fires the TextWatcher added in showFollowDialog, so an
          // 11-character scan result triggers that search as well as the one below.
          searchDialog?.findViewById<EditText>(R.id.ed_phone)?.setText(data)
          if (!data.isBlank()) {
            vm.searchUser(data).map(SearchResultMapper)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(SearchResultObserver())

          }
        }
      }
    }

  private var initialTab = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initToolbar(true, null)
    initialTab = intent.getIntExtra("type", 0)
    binding.pager.adapter = FamilyPagerAdapter(this)
    // The title array is indexed by page position, so it needs at least as many entries as
    // FamilyPagerAdapter's item count of 2.
    TabLayoutMediator(
      binding.tabs,
      binding.pager
    ) { tab, position ->
      tab.text = resources.getStringArray(R.array.tab_friend_title)[position]
    }.attach()
    // Passing false jumps straight to the page without a scroll animation; values other than 0 or
    // 1 fall outside the two pages.
    binding.pager.setCurrentItem(initialTab, false)

  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.toolbar_menu_follow, menu)
    return true
  }

  override fun onDestroy() {
    super.onDestroy()
    // Dismissing here stops a still-open dialog from outliving its window when the activity is
    // destroyed.
    searchDialog?.dismiss()
    qrScanLauncher.unregister()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The inner return exits the function with true, so the add-follow item never reaches super.
    return if (item.itemId == R.id.action_add_follow) {
      showFollowDialog()
      return true
    } else {
      if (item.itemId == android.R.id.home) {
        // For the toolbar home item, this triggers back navigation and then still falls through to
        // super.
        onBackPressed()
      }
      super.onOptionsItemSelected(item)
    }
  }

  private fun showFollowDialog() {
    // Clears results from an earlier dialog so the positive button cannot request a user found in
    // a previous search.
    followAdapter.items.clear()
    follows = emptyList()
    val dialog = MaterialAlertDialogBuilder(activity)
      .setTitle(R.string.add_to_family)
      .setView(R.layout.dialog_add_family)
      .setCancelable(false)
      .setPositiveButton("申请关注") { _, _ ->
        if (follows.isNotEmpty()) {
          vm.requestFollow(follows.first().phone)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(FollowRequestObserver())
        }
      }.setNegativeButton(android.R.string.cancel, null)
      .show()
    // AlertDialog inflates its custom view during show(), so these lookups return views only after
    // show() has run above.
    dialog.findViewById<RecyclerView>(R.id.rv_list)?.adapter = followAdapter
    dialog.findViewById<ImageView>(R.id.iv_qr)?.setOnClickListener {
      qrScanLauncher.launch(QrScanActivity.createIntent(activity, "亲友关注"))
    }
    dialog.findViewById<Button>(R.id.btn_search)?.setOnClickListener {
      val text = dialog.findViewById<EditText>(R.id.ed_phone)?.text?.trim()
      // The text is trimmed first, so input made only of spaces never starts a search.
      if (text != null && !text.isBlank()) {
        vm.searchUser(text.toString()).map(DialogSearchMapper)
          .observeOn(AndroidSchedulers.mainThread()).subscribe(DialogSearchObserver())
      }
    }
    val watcher = object : TextWatcher {
      // Searches automatically once a full 11-digit phone number is entered
      @SuppressLint("CheckResult")
      override fun afterTextChanged(s: Editable) {
        val text = s.toString()
        if (!TextUtils.isEmpty(text) && text.length == 11) {
          vm.searchUser(text)
            .map(TextSearchMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
              TextSearchSuccessConsumer(this@FamilyPagerActivity),
              TextSearchErrorConsumer(this@FamilyPagerActivity)
            )
        } else {
          // Any input that is not exactly 11 characters disables the positive button and clears
          // stale results. The adapter is only notified when there was something to clear.
          searchDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
          if (followAdapter.items.isNotEmpty()) {
            follows = emptyList()
            followAdapter.items.clear()
            followAdapter.notifyDataSetChanged()
          }
        }
      }

      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    dialog.findViewById<EditText>(R.id.ed_phone)?.addTextChangedListener(watcher)
    searchDialog = dialog
  }

  /**
   * Initialized during construction even though it is declared below showFollowDialog, so it
   * exists before any dialog is shown.
   */
  private val followAdapter = FollowAdapter()

  /**
   * Binds each SFollow to a user row showing avatar, display name and phone. Rows with a different
   * binding type are left untouched.
   */
  private class FollowAdapter : ItemAdapter<ItemUserBinding, SFollow>() {

    override fun onBindViewHolder(
      holder: ItemViewHolder<ViewBinding>,
      position: Int
    ) {
      val binding = holder.binding
      if (binding is ItemUserBinding) {
        val follow = items[position]
        val avatar = follow.avatar
        // If the Glide call throws synchronously, the catch shows the default avatar instead.
        try {
          Glide.with(context).load(avatar).placeholder(R.mipmap.ic_avatar)
            .error(R.mipmap.ic_avatar).into(AvatarTarget(binding))
        } catch (e: Throwable) {
          e.printStackTrace()
          binding.ivAvatar.setImageDrawable(
            context.getDrawable(R.mipmap.ic_avatar)
          )
        }
        binding.tvName.text = follow.displayName
        binding.tvAccount.text = follow.phone
      }
    }

    // Sets the drawable for each load stage: the placeholder at start, the loaded image when
    // ready, and the error drawable on failure.
    private class AvatarTarget(
      private val binding: ItemUserBinding
    ) : SimpleTarget<Drawable>() {
      override fun onResourceReady(
        resource: Drawable, transition: Transition<in Drawable>?
      ) {
        binding.ivAvatar.setImageDrawable(resource)
      }

      override fun onLoadStarted(placeholder: Drawable?) {
        binding.ivAvatar.setImageDrawable(placeholder)
      }

      override fun onLoadFailed(errorDrawable: Drawable?) {
        binding.ivAvatar.setImageDrawable(errorDrawable)
      }
    }
  }

  /**
   * Position 0 gets MyFollowFragment and any other position gets FollowMeFragment.
   */
  private class FamilyPagerAdapter(activity: androidx.fragment.app.FragmentActivity) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment =
      if (position == 0) MyFollowFragment.createInstance() else FollowMeFragment.newInstance()
  }

  /**
   * Maps the follow state to a toast: 1 and 2 each have their own message, and any other value
   * shows the waiting-for-confirmation text.
   */
  private inner class FollowRequestObserver : ApiObserver<SFollowState>() {
    override fun onSuccess(bean: SFollowState) {
      super.onSuccess(bean)
      activity.showToast(
        when (bean.state) {
          1 -> "已同意"
          2 -> "已拒绝"
          else -> "等待确认"
        }
      )
    }

    override fun onError(e: Throwable) {
      super.onError(e)
      e.printStackTrace()
    }
  }

  /**
   * Handles QR-scan searches. An empty list shows a not-found toast and disables the positive
   * button; otherwise the button is enabled. In both cases the list replaces follows and the
   * adapter items.
   */
  private inner class SearchResultObserver : ApiObserver<List<SFollow>>() {
    override fun onSuccess(follows: List<SFollow>) {
      super.onSuccess(follows)
      if (follows.isEmpty()) {
        this@FamilyPagerActivity.showToast("用户不存在")
        searchDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
          false
      } else {
        searchDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
          true
      }
      this@FamilyPagerActivity.follows = follows
      followAdapter.submitItems(follows)
    }

    override fun onError(e: Throwable) {
      super.onError(e)
      e.printStackTrace()
    }
  }

  /**
   * Handles searches started with the search button, with the same effect on the button, follows
   * and adapter as SearchResultObserver.
   */
  private inner class DialogSearchObserver : ApiObserver<List<SFollow>>() {
    override fun onSuccess(follows: List<SFollow>) {
      super.onSuccess(follows)
      if (follows.isEmpty()) {
        this@FamilyPagerActivity.showToast("用户不存在")
        searchDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
          false
      } else {
        searchDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
          true
      }
      this@FamilyPagerActivity.follows = follows
      followAdapter.submitItems(follows)
    }

    override fun onError(e: Throwable) {
      super.onError(e)
      e.printStackTrace()
    }
  }

  /**
   * Wraps the single user returned by searchUser in a one-element list, so all three search paths
   * can share list-based handlers.
   */
  private object SearchResultMapper : Function<SFollow, List<SFollow>> {
    override fun apply(it: SFollow): List<SFollow> = listOf(it)
  }

  private object DialogSearchMapper : Function<SFollow, List<SFollow>> {
    override fun apply(it: SFollow): List<SFollow> = listOf(it)
  }

  private object TextSearchMapper : Function<SFollow, List<SFollow>> {
    override fun apply(it: SFollow): List<SFollow> = listOf(it)
  }

  /**
   * A nested class, not an inner one, so it holds the activity explicitly to reach its private
   * dialog, follows and adapter.
   */
  private class TextSearchSuccessConsumer(
    private val activity: FamilyPagerActivity
  ) : Consumer<List<SFollow>> {
    override fun accept(follows: List<SFollow>) {
      if (follows.isEmpty()) {
        activity.showToast("用户不存在!")
        activity.searchDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
          false
      } else {
        activity.searchDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
          true
      }
      activity.follows = follows
      activity.followAdapter.submitItems(follows)
    }
  }

  private class TextSearchErrorConsumer(
    private val activity: FamilyPagerActivity
  ) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
      // A null message counts as no match. For example, an error whose message contains the
      // user-not-found text shows that message, while a timeout with another message shows the
      // generic connection-failure toast.
      val containsUser = t.message?.contains("用户不存在") ?: false
      if (containsUser) {
        activity.showToast(t.message ?: "用户不存在！")
      } else {
        activity.showToast("连接失败")
      }
    }
  }

}
