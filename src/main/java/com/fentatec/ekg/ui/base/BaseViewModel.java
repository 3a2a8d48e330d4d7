/*
 * Holds the state and helpers shared by the app's view models: the preferences, app context and
 * user repository handed in by ViewModelFactory, plus saveRecordResult, which BaseActivity
 * observes. stopRecord drives the save path: it stops the device recording, compresses the file,
 * uploads it, then uploads the record and posts the saved record or an error resource to
 * saveRecordResult. The download methods turn repository Result streams into UIResult values for
 * cache files, and the rest are input checks, user lookups and logout cleanup.
 */
package com.fentatec.ekg.ui.base;

import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.api.ApiException;
import app.api.Result;
import app.api.UserRepository;
import app.device.DeviceManager;
import app.prefs.AppPreferenceManager;
import app.model.state.UIResult;
import app.user.UserView;
import app.util.FileUtils;
import app.util.Logger;
import app.util.RegexUtils;
import app.util.ZipUtils;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.FileProgress;
import com.fentatec.ekg.data.model.Record;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.app.DaggerAppComponent;
import com.sk.common.LocalUser;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

public abstract class BaseViewModel extends AndroidViewModel {

    public final String TAG;
    public AppPreferenceManager mAppSettings;
    public AppContext mAppContext;
    public UserRepository mRepository;
    /**
     * Fed by the nested upload sources of stopRecord; BaseActivity hides progress on each non-null
     * value and then sets it back to null.
     */
    public MediatorLiveData<UIResult<Object>> saveRecordResult;//save record result

    public BaseViewModel(AppContext context, UserRepository repository) {
        super(context);
        TAG = getClass().getSimpleName();
        saveRecordResult = new MediatorLiveData<>();
        this.mAppContext = context;
        // The same preference manager that logout resets.
        mAppSettings = context.getCacheManager();
        this.mRepository = repository;
    }

