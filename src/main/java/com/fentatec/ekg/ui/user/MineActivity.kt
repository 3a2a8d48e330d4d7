/*
 * Shows and edits the signed-in user's profile: avatar, name, gender, birthday, pacemaker flag,
 * height and weight. onCreate subscribes to the view model's user stream, which stores the user
 * and fills the views. Taps either open separate editing screens or show a date or number picker,
 * and confirming the picker sends an update through the view model. Changing the avatar is a chain
 * through onActivityResult: pick an image, crop it into a fresh file in the external cache, then
 * upload that file. The crop target path is kept in avatarFile and saved in instance state, so it
 * survives recreation while the cropper is open.
 */
package com.fentatec.ekg.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.ImageViewerPopupView
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityMineBinding
import app.util.DialogUtils
import app.util.FileUtils
import com.bumptech.glide.request.RequestOptions
import com.sk.common.LocalUser
import app.util.PermissionHelper
import app.util.PathUtils
import java.io.File
import java.util.Calendar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.lxj.xpopup.XPopup
import io.reactivex.rxjava3.disposables.Disposable
import com.lxj.xpopup.interfaces.XPopupImageLoader

class MineActivity : Hilt_MineActivity<ActivityMineBinding, UserViewModel>(), View.OnClickListener {

	private var user: LocalUser? = null
	private var avatarFile: File? = null

