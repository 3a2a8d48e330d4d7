/*
 * Shows the signed-in user's phone number and handles two logout buttons. One hands off straight
 * to LogoutActivity. The other refuses while DeviceManager holds a current status value; otherwise
 * it asks for confirmation, logs out through UserViewModel, broadcasts the logout and restarts at
 * the login screen. onClick needs the view model that onCreate sets up.
 */
package com.fentatec.ekg.ui.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.device.DeviceManager;
import app.user.UserView;
import app.util.DialogUtils;

import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;

@SuppressWarnings("InnerClassMayBeStatic")
public class AccountActivity extends BaseActivity implements View.OnClickListener {
    public TextView nameView;
    public UserView user;
    public UserViewModel viewModel;

    public static void start(Context appContext) {
        appContext.startActivity(new Intent(appContext, AccountActivity.class));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSignOut) {
            // This path only opens LogoutActivity; it neither calls the view model nor sends the
            // logout broadcast.
            LogoutActivity.Companion.start(activity);
        } else if (view.getId() == R.id.logoutButton) {
            // Logging out is refused while a current status value is present
            if (DeviceManager.getInstance().getStatusLive().getValue() != null) {
                showShortMessage(R.string.logout_confirm);
            } else {
                DialogUtils.showMessageDialog(activity, R.string.logout_warning, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order matters: the view model logs out first, then the logout
                        // broadcast goes out for registered screens, and finally the login screen
                        // starts in a new task.
                        viewModel.logout();
                        sendBroadcasts(new String[]{"com.fentatec.ekg.USER.LOGOUT"});
                        LoginActivity.startNewTask(activity);
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        setupToolbar(true, null);
        viewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);
        // Hands BaseActivity the same instance that this screen uses.
        super.viewModel = this.viewModel;
        // Despite its name, nameView is bound to the phone text view and shows the phone number,
        // not a name.
        nameView = findViewById(R.id.phoneText);
        user = viewModel.getUser();
        // When getUser returns null, the field keeps the text the layout gave it.
        if (user != null) {
            nameView.setText(user.getPhone());
        }
    }
}