    /**
     * Remove application internal and external cache folder contents.
     */
    public void clearCache() {
        //清除cache
        FileUtils.deleteRecursively(getApplication().getCacheDir());
        //清除external cache
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The external cache is emptied only while external storage is mounted.
            FileUtils.deleteRecursively(getApplication().getExternalCacheDir());
        }
    }

    /**
     * Download a file to the external cache.
     * @param url file url.
     * @param size file size in bytes.
     * @return response {@link FileProgress}.
     */
    public LiveData<UIResult<FileProgress>> download(String url, long size) {
        // If the target file cannot be ensured, no source is added and the returned LiveData never
        // gets a value.
        final MediatorLiveData<UIResult<FileProgress>> result = new MediatorLiveData<>();
        String path = null;
        try {
            URL urlObj = new URL(url);
            // A malformed URL leaves path null, so the file is just named "file".
            path = urlObj.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String fileName = "file";
        if (path != null) {
            // The substring keeps the slash: path /data/rec.bin gives /rec.bin, which is then
            // appended after File.separator.
            fileName = path.substring(path.lastIndexOf("/"));
        }
        File file = new File(getExternalCacheDir() + File.separator + fileName);
        if (FileUtils.ensureFileExists(file)) {
            // Each repository emission becomes a UIResult: success carries the FileProgress, any
            // failure the generic request-failed resource.
            result.addSource(mRepository.downloadFromUrl(url, file), new Observer<Result<FileProgress>>() {
                @Override
                public void onChanged(Result<FileProgress> response) {
                    if (response.isSuccess()) {
                        Result.Success<FileProgress> success = (Result.Success<FileProgress>) response;
                        FileProgress progress = success.getData();
                        result.setValue(new UIResult<>(progress));
                    } else {
                        result.setValue(new UIResult<FileProgress>(R.fraction.legacy_request_failed));
                    }
                }
            });
        }
        return result;
    }

    /**
     * Download a file from server to given cache folder.
     * @param type cache sub folder name.
     * @param url file url.
     * @param size file size.
     * @return {@link LiveData} of {@link UIResult}
     */
    public LiveData<UIResult<FileProgress>> downloadToCache(String type, String url, long size) {
        // Set directly on the cached and failure paths; the download path returns a mapped
        // LiveData instead.
        final MutableLiveData<UIResult<FileProgress>> liveData = new MediatorLiveData<>();
        try {
            URL url1 = new URL(url);
            String path = url1.getPath();
            String fileName = path.substring(path.lastIndexOf("/"));
            File file = new File(getCacheDir(type) + File.separator + fileName);
            if (FileUtils.ensureFileExists(file)) {
                // if file exists and has same size, do not download from server
                if (file.length() == size) {
                    // A file whose length equals size counts as cached: progress reports its
                    // length as both values with status 4, the status stopRecord logs as complete,
                    // and no request is made.
                    FileProgress progress = new FileProgress(url, file, file.length(), file.length(), 4);
                    liveData.setValue(new UIResult<>(progress));
                    return liveData;
                } else {
                    // Failures carry the ApiException's own message resource when there is one,
                    // otherwise the generic download-failed resource.
                    return Transformations.map(mRepository.downloadFromUrl(url,file), new Function<Result<FileProgress>, UIResult<FileProgress>>() {
                        @Override
                        public UIResult<FileProgress> apply(Result<FileProgress> response) {
                            if (response.isSuccess()) {
                                Result.Success<FileProgress> success = (Result.Success<FileProgress>) response;
                                FileProgress progress = success.getData();
                                return new UIResult<>(progress);
                            } else {
                                Result.Failure<FileProgress> error = (Result.Failure<FileProgress>) response;
                                Exception e = error.getException();
                                if (e instanceof ApiException) {
                                    ApiException apiException = (ApiException) e;
                                    return new UIResult<>(apiException.getMessageResId());
                                } else {
                                    return new UIResult<>(R.fraction.legacy_download_failed);
                                }
                            }
                        }
                    });
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Reached on a malformed URL or when the file cannot be ensured; both give download-failed
        // at once.
        liveData.setValue(new UIResult<>(R.fraction.legacy_download_failed));
        return liveData;
    }

    /**
     * Get a sub folder of the internal cache folder, creating it if needed.
     * @param type cache type. e.g. video, image, audio, ...
     * @return the cache sub folder.
     */
    public File getCacheDir(String type) {
        // Type video gives a folder named video inside the app's internal cache directory.
        File file = new File(getApplication().getCacheDir() + File.separator + type);
        // The result of mkdirs is ignored, so the caller gets the File even when creation failed.
        if (!file.exists()) {
            // noinspection ResultOfMethodCallIgnored
            file.mkdirs();
        }
        return file;
    }

    /**
     * wrap API getDir.
     * @param path directory name.
     * @param mode access permission.
     * @return file directory.
     */
    public File getDir(String path, int mode) {
        return getApplication().getDir(path, mode);
    }

    public File getExternalCacheDir() {
        return getApplication().getExternalCacheDir();
    }

    public File getFilesDir() {
        return getApplication().getFilesDir();
    }

    public MediatorLiveData<UIResult<Object>> getSaveRecordResult() {
        return saveRecordResult;
    }

    @NonNull
    public UserView getUser() {
        // Combines the stored user and the stored user info into one view object; the info step
        // also gets the app context.
        UserView user = new UserView();
        user.applyUser(mRepository.getUser());
        user.applyUserInfo(mAppContext, mRepository.getUserInfo());
        return user;
    }

    /**
     * check given date is valid or not.
     * @param time time in millis.
     * @return if valid {@code true}.
     */
    public boolean isBirthdayValid(long time) {
        Calendar today = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(time);
        // The check is strict: a time equal to or after the moment of the call returns false.
        return birthday.before(today);
    }

    /** The signed-in user as the Kotlin screens read it. */
    public LocalUser getLocalUser() {
        // Read through the application component's repository, not mRepository.
        return ((DaggerAppComponent.SingletonC) mAppContext.generatedComponent()).repository().getLocalUser();
    }

    public boolean isFilledUserInfo() {
        return mRepository.hasUserInfo();
    }

    public boolean isLoggedIn() {
        return mRepository.hasUser();
    }

    /**
     * Check if given name is 1 to 50 characters long.
     * @param name full name.
     * @return if valid {@code true}.
     */
    public boolean isNameValid(String name) {
        if (name == null) {
            return false;
        }
        // Null is rejected before the pattern is applied.
        return RegexUtils.matches(".{1,50}$", name);
    }

    public boolean isPasswordValid(String password) {
        // More than five characters: "abcde" fails, "abcdef" passes.
        return password != null && password.length() > 5;
    }

    /**
     * Check if given phone number is valid.
     * @param phone phone number.
     * @return if valid {@code true}.
     */
    public boolean isPhoneValid(String phone) {
        if (phone == null) {
            return false;
        }
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits; a
        // second digit of 2 fails.
        return RegexUtils.matches("^1[3456789]\\d{9}$", phone);
    }
    public boolean isSMSCodeValid(String code) {
        // At least four characters, with no check that they are digits.
        return code != null && code.length() >= 4;
    }

    public boolean isWifiNameValid(String name) {
        // At least three characters.
        return name != null && name.length() > 2;
    }

    /**
     * Disconnect the ECG device if connected, clear user data and settings, and clean cache files.
     */
    public void logout() {
        // The device is disconnected first, then repository data and preferences are cleared and
        // both caches deleted; BaseActivity.showErrorCode calls this before sending its logout
        // broadcast.
        if (DeviceManager.getInstance().isDeviceConnected()) {
            DeviceManager.getInstance().disconnect();
        }
        mRepository.clear();
        mAppSettings.resetPreferences();
        clearCache();
    }

    @Override
    public void onCleared() {
        super.onCleared();
        Logger.log(TAG, "onCleared");
    }

    /**
     * Stop ECG signal collection.
     * @param save {@code true} to upload recorded data to server.
     * @return {@code true} if the upload was started.
     */
    public boolean stopRecord(boolean save) {
        // Recording stops even when save is false, so discarding still ends it; a null record
        // returns false.
        Record record = DeviceManager.getInstance().stopRecording();
        if (record != null && save) {
            // On successful compression the name gains ".sc", x becoming x.sc, and the size is
            // read from the compressed file.
            if (ZipUtils.compressFile(ZipUtils.getCacheFile(record.getFileName()))) {
                record.setFileName(record.getFileName() + ".sc");
                File recordFile = ZipUtils.getCacheFile(record.getFileName());
                record.setFileSize(recordFile.length());
                // Returning true makes BaseActivity show progress, which it hides when
                // saveRecordResult next gets a value.
                saveRecordResult.addSource(mRepository.uploadFile(recordFile, "ecg"), new Observer<Result<FileProgress>>() {
                    @Override
                    public void onChanged(Result<FileProgress> response) {
                        if (response.isSuccess()) {
                            Result.Success<FileProgress> success = (Result.Success<FileProgress>) response;
                            FileProgress progress = success.getData();
                            // Statuses 1 and 2 are only logged and post nothing, so the progress
                            // dialog stays up.
                            if (progress.getStatus() == 1) {
                                Logger.log(TAG, "start:" + progress.toString());
                            } else if (progress.getStatus() == 2) {
                                Logger.log(TAG, "loading:" + progress.toString());
                            } else if (progress.getStatus() == 4) {
                                Logger.log(TAG, "complete:" + progress.toString());
                                // Status 4 starts the second upload with the outer record, whose
                                // name and size were updated above.
                                saveRecordResult.addSource(mRepository.uploadRecord(record), new Observer<Result<Record>>() {
                                    @Override
                                    public void onChanged(Result<Record> response) {
                                        if (response.isSuccess()) {
                                            Result.Success<Record> success = (Result.Success<Record>) response;
                                            Record record = success.getData();
                                            // The record the server returns is what BaseActivity
                                            // opens in RecordActivity.
                                            saveRecordResult.setValue(new UIResult<Object>(record));
                                        } else {
                                            Result.Failure<Record> error = (Result.Failure<Record>) response;
                                            Exception e = error.getException();
                                            if (e instanceof ApiException) {
                                                ApiException apiException = (ApiException) e;
                                                saveRecordResult.setValue(new UIResult<>(apiException.getMessageResId()));
                                            } else {
                                                saveRecordResult.setValue(new UIResult<>(R.fraction.legacy_request_failed));
                                            }
                                        }
                                    }
                                });
                            } else {
                                // Any other status counts as failure.
                                Logger.log(TAG, "error:" + progress.toString());
                                saveRecordResult.setValue(new UIResult<>(R.fraction.legacy_request_failed));
                            }
                        } else {
                            saveRecordResult.setValue(new UIResult<>(R.fraction.legacy_request_failed));
                        }
                    }
                });
                return true;
            } else {
                // Compression failed: nothing is uploaded and no progress is shown.
                return false;
            }
        } else {
            return false;
        }
    }

    public LiveData<UIResult> toUIResult(LiveData<Result> result) {
        return Transformations.map(result, new Function<Result, UIResult>() {
            @Override
            public UIResult apply(Result response) {
                // A success carries no data.
                if (response.isSuccess()) {
                    return new UIResult<>(null);
                } else {
                    Result.Failure error = (Result.Failure) response;
                    Exception e = error.getException();
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        // Both the resource and the message are kept, so showResultMessage prefers
                        // the message text.
                        return new UIResult<>(apiException.getMessageResId(), e.getMessage());
                    }
                }
                // Failures that are not ApiException end here with the generic resource and its
                // string.
                return new UIResult<>(R.fraction.legacy_request_failed,
                        mAppContext.getString(R.fraction.legacy_request_failed));
            }
        });
    }
}
