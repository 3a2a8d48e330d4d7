/*
 * Lets the user choose among three gender radios, encoded as 1 for the male radio, 0 for female
 * and 2 for the third option, and sends the choice through UserViewModel.updateGender when the
 * submit menu item is pressed. The caller's current value arrives as the int extra "data" and
 * preselects a radio. The screen closes once the update reports success and stays open with an
 * error shown otherwise.
 */
package com.fentatec.ekg.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import androidx.lifecycle.Observer;

import app.model.state.UIResult;
import app.user.UserView;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;

public class SetGenderActivity extends BaseActivity {
    public UserViewModel viewModel;
    public RadioGroup genderGroup;

    /**
     * Defaults to 2 and keeps its previous value if no radio is checked at submit time.
     */
    public int gender = 2;

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gender);
        setupToolbar(true,null);
        toolbar.setNavigationIcon(R.drawable.ic_close);

        genderGroup = this.findViewById(R.id.genderGroup);

        baseViewModel = viewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);

        // Without the extra no radio is checked; any value other than 1 or 0 selects the third
        // radio.
        if (intent.hasExtra("data")) {
            this.gender = intent.getIntExtra("data",2);
            if (gender == 1) {
                genderGroup.check(R.id.maleRadio);
            } else if (gender == 0) {
                genderGroup.check(R.id.femaleRadio);
            } else {
                genderGroup.check(R.id.secrectRadio);
            }
        }
    }

    /**
     * start activity
     */
    public static void start( final Context context, final Integer gender ) {
        final Intent intent = new Intent(context,SetGenderActivity.class);
        // The extra is added only for a non-null value, so a missing gender leaves the screen with
        // nothing preselected.
        if (gender != null) intent.putExtra("data",gender.intValue());
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu( final Menu menu ) {
        getMenuInflater().inflate(R.menu.menu_submit,menu);
        menu.getItem(0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item ) {
        int id = item.getItemId();
        if ( id != R.id.action_submit ) {
            return super.onOptionsItemSelected(item);
        }
        if (genderGroup.getCheckedRadioButtonId() == R.id.maleRadio) {
            gender = 1;
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.femaleRadio) {
            gender = 0;
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.secrectRadio) {
            gender = 2;
        }

        // A value outside 0 to 2 closes the screen without sending anything.
        if (gender != 1 && gender != 0 && gender != 2) {
            finish();
        } else if (isIdle()) {
            showProgress();
            observeSource(viewModel.updateGender(gender),new Observer<UIResult<UserView>>() {

                @Override
                public void onChanged( final UIResult<UserView> result ) {
                    // Progress is hidden after both success and failure, but a null emission
                    // returns early and leaves it showing.
                    if (result == null) return;
                    logDebug("getUserInfo:" + result.toString());
                    if (result.isSuccess()) {
                        SetGenderActivity.this.finish();
                    } else {
                        SetGenderActivity.this.showErrorCode(result.getError());
                    }
                    hideProgress();
                }
            });
        }

        return true;
    }

}
