/*
 * Lets the user say whether they have a pacemaker and saves the choice through the view model. The
 * launcher passes the current value as a boolean extra, which preselects the yes or no radio
 * button. On Done, the checked button is turned into a boolean and sent with updatePacemaker when
 * canRequest() allows it; otherwise the screen just closes. A successful update closes the screen,
 * and an error leaves it open with loading hidden.
 */
package com.fentatec.ekg.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivitySetPacemakerBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.sk.common.LocalUser

class SetPacemakerActivity : Hilt_SetPacemakerActivity<ActivitySetPacemakerBinding, UserViewModel>() {

    companion object Launcher {
        fun start(context: Context, data: Boolean) {
            val starter = Intent(context, SetPacemakerActivity::class.java).apply {
                putExtra("data", data)
            }
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(true, null)
        // A missing extra defaults to false, so "no" is preselected.
        if(intent.getBooleanExtra("data", false))
            mBinding.rgPacemaker.check(R.id.rb_yes) else
            mBinding.rgPacemaker.check(R.id.rb_no)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.mini_toolbar_done, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_done -> {
                if (canRequest()) {
                    showLoading(true)
                    // Any checked id other than rb_yes, including no selection (-1), is sent as
                    // false.
                    mViewModel.updatePacemaker(mBinding.rgPacemaker.checkedRadioButtonId == R.id.rb_yes).observeOn(AndroidSchedulers.mainThread()).subscribe(PacemakerUpdateObserver())
                } else finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    inner class PacemakerUpdateObserver : ApiObserver<LocalUser>() {
        override fun onResult(t: LocalUser) {
            finish()
            hideLoading()
        }
        override fun onError(e: Throwable) {
            // The screen stays open after an error, so the user can press Done again.
            super.onError(e)
            hideLoading()
        }
    }
}