	private var imageViewer: ImageViewerPopupView? = null
	/**
	 * Shared by the height and weight pickers: set to the starting value, updated on each picker
	 * change, and read when the dialog is confirmed.
	 */
	var pickedValue = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Restores the crop target written by onSaveInstanceState, so the RC_CROP_PIC result can
		// still find it.
		savedInstanceState?.getString("avatarFile")?.let { avatarFile = File(it) }
		initToolbar(true, null)
		viewModel.user()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(UserLoadObserver())
	}

	fun bindUser(u: LocalUser) {
		// Memory and disk caching are skipped, so a new avatar written to the same path shows in
		// place of a cached copy.
		u.getAvatarFile(activity)?.apply {
			Glide.with(activity).load(this)
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.into(binding.ivAvatar)
					.onLoadStarted(getDrawable(R.mipmap.ic_avatar_placeholder))
		}
		binding.tvName.text = u.displayName
		binding.tvGender.text = u.getGenderText(activity)
		binding.tvBirthday.text = u.birthdayText
		binding.tvPacemaker.text = u.getPacemakerText(activity)
		// Zero or a negative value means unset and leaves the field empty rather than showing a
		// unit with no number.
		if (u.height > 0) binding.tvHeight.text = u.height.toString() + getString(R.string.height_unit)
		else binding.tvHeight.text = ""
		if (u.weight > 0) binding.tvWeight.text = u.weight.toString() + getString(R.string.weight_unit)
		else binding.tvWeight.text = ""
	}

	override fun onClick(v: View) {
		// Ignores further taps on this view for 600 ms, until the delayed post at the end
		// re-enables it, so a quick double tap opens one screen or dialog.
		v.isClickable = false
		when (v.id) {
			R.id.iv_avatar ->
				user?.apply {
					val avatar = getAvatarFile(activity)
					// An existing avatar opens full screen; without one, the tap goes straight to
					// picking a new image.
					if (avatar != null && FileUtils.isFileExists(avatar)) {
						imageViewer?.run {
							// return@apply skips building a second viewer when the existing one's
							// isShow() is true.
							if (isShow()) return@apply
						}
						ImageViewerPopupView(activity).also {
							it.setSingleSrcView(binding.ivAvatar, avatar)
							it.setXPopupImageLoader(GlideImageLoader())
							it.isShowIndicator(false)
							it.isShowPlaceholder(false)
							imageViewer = XPopup.Builder(activity).asCustom(it).show() as ImageViewerPopupView

						}
					} else {
						PermissionHelper.pickImage(activity, RC_CHOOSE_PIC)
					}
				}
			R.id.ll_name -> SetNameActivity.start(activity, user!!.user)
			R.id.ll_gender -> SetGenderActivity.start(activity, user!!.isMale())
			R.id.ll_birthday -> {
				val calendar = Calendar.getInstance()
				// Sets year 1990, month 0 and day 1 as the picker default; a stored non-zero
				// birthday replaces it.
				calendar[1990, 0] = 1
				if (user!!.birthday != 0L) calendar.timeInMillis = user!!.birthday
				DialogUtils.showDatePicker(activity,
						calendar[Calendar.YEAR],
						calendar[Calendar.MONTH],
						calendar[Calendar.DAY_OF_MONTH]
				) { _, year, month, dayOfMonth ->
					val c = Calendar.getInstance()
					// Sets year, month and day on a calendar that keeps the current time of day,
					// so the saved millis include that time.
					c[year, month] = dayOfMonth
					viewModel.updateBirthdayRx(c.timeInMillis)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(BirthdayUpdateObserver())
				}
			}
			R.id.ll_pacemaker -> SetPacemakerActivity.start(activity, user!!.hasPacemaker())
			R.id.ll_height -> {
				pickedValue = user!!.height
				// An unset height starts the 70 to 300 picker at 170; weight below uses 10 to 500
				// and starts at 60.
				if (pickedValue <= 0) pickedValue = 170
				DialogUtils.showNumberPicker(activity,
						R.string.mine_set_height,
						pickedValue,
						70,
						300,
						R.string.height_unit,
						{ _, _, num ->
							pickedValue = num
						}) { _, _ ->
					viewModel.updateHeight(pickedValue)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(HeightUpdateObserver())
				}
			}
			R.id.ll_weight -> {
				pickedValue = user!!.weight
				if (pickedValue <= 0) pickedValue = 60
				DialogUtils.showNumberPicker(activity,
						R.string.mine_set_weight,
						pickedValue,
						10,
						500,
						R.string.weight_unit,
						{ _, _, num ->
							pickedValue = num
						}) { _, _ ->
					viewModel.updateWeight(pickedValue)
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(WeightUpdateObserver())
				}
			}
			R.id.ll_avatar -> PermissionHelper.pickImage(activity, RC_CHOOSE_PIC)
			else -> {
			}
		}
		v.postDelayed({ v.isClickable = true }, 600)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		avatarFile?.let { outState.putString("avatarFile", it.path) }
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK) {
			when (requestCode) {
				RC_CHOOSE_PIC -> {
					if (data == null || data.data == null) {
						return
					}
					// Each pick gets a new timestamped name under avatar/ in the external cache,
					// and the cropper writes to it through the FileProvider URI.
					avatarFile = PathUtils.join("avatar", "sc_avatar_" + System.currentTimeMillis() + ".jpg").let {
						File(externalCacheDir, it)
					}
					FileUtils.ensureFileExists(avatarFile!!)
					PermissionHelper.cropImage(activity,
							data.data!!,
							FileProvider.getUriForFile(activity, "com.fentatec.ekg.fileprovider", avatarFile!!),
							RC_CROP_PIC
					)
				}
				RC_CROP_PIC -> {
					// The crop counts as done only if it wrote a non-empty file; otherwise the
					// file is copied to another new path and uploaded only if that copy is
					// non-empty.
					if (FileUtils.isFileExists(avatarFile!!) && avatarFile!!.length() > 0) {
						uploadAvatar(avatarFile)
					} else {
						val file = PathUtils
								.join("avatar", "sc_avatar_" + System.currentTimeMillis() + ".jpg")
								.let { File(externalCacheDir, it) }
						val fileSaved = FileUtils.copyFile(avatarFile!!, file)
						if (fileSaved && file.length() > 0) {
							uploadAvatar(file)
						}
					}
				}
				else -> {
				}
			}
		}
	}

	fun uploadAvatar(avatar: File?) {
		// Nothing is sent when canRequest() returns false; the non-null assertion throws if avatar
		// is null.
		if (canRequest()) viewModel.uploadAvatarRx(avatar!!)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(AvatarUploadObserver())
	}

	private inner class UserLoadObserver : BaseObserver<LocalUser>() {
		override fun onResult(t: LocalUser) {
			user = t
			bindUser(t)
		}
	}

	private inner class AvatarUploadObserver : ApiObserver<LocalUser>() {
		override fun onStart(d: Disposable) {
			super.onStart(d)
			showLoading(true)
		}

		override fun onSuccess(t: LocalUser) {
			dismissLoading()
		}

		override fun onError(e: Throwable) {
			super.onError(e)
			dismissLoading()
		}
	}

	private inner class BirthdayUpdateObserver : ApiObserver<LocalUser>() {
		override fun onSuccess(t: LocalUser) {

		}
	}

	private inner class HeightUpdateObserver : ApiObserver<LocalUser>() {
		override fun onSuccess(t: LocalUser) {

		}
	}

	private inner class WeightUpdateObserver : ApiObserver<LocalUser>() {
		override fun onSuccess(t: LocalUser) {

		}
	}

	private class GlideImageLoader : XPopupImageLoader {
		override fun loadImage(i: Int, url: Any, imageView: ImageView) {
			Glide.with(imageView)
					.load(url)
					.skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE)
					.apply(RequestOptions().override(Int.MIN_VALUE))
					.into(imageView)
		}

		override fun getImageFile(context: Context, uri: Any): File? {
			return try {
				// Blocks on the Glide download and returns the resulting file, or returns null
				// after printing the stack trace of any failure.
				Glide.with(context)
						.asFile()
						.load(uri)
						.submit()
						.get()
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}
	}

	companion object {
		/**
		 * These request codes tell the pick result from the crop result in onActivityResult.
		 */
		private const val RC_CHOOSE_PIC = 61474
		private const val RC_CROP_PIC = 61489

		@JvmStatic
		fun start(context: Context) {
			context.startActivity(Intent(context, MineActivity::class.java))
		}
	}
}
