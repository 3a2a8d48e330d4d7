/*
 * Shows a user's profile (avatar, name, gender, birthday and pacemaker status) loaded through
 * UserViewModel, and lets each row open its editor. onCreate binds the views, observes the view
 * model's user result and requests it; each result is rendered and kept in userInfo, which the
 * click handlers read to prefill the editors. Changing the avatar is a two-step activity-result
 * chain: request 3 returns a picked image that is cropped into a new cache file, and request 5
 * uploads that file. The crop target path is held in avatarFile and carried across recreation
 * through the saved instance state.
 */
package com.fentatec.ekg.ui.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import app.user.UserView;
import app.util.DialogUtils;
import app.util.FileUtils;
import app.util.PermissionHelper;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import com.fentatec.ekg.ui.base.ViewModelFactory;

import java.io.File;
import java.util.Calendar;
import com.lxj.xpopup.XPopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class MineActivity extends BaseActivity implements View.OnClickListener {
    public UserViewModel viewModel;
    public TextView nameView;
    public ImageView avatarView;
    public TextView genderView;
    public TextView birthdayView;
    public TextView pacemakerView;

    /**
     * Keeps the most recent avatar viewer so that a tap while it is still showing does not open a
     * second one on top.
     */
    public ImageViewerPopupView imageViewer;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        // Restores the crop target written by onSaveInstanceState, so that a request-5 result
        // arriving after the activity was recreated still knows which file was cropped into.
        if (savedInstanceState != null && savedInstanceState.getString("avatarFile") != null) {
            avatarFile = new File(savedInstanceState.getString("avatarFile"));
        }
        setContentView(R.layout.activity_mine);
        setupToolbar(true,null);
        avatarView = this.findViewById(R.id.user_avatar);
        nameView = this.findViewById(R.id.nameView);
        genderView = this.findViewById(R.id.genderView);
        birthdayView = this.findViewById(R.id.birthdayView);
        pacemakerView = this.findViewById(R.id.pacemakerView);

        // The same instance is stored in baseViewModel and in the typed field, so the base class
        // and this screen share one view model.
        baseViewModel = viewModel = ViewModelFactory.getInstance(appContext).create(UserViewModel.class);

        // Each result carries either data or an error; data is rendered and also becomes userInfo,
        // while a null result is ignored.
        observeSource(viewModel.getUserViewResult(),result -> {
            if (result == null) return;
            if (result.getData() != null) {
                renderUserInfo(result.getData());
            } else {
                this.showErrorCode(result.getError());
            }
        });

        // The observer is registered before this request, so the first result has a listener
        // waiting for it.
        fetchUserInfo();
    }

    @Override
    public void onClick( View view ) {
        // The tapped view stays unclickable for 600 ms (re-enabled at the end of this method), so
        // a quick double tap cannot launch a picker, editor or dialog twice.
        view.setClickable(false);

        int id = view.getId();
        if ( R.id.avatarLayout == id ) {
            // Request code 3 marks the picked-image result that onActivityResult turns into a
            // crop.
            PermissionHelper.pickImage(activity,3);
        } else if ( R.id.user_avatar == id ) {
            // With no avatar on record, tapping the avatar itself falls through to picking a new
            // image instead of opening the viewer.
            if (userInfo != null && userInfo.getImageFile() != null) {
                if (imageViewer == null || !imageViewer.isShow()) {
                    ImageViewerPopupView viewer = new ImageViewerPopupView(activity);
                    viewer.setSingleSrcView(avatarView, userInfo.getImageFile());
                    viewer.setXPopupImageLoader(new AvatarImageLoader());
                    viewer.isShowIndicator(false);
                    viewer.isShowPlaceholder(false);
                    new XPopup.Builder(activity).asCustom(viewer);
                    viewer.show();
                    imageViewer = viewer;
                }
            } else {
                PermissionHelper.pickImage(activity,3);
            }
        } else if ( R.id.nameLayout == id ) {
            SetNameActivity.start(activity,userInfo);
        } else if ( R.id.genderLayout == id ) {
            SetGenderActivity.start(activity,userInfo != null ? userInfo.getGender(): null);
        } else if ( R.id.birthdayLayout == id ) {

            final Calendar calendar = Calendar.getInstance();
            // Month 0 is January in Calendar, so the picker opens on 1 January 1990 unless a
            // stored birthday replaces it below.
            calendar.set(1990,0,1);
            if (userInfo != null && userInfo.getBirthday() != null) {
                calendar.setTimeInMillis(userInfo.getBirthday());
            }
            DialogUtils.showDatePicker(activity, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet( DatePicker view, int y, int m, int day ) {
                    // A fresh Calendar keeps the current time of day; only year, month and day
                    // come from the picker before the millisecond value is sent to updateBirthday.
                    Calendar cal = Calendar.getInstance();
                    cal.set(y,m,day);
                    viewModel.updateBirthday(cal.getTimeInMillis());
                }
            },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        } else if ( R.id.pacemakerLayout == id ) {
            SetPacemakerActivity.start(activity,userInfo != null ? userInfo.getPacemaker() : null);
        }

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 600);
    }

    /**
     * Null until the first successful user result arrives, which is why every click branch checks
     * it before reading from it.
     */
    public UserView userInfo;

    public final void renderUserInfo( final UserView userView ) {
        userInfo = userView;
        // Memory caching is skipped while the disk cache is used, so each render reloads the
        // avatar rather than reusing an in-memory bitmap; the text rows are filled even when there
        // is no image.
        if (userView.getImageFile() != null) {

            ((RequestBuilder) ((RequestBuilder) Glide.with(this.activity).load(userView.getImageFile()).skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(avatarView);
        }

        nameView.setText(userView.getDisplayName());
        genderView.setText(userView.getDisplayGender());
        birthdayView.setText(userView.getDisplayBirthday());
        pacemakerView.setText(userView.getPacemakerText());
    }

    public final void fetchUserInfo() {
        viewModel.getUserInfo();
    }

    /**
     * Path of the file the cropper writes into; set when a picked image arrives and read when the
     * crop result returns.
     */
    public File avatarFile;

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState(outState);
        if (avatarFile != null) {
            outState.putString("avatarFile", avatarFile.getPath());
        }
    }

    @Override
    public void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
        super.onActivityResult(requestCode,resultCode,data);
        // Cancelled or failed results are ignored, so avatarFile keeps its previous value.
        if (resultCode == Activity.RESULT_OK) {
            // 3: image picked, 5: image cropped
            if (requestCode == 3) {
                if (data != null && data.getData() != null) {
                    // The millisecond timestamp in the name gives each pick its own cache file,
                    // and the delete clears anything left at that path before it is recreated.
                    String fileName = "sc_avatar_" + System.currentTimeMillis() + ".jpg";
                    avatarFile = new File(viewModel.getExternalCacheDir() + File.separator + fileName);
                    avatarFile.delete();
                    if (FileUtils.ensureFileExists(avatarFile)) {
                        // Request code 5 makes the crop result return to the branch below.
                        PermissionHelper.cropImage(this.activity,data.getData(),Uri.fromFile(avatarFile),5);
                    }

                }
            } else if (requestCode == 5) {
                // A non-empty crop target is uploaded directly; otherwise the file is copied to
                // another timestamped cache file, and that copy is uploaded only if it holds data.
                if (avatarFile.length() > 0) {
                    viewModel.uploadAvatar(avatarFile);
                } else {
                    String fileName = "sc_avatar_" + System.currentTimeMillis() + ".jpg";
                    File cropedFile = new File(viewModel.getExternalCacheDir() + File.separator + fileName);
                    if (FileUtils.ensureFileExists(cropedFile)) {
                        FileUtils.copyFile(avatarFile, cropedFile);
                        if (cropedFile.length() > 0) {
                            viewModel.uploadAvatar(cropedFile);
                        }
                    }
                }
            }
        }
    }

    /**
     * start activity
     */
    public static void start( final Context context ) {
        final Intent intent = new Intent(context,MineActivity.class);
        context.startActivity(intent);
    }

    /**
     * Supplies images to the full-screen avatar viewer through Glide.
     */
    public static class AvatarImageLoader implements XPopupImageLoader {

        @Override
        public File getImageFile( final Context context, final Object o ) {
            try {
                // submit().get() blocks the calling thread until Glide produces the file; any
                // failure is printed and the method returns null.
                RequestBuilder<File> builder = Glide.with(context).asFile();
                builder.load(o);
                File cacheFile = (File) builder.submit().get();
                return cacheFile;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * An override of Integer.MIN_VALUE is Glide's original-size value, so the viewer shows the
         * image at its full resolution instead of scaling it to the view.
         */
        @Override
        public void loadImage( final int position, final Object uri, final ImageView imageView ) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(imageView).load(uri).skipMemoryCache(true)).diskCacheStrategy(DiskCacheStrategy.ALL)).apply(new RequestOptions().override(Integer.MIN_VALUE)).into(imageView);
        }
    }
}
