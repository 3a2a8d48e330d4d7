/*
 * Edits a patient's first name, last name, gender and birthday, then saves them through
 * RecordViewModel.putPatient. The patient comes from the launch intent's "data" extra. Each name
 * edit is sent to UserViewModel.userDataChanged, and the form-state stream that comes back enables
 * or disables the save menu item. A successful save returns the edited patient as the activity
 * result. When launched with request code 9 and a "recordView" record, both saving and back
 * navigation first reopen RecordActivity for that record.
 */
package com.fentatec.ekg.ui.record

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RadioGroup
import com.sk.common.Patient
import com.sk.http.model.SRecord
import com.fentatec.ekg.R
import com.fentatec.ekg.databinding.ActivityAddPatientBinding
import com.fentatec.ekg.ui.base.BaseActivity
import com.fentatec.ekg.ui.user.UserViewModel
import app.util.ToastUtils
import app.util.DialogUtils
import dagger.hilt.android.AndroidEntryPoint
import app.util.LocaleUtils
import app.util.DateUtils
import app.model.state.FormState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.util.TextFilters
import java.util.Calendar

/**
 * The activity is its own listener for the gender group and for text changes in both name fields.
 */
@SuppressLint("NonConstantResourceId")
@AndroidEntryPoint
class AddPatientActivity : BaseActivity<ActivityAddPatientBinding, RecordViewModel>(),
    RadioGroup.OnCheckedChangeListener, View.OnClickListener,
    TextWatcher {

    /**
     * Used only for form validation; the inherited RecordViewModel checks the birthday and
     * performs the save.
     */
    private lateinit var userViewModel: UserViewModel
    /**
     * Stays null until onCreateOptionsMenu runs, so form states that arrive earlier are dropped by
     * the safe call in FormStateObserver.
     */
    private var saveMenuItem: MenuItem? = null
    private var patient:Patient? = null
    /**
     * Working copy of the gender; it is written back to the patient only when saving.
     */
    private var isMale = false
    /**
     * Birthday in epoch milliseconds, kept apart from the patient until saving.
     */
    private var birthday = 0L

    @SuppressLint("CheckResult", "CommitPrefEdits")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initToolbar(true, null)
        userViewModel = viewModelProvider.get(UserViewModel::class.java)
        userViewModel.formState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FormStateObserver())
        // The patient extra must be present, because every later patient!! assumes it is non-null.
        patient = intent.getParcelableExtra("data")
        binding.etFirstName.setText(patient!!.firstName)
        binding.etLastName.setText(patient!!.lastName)
        isMale = patient!!.isMale
        if (isMale)
            binding.rgGender.check(R.id.rbMale)
        else
            binding.rgGender.check(R.id.rbFemale)
        birthday = patient!!.birthday
        binding.etBirthday.setText(DateUtils.formatDate(birthday, "yyyy-MM-dd"))
        // Listeners are added after the initial setText calls, so loading the patient does not
        // trigger validation. The save item keeps its menu default until the first edit.
        binding.etFirstName.addTextChangedListener(this)
        binding.etLastName.addTextChangedListener(this)
        binding.rgGender.setOnCheckedChangeListener(this)
        // Assigning filters replaces any filters the fields already had, and one array is shared
        // by both fields.
        val filters = arrayOf<InputFilter>(TextFilters.noSymbolsFilter())
        binding.etFirstName.filters = filters
        binding.etLastName.filters = filters
    }

    override fun onResume() {
        super.onResume()
        // Chinese names use a single name field
        if (LocaleUtils.getCurrentLocale().language == "zh") {
            DialogUtils.hide(binding.etLastName)
            binding.etFirstName.hint = getString(R.string.et_fn_hint_zh)
        }else{
            DialogUtils.show(binding.etLastName)
            binding.etFirstName.hint = getString(R.string.et_fn_hint)
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // For Chinese only the first name is validated, which matches the hidden last-name field.
        // The current birthday is passed along, but choosing a new birthday does not call this
        // method.
        if (LocaleUtils.getCurrentLocale().language == "zh") {
            userViewModel.userDataChanged(
                binding.etFirstName.text?.toString()?.trim { it <= ' ' },
                birthday)
        }else {
            userViewModel.userDataChanged(
                binding.etFirstName.text?.toString()?.trim { it <= ' ' },
                binding.etLastName.text?.toString()?.trim { it <= ' ' },
                birthday
            )
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.etBirthday -> {
                // The picker opens on the currently stored birthday.
                val c = Calendar.getInstance()
                c.timeInMillis = birthday
                DialogUtils.showDatePicker(
                    mContext,
                    c[Calendar.YEAR],
                    c[Calendar.MONTH],
                    c[Calendar.DAY_OF_MONTH]
                ) { _, year, month, dayOfMonth ->
                    val cc = Calendar.getInstance()
                    // Only year, month and day are set, so the current time of day is kept. For
                    // example, picking 1990, month 4 and day 12 gives May 12 1990 at the present
                    // clock time, because months are zero-based.
                    cc[year, month] = dayOfMonth
                    val b = cc.timeInMillis
                    // If the date is rejected, a toast is shown and both the stored birthday and
                    // the field stay unchanged.
                    if (viewModel.isBirthdayValid(b)) {
                        birthday = b
                        binding.etBirthday.setText(DateUtils.formatDate(birthday, "yyyy-MM-dd"))
                    } else {
                        ToastUtils.show(
                            mContext,
                            R.string.user_info_invalid_birthday
                        )
                    }
                }
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any id other than rbFemale counts as male, including -1 when the selection is cleared.
        isMale = checkedId != R.id.rbFemale
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_patient, menu)
        // Assumes the save action is the first item in menu_add_patient.
        saveMenuItem = menu.getItem(0)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.etFirstName.removeTextChangedListener(this)
        binding.etLastName.removeTextChangedListener(this)
    }

    @SuppressLint("CheckResult")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                // The trim predicate removes spaces and control characters at both ends, as Java's
                // String.trim does.
                val firstName = binding.etFirstName.text.toString().trim { it <= ' ' }
                val lastName = binding.etLastName.text.toString().trim { it <= ' ' }
                // An empty first name blocks saving even when canRequest() passes. The last name
                // may be empty.
                if (!TextUtils.isEmpty(firstName) && canRequest()) {
                    // The patient is updated before the request is sent, so the result carries
                    // these edits. The Patient returned by the server is not used.
                    patient!!.firstName = firstName
                    patient!!.lastName = lastName
                    // 1 means male and 0 means female.
                    patient!!.gender = if (isMale) 1 else 0
                    patient!!.birthday = birthday
                    showLoading(true)
                    // recordId must be non-null for the request to be built.
                    viewModel.putPatient(
                        patient!!.recordId!!,
                        firstName,
                        lastName,
                        isMale,
                        birthday
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveObserver())
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Request code 9 with a record extra means the caller expects to return to RecordActivity.
        // Without a record, normal back handling applies.
        if (intent.getIntExtra("requestCode", 0) == 9) {
            val sRecord = intent.getParcelableExtra<SRecord>("recordView")
            if (sRecord != null) {
                RecordActivity.start(this, sRecord)
                finish()
                return
            }
        }
        super.onBackPressed()
    }

    inner class FormStateObserver : BaseObserver<FormState>() {
        override fun onData(data: FormState) {
            saveMenuItem?.isEnabled = data.isDataValid
        }
    }

    inner class SaveObserver : ApiObserver<Patient>() {
        override fun onSuccess(t: Patient) {
            // Here intent still means the launch intent. From the next line on, the local result
            // Intent shadows it, which is why the record is read through this@AddPatientActivity.
            val requestCode = intent.getIntExtra("requestCode", 0)
            val intent = Intent()
            if (requestCode == 9) {
                val sRecord: SRecord? = this@AddPatientActivity.intent.getParcelableExtra("recordView")
                if (sRecord != null) RecordActivity.start(this@AddPatientActivity, sRecord)
            }
            // The activity's own edited patient is returned, not the server response.
            intent.putExtra("data", patient)
            setResult(Activity.RESULT_OK, intent)
            finish()
            hideLoading()
        }

        override fun onError(e: Throwable) {
            // Only the loading indicator is cleared, so the form stays open for another try.
            super.onError(e)
            hideLoading()
        }
    }

    companion object {
        /**
         * The request code is both stored as an extra and used as the result code.
         * AddPatientActivity reads the extra on save and on back.
         */
        fun launch(activity: Activity, patient: Patient?, requestCode: Int) {
            val intent = Intent(activity, AddPatientActivity::class.java)
            intent.putExtra("data", patient)
            intent.putExtra("requestCode", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Does the same as launch and also passes the record that the request-code-9 path uses to
         * reopen RecordActivity.
         */
        @JvmStatic
        fun launchWithRecord(
            activity: Activity,
            patient: Patient?,
            requestCode: Int,
            sRecord: SRecord?
        ) {
            val intent = Intent(activity, AddPatientActivity::class.java)
            intent.putExtra("data", patient)
            intent.putExtra("requestCode", requestCode)
            intent.putExtra("recordView", sRecord)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
