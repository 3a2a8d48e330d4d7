/*
 * Edits a first and last name and saves them through UserViewModel.updateName from the submit menu
 * item. One text watcher feeds both trimmed fields to nameChanged on every edit, and the view
 * model's form state enables or disables the save item. The current names come from a serializable
 * UserView passed as the "data" extra, which also decides whether anything changed.
 */
package com.fentatec.ekg.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.lifecycle.Observer;

import app.model.state.UIResult;
import app.user.UserView;
import app.util.TextFilters;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;

public class SetNameActivity extends BaseActivity {
    public UserViewModel viewModel;
    public MenuItem saveMenuItem;
    public EditText nameEdit;

    public EditText lastNameEdit;
    /**
     * The values passed in by the caller; null when the screen was started without a UserView.
     */
    public UserView userInfo;

    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        setupToolbar(true,null);
        toolbar.setNavigationIcon(R.drawable.ic_close);

        nameEdit = this.findViewById(R.id.nameEdit);
        lastNameEdit = this.findViewById(R.id.lastNameEdit);
        baseViewModel = viewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {

            }

            @Override
            public void afterTextChanged( Editable s ) {
                // The value reported is trimmed text from both fields, not just the field that
                // changed, so the form state always reflects the pair.
                viewModel.nameChanged(nameEdit.getText().toString().trim(),lastNameEdit.getText().toString().trim());
            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }
        };
        nameEdit.addTextChangedListener(watcher);
        lastNameEdit.addTextChangedListener(watcher);

        // The watcher is attached before these setText calls, so prefilling fires nameChanged and
        // the form state is computed for the initial values.
        if (intent.hasExtra("data")) {
            userInfo = (UserView) intent.getSerializableExtra("data");
            nameEdit.setText(userInfo.getFirstName());
            lastNameEdit.setText(userInfo.getLastName());
        }

        TextFilters.applyFilters(nameEdit);
        TextFilters.applyFilters(lastNameEdit);
    }

    /**
     * start activity
     */
    public static void start( final Context context, final UserView userView ) {
        final Intent intent = new Intent(context,SetNameActivity.class);
        if (userView != null) intent.putExtra("data",userView);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu( final Menu menu ) {
        getMenuInflater().inflate(R.menu.menu_submit,menu);
        saveMenuItem = menu.getItem(0);
        // The save item exists only after the menu is inflated, so its enabled state is bound here
        // rather than in onCreate.
        observeSource(viewModel.getFormState(),formState -> {
            if (formState == null) return;
            saveMenuItem.setEnabled(formState.isDataValid());
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item ) {
        int id = item.getItemId();
        if ( id != R.id.action_submit ) {
            return super.onOptionsItemSelected(item);
        }
        String firstName = nameEdit.getText().toString().trim();
        String lastName = lastNameEdit.getText().toString().trim();
        // An empty first name after trimming does nothing and leaves the screen open; an empty
        // last name is allowed.
        if (!TextUtils.isEmpty(firstName)) {
            // && binds tighter than ||, so this is true when there is no prior UserView or either
            // trimmed name differs from it; for example, stored "x"/"y" edited to "x"/"z" sends an
            // update, while unchanged names close the screen.
            if (userInfo != null && !firstName.equals(userInfo.getFirstName()) || userInfo != null && !lastName.equals(userInfo.getLastName()) || userInfo == null) {
                if (isIdle()) {
                    //数据变化才修改
                    showProgress();
                    observeSource(viewModel.updateName(firstName,lastName),new Observer<UIResult<UserView>>() {

                        @Override
                        public void onChanged( final UIResult<UserView> result ) {
                            // Progress is hidden after both success and failure, but a null
                            // emission returns early and leaves it showing.
                            if (result == null) return;
                            if (result.isSuccess()) {
                                SetNameActivity.this.finish();
                            } else {
                                SetNameActivity.this.showErrorCode(result.getError());
                            }
                            hideProgress();
                        }
                    });
                }
            } else {
                finish();
            }
        }
        return true;
    }

}
