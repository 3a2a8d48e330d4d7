/*
 * Lets the user edit their first and last name and saves it through the view model. Both fields
 * feed their trimmed text into nameChanged on every edit, and the view model's FormState stream
 * turns the Done menu item on or off. formValid keeps the latest validity, so a menu created later
 * still starts in the right state. On Done, the names are compared with the user passed in the
 * intent: an unchanged name just closes the screen, otherwise updateNameRx is sent and the screen
 * closes on success. Under a zh locale only the first name field is shown and validated.
 */
package com.fentatec.ekg.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import com.sk.common.User
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivitySetNameBinding
import app.util.TextFilters
import app.model.state.FormState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.util.LocaleUtils
import com.sk.common.LocalUser
import app.util.DialogUtils

class SetNameActivity : Hilt_SetNameActivity<ActivitySetNameBinding, UserViewModel>(),
    TextWatcher {

    companion object Launcher {
        /**
         * user may be null; then no "data" extra is added, and the screen opens with empty fields
         * and nothing to compare against.
         */
        fun start(context: Context, user: User?) {
            val starter = Intent(context, SetNameActivity::class.java).apply {
                if (user != null){
                    putExtra("data", user)
                }
            }
            context.startActivity(starter)
        }
    }

    /**
     * The name the screen started with; it stays null without a user, so every valid Done sends an
     * update.
     */
    private var userName: LocalUser? = null
    private lateinit var menuDone: MenuItem
    /**
     * Latest validity from the form state stream, kept because the stream can emit before menuDone
     * exists.
     */
    private var formValid = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(true, null)
        mViewModel.formState().observeOn(AndroidSchedulers.mainThread())
            .subscribe(FormStateObserver())
        // Listeners are added before the prefill below, so setText feeds the existing name into
        // nameChanged and the Done item reflects it.
        mBinding.etFirstName.addTextChangedListener(this)
        mBinding.etLastName.addTextChangedListener(this)
        if (intent.hasExtra("data")) {
            userName = LocalUser(intent.getParcelableExtra<User>("data") as User)
            mBinding.etFirstName.setText(userName!!.firstName)
            mBinding.etLastName.setText(userName!!.lastName)
        }
        // These filters are set after the prefill, so names loaded from the intent are not run
        // through them; only later edits are.
        val filters = arrayOf<InputFilter>(TextFilters.noSymbolsFilter())
        mBinding.etFirstName.filters = filters
        mBinding.etLastName.filters = filters
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.mini_toolbar_done, menu)
        menuDone = menu.getItem(0)
        // Applies validity that arrived before the menu was created.
        menuDone.isEnabled = formValid
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.menu_done -> {
                val firstName =
                    mBinding.etFirstName.text.toString().trim { it <= ' ' }
                val lastName =
                    mBinding.etLastName.text.toString().trim { it <= ' ' }
                // With an empty first name Done does nothing, but it still consumes the click.
                if (!TextUtils.isEmpty(firstName)) {
                    // Nothing changed: close without sending an update
                    if (userName != null && firstName == userName!!.firstName && lastName == userName!!.lastName) {
                        finish()
                        return true
                    }
                    // If canRequest() is false, no request is made and the screen stays open.
                    if (canRequest()) {
                        showLoading(true)
                        mViewModel.updateNameRx(firstName, lastName).observeOn(AndroidSchedulers.mainThread()).subscribe(NameUpdateObserver())
                    }
                }
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    /**
     * Any edit in either field revalidates from both fields' current text, not from s alone.
     */
    override fun afterTextChanged(s: Editable) {
        // Chinese locale uses the first name field only
        if(LocaleUtils.getCurrentLocale().language == "zh") mViewModel.nameChanged(mBinding.etFirstName.text.toString().trim { it <= ' ' })
        else mViewModel.nameChanged(mBinding.etFirstName.text.toString().trim { it <= ' ' }, mBinding.etLastName.text.toString().trim { it <= ' ' })
    }
    inner class FormStateObserver : BaseObserver<FormState>() {
        override fun onData(data: FormState) {
            formValid = data.isValid
            // Before onCreateOptionsMenu runs, only formValid is updated, and the menu picks it up
            // when it is created.
            if (this@SetNameActivity::menuDone.isInitialized) menuDone.isEnabled = data.isValid
        }
    }

    inner class NameUpdateObserver : ApiObserver<LocalUser>() {
        override fun onResult(t: LocalUser) {
            finish()
            hideLoading()
        }
        override fun onError(e: Throwable) {
            // On error the screen stays open with the loading indicator cleared, so the user can
            // try again.
            super.onError(e)
            hideLoading()
        }
    }

    override fun onResume() {
        // Done in onResume so the locale-dependent layout is applied again each time the screen
        // comes back.
        super.onResume()
        // Chinese locale hides the last name field
        if (LocaleUtils.getCurrentLocale().language == "zh") {
            DialogUtils.hide(mBinding.etLastName)
            mBinding.etFirstName.hint = getString(R.string.set_name_hint)
        }
        else {
            DialogUtils.show(mBinding.etLastName)
            mBinding.etFirstName.hint = getString(R.string.set_first_name_hint)
        }
    }
}
