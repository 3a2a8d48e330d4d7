/*
 * Lets the user pick a gender. start passes the current value as the boolean extra "data", and
 * onCreate preselects the matching radio button. The done menu item sends updateGender with true
 * for male, and SetGenderObserver closes the screen on success or hides loading on error.
 */
package com.fentatec.ekg.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivitySetGenderBinding
import com.sk.common.LocalUser
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class SetGenderActivity: Hilt_SetGenderActivity<ActivitySetGenderBinding, UserViewModel>() {

    companion object {
        fun start(context: Context, male: Boolean) {
            val intent = Intent(context, SetGenderActivity::class.java)
            // true means male; onCreate reads the same "data" key.
            intent.putExtra("data", male)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initToolbar(true, null)

        // A missing extra defaults to true, so male is preselected.
        if (intent.getBooleanExtra("data", true)) {
            binding.rgGender.check(R.id.rb_male)
        } else {
            binding.rgGender.check(R.id.rb_female)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.simple_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the done item even when canRequest() blocks the request, so the event
        // is always consumed.
        if (item.itemId == R.id.action_done) {
            if (canRequest()) {
                showLoading(true)
                viewModel
                    .updateGender(binding.rgGender.checkedRadioButtonId == R.id.rb_male)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SetGenderObserver())
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private inner class SetGenderObserver: ApiObserver<LocalUser>() {
        /**
         * The returned LocalUser is not used; the screen finishes and the loading indicator is
         * hidden.
         */
        override fun onSuccess(t: LocalUser) {
            finish()
            hideLoading()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            hideLoading()
        }
    }
}
