/*
 * Collects name, ID number, gender, birthday and type and submits them through
 * UserViewModel.putUserInfo. Edits to the name and ID fields feed userDataChanged, and the
 * FormState it emits enables or disables the submit button. One OnCheckedChangeListener, shared by
 * both radio groups, records gender and type in fields. The birthday is kept as epoch milliseconds
 * and changes only when the date picker returns a date that isBirthdayValid accepts. A successful
 * submit that returns user data opens the main screen and finishes this one.
 */
package com.fentatec.ekg.ui.user;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.lifecycle.Observer;

import app.model.state.FormState;
import app.model.state.UIResult;
import app.user.UserView;
import app.util.DateUtils;
import app.util.DialogUtils;
import app.util.TextFilters;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.main.MainActivity;

import java.util.Calendar;

@SuppressWarnings("InnerClassMayBeStatic")
public class InputActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public EditText nameEdit;
    public EditText idEdit;
    public EditText birthdayEdit;
    public Button submitButton;
    public RadioGroup genderGroup;
    public RadioGroup typeGroup;
    /**
     * gender is 1 male, 0 female or 2 other (User.MALE/FEMALE), and type is 0 student or 1 others, matching the
     * values onCheckedChanged assigns.
     */
    public int gender = 1;
    // Default birthday lies 20 years back from now
    public long birthdayMillis = Calendar.getInstance().getTimeInMillis() - DateUtils.toMillis(1, 20L, false);
    /**
     * These defaults are not read from the radio groups; they stay as set here until
     * onCheckedChanged fires.
     */
    public int type = 0;
    public UserViewModel viewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, InputActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups route here, so one switch covers the ids of both; any unlisted id
        // leaves gender and type unchanged.
        switch (checkedId) {
            case R.id.male:
                gender = 1;
                break;
            case R.id.female:
                gender = 0;
                break;
            case R.id.other:
                gender = 2;
                break;
            case R.id.student:
                type = 0;
                break;
            case R.id.others:
                type = 1;
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.birthday: {
                Calendar calendar = Calendar.getInstance();
                // The picker opens at the date held in birthdayMillis rather than today.
                calendar.setTimeInMillis(birthdayMillis);
                DialogUtils.showDatePicker(activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A fresh Calendar keeps the current time of day, so millis is the picked
                        // date at the present clock time, not at midnight.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        long millis = calendar.getTimeInMillis();
                        // A rejected date leaves birthdayMillis and the field untouched and only
                        // shows a message.
                        if (viewModel.isBirthdayValid(millis)) {
                            birthdayMillis = millis;
                            birthdayEdit.setText(DateUtils.formatDate(birthdayMillis, "yyyy-MM-dd"));
                        } else {
                            showShortMessage(R.string.invalid_birthday);
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                break;
            }
            case R.id.submit: {
                // Submission goes ahead only while isIdle returns true; the progress shown here is
                // hidden by the result observer.
                if (isIdle()) {
                    showProgress();
                    observeSource(viewModel.putUserInfo(nameEdit.getText().toString(), idEdit.getText().toString(), gender, birthdayMillis, type), new Observer<UIResult<UserView>>() {
                        @Override
                        public void onChanged(UIResult<UserView> result) {
                            if (result == null) {
                                return;
                            }
                            if (result.isSuccess()) {
                                // A success without data neither navigates nor finishes, but
                                // progress is still hidden below.
                                if (result.getData() != null) {
                                    MainActivity.start(activity);
                                    finish();
                                }
                            } else {
                                showErrorCode(result.getError());
                            }
                            // Runs on both success and error, but not for a null result, which
                            // returns early.
                            hideProgress();
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        setupToolbar(false, null);

        nameEdit = findViewById(R.id.nameInput);
        idEdit = findViewById(R.id.idNumber);
        birthdayEdit = findViewById(R.id.birthday);
        genderGroup = findViewById(R.id.genderGroup);
        typeGroup = findViewById(R.id.typeGroup);
        submitButton = findViewById(R.id.submit);
        viewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);
        // Gives BaseActivity the same view model instance this screen uses.
        super.viewModel = this.viewModel;
        // Until the first FormState is emitted, submit keeps its initial enabled state.
        observeSource(viewModel.getFormState(), new Observer<FormState>() {
            @Override
            public void onChanged(FormState state) {
                if (state == null) {
                    return;
                }
                submitButton.setEnabled(state.isDataValid());
            }
        });
        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Picking a birthday does not call userDataChanged, so the birthday used here is
                // refreshed in the form state only on the next name or ID edit.
                viewModel.userDataChanged(nameEdit.getText().toString().trim(), idEdit.getText().toString().trim(), birthdayMillis);
            }
        };
        nameEdit.addTextChangedListener(afterTextChangedListener);
        idEdit.addTextChangedListener(afterTextChangedListener);
        genderGroup.setOnCheckedChangeListener(this);
        typeGroup.setOnCheckedChangeListener(this);
        // Fills the field with the default birthday before the picker is used, in the same
        // yyyy-MM-dd format as onDateSet.
        birthdayEdit.setText(DateUtils.formatDate(birthdayMillis, "yyyy-MM-dd"));
        TextFilters.applyFilters(nameEdit);
        TextFilters.applyFilters(idEdit);
    }
}
