/*
 * Lets the user answer yes or no to having a pacemaker, encoded as 1 and 0, and sends the answer
 * through UserViewModel.updatePacemaker when the submit menu item is pressed. The caller's current
 * value arrives as the int extra "data" and preselects a radio. The screen closes once the update
 * succeeds and shows the error otherwise.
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

public class SetPacemakerActivity extends BaseActivity {
    public UserViewModel viewModel;
    public RadioGroup pacemakerGroup;

    /**
     * Defaults to 0 and keeps its previous value if no radio is checked at submit time.
     */
    public int pacemaker = 0;

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pacemaker);
        setupToolbar(true,null);
        toolbar.setNavigationIcon(R.drawable.ic_close);

        pacemakerGroup = this.findViewById(R.id.pacemakerGroup);

        baseViewModel = viewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);

        // Without the extra no radio is checked; any value other than 1 selects the no radio.
        if (intent.hasExtra("data")) {
            this.pacemaker = intent.getIntExtra("data",0);
            if (pacemaker == 1) {
                pacemakerGroup.check(R.id.yesRadio);
            } else {
                pacemakerGroup.check(R.id.noRadio);
            }
        }
    }

    /**
     * start activity
     */
    public static void start( final Context context, final Integer pacemaker ) {
        final Intent intent = new Intent(context,SetPacemakerActivity.class);
        // The extra is added only for a non-null value, so a missing value leaves both radios
        // unchecked.
        if (pacemaker != null) intent.putExtra("data",pacemaker.intValue());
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

        if (pacemakerGroup.getCheckedRadioButtonId() == R.id.yesRadio) {
            pacemaker = 1;
        } else if (pacemakerGroup.getCheckedRadioButtonId() == R.id.noRadio) {
            pacemaker = 0;
        }

        // A value other than 1 or 0 closes the screen without sending anything.
        if (pacemaker != 1 && pacemaker != 0) {
            finish();
        } else if (isIdle()) {
            showProgress();
            observeSource(viewModel.updatePacemaker(pacemaker),new Observer<UIResult<UserView>>() {

                @Override
                public void onChanged( final UIResult<UserView> result ) {
                    // Progress is hidden after both success and failure, but a null emission
                    // returns early and leaves it showing.
                    if (result == null) return;
                    if (result.isSuccess()) {
                        SetPacemakerActivity.this.finish();
                    } else {
                        SetPacemakerActivity.this.showErrorCode(result.getError());
                    }
                    hideProgress();
                }
            });
        }

        return true;
    }

}
