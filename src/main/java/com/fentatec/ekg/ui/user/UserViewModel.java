/*
 * Backs the sign-in and profile screens with two interfaces over one UserRepository. The LiveData
 * side sends replies into userViewResult. A phone-and-code login asks for a storage token, the
 * token reply asks for the profile, and each step, along with avatar download and upload, updates
 * the one shared UserView before posting it. Per-field updates instead return their own mapped
 * LiveData. The Rx side wraps the same repository LiveData, and direct API calls, as Observables,
 * Singles and Completables through observe(), and publishes each saved profile on userChanges so
 * that user() emits it again. The validators post at most one form error at a time.
 */
package com.fentatec.ekg.ui.user;

import android.text.TextUtils;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.api.ApiException;
import app.api.Result;
import app.api.Result.Failure;
import app.api.Result.Success;
import app.api.UserRepository;
import app.network.OssManager;
import app.model.state.FormState;
import app.model.state.UIResult;
import app.user.UserView;
import app.util.FileUtils;
import app.util.Logger;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.FileProgress;
import com.fentatec.ekg.data.model.Login;
import com.fentatec.ekg.data.model.STSToken;
import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.data.model.UserInfo;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.BaseViewModel;

import com.fentatec.ekg.ui.base.ViewModelFactory;
import com.fentatec.ekg.ui.device.DeviceViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sk.common.LocalUser;
import com.sk.http.model.SFollow;
import com.sk.http.model.SFollowState;
import com.sk.http.model.SMember;
import com.sk.http.model.SUpdate;

import app.network.CallLiveData;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.subjects.PublishSubject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * The observers and functions below read the userView and userViewResult fields on each call
 * rather than capturing them, so after logout() replaces both they work on the new objects.
 */
public class UserViewModel extends BaseViewModel {

    /**
     * Holds the latest validation outcome: either a FormState carrying one error resource, or
     * FormState(true) when every checked field passed.
     */
    public MutableLiveData<FormState> formState = new MutableLiveData<>();
    /**
     * The one view state that every LiveData path mutates in place and reposts, so a later reply
     * only overwrites the parts it applies (user, profile, image, selection).
     */
    public UserView userView = new UserView();
    /**
     * Each request source is attached with addSource; as with any MediatorLiveData, those sources
     * only deliver while userViewResult itself has an active observer.
     */
    public MediatorLiveData<UIResult<UserView>> userViewResult = new MediatorLiveData<>();

    /**
     * First step of the login chain: on success it starts getSTSToken(), which leads on to
     * getUserInfo(). On failure it posts the API message resource with the server text, or a plain
     * network error for any other exception.
     */
    public Observer<Result<Login>> loginObserver = new Observer<Result<Login>>() {
        @Override
        public void onChanged(Result<Login> result) {
            if (result.isSuccess()) {
                getSTSToken();
                User user = ((Success<Login>) result).getData().getUser();
                userView.applyUser(user);
            } else {
                Exception exception = ((Failure) result).getException();
                if (exception instanceof ApiException) {
                    userViewResult.setValue(new UIResult<>(((ApiException) exception).getMessageResId(), exception.getMessage()));
                } else {
                    userViewResult.setValue(new UIResult<>(R.string.network_error));
                }
            }
        }
    };

    /**
     * A failed token reply posts nothing, so the chain stops here without reaching getUserInfo().
     * On success the storage credentials are refreshed before the profile is fetched.
     */
    public Observer<Result<STSToken>> stsTokenObserver = new Observer<Result<STSToken>>() {
        @Override
        public void onChanged(Result<STSToken> result) {
            if (result.isSuccess()) {
                STSToken stsToken = ((Success<STSToken>) result).getData();
                OssManager.refreshCredentials(stsToken);

                getUserInfo();
            }
        }
    };

    /**
     * Combines the User from the reply with the UserInfo already stored in the repository. An
     * avatar download, if started, posts again later with the image file set.
     */
    public Observer<Result<User>> userObserver = new Observer<Result<User>>() {
        @Override
        public void onChanged(Result<User> result) {
            if (result.isSuccess()) {
                User user = ((Success<User>) result).getData();
                if (user != null) {
                    userView.applyUser(user);
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        downloadAvatar(user.getAvatar());
                    }
                }

                // Read from the repository rather than the reply, because this reply carries only
                // the account.
                UserInfo userInfo = mRepository.getUserInfo();
                if (userInfo != null) {
                    userView.applyUserInfo(mAppContext, userInfo);
                }

                // Posted even when the reply's data was null, so the screen still receives the
                // stored profile.
                userViewResult.setValue(new UIResult<>(userView));
            } else {
                Exception exception = ((Failure) result).getException();
                if (exception instanceof ApiException) {
                    userViewResult.setValue(new UIResult<>(((ApiException) exception).getMessageResId()));
                } else {
                    userViewResult.setValue(new UIResult<>(R.string.network_error));
                }
            }
        }
    };

    /**
     * Mirror of userObserver: the account comes from the repository and the profile from the
     * reply. setSelected(true) is applied on both branches, so a failed fetch still marks the view
     * selected before the error is posted.
     */
    public Observer<Result<UserInfo>> userInfoObserver = new Observer<Result<UserInfo>>() {
        @Override
        public void onChanged(Result<UserInfo> result) {
            if (result.isSuccess()) {
                User user = mRepository.getUser();
                if (user != null) {
                    userView.applyUser(user);
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        downloadAvatar(user.getAvatar());
                    }
                }

                UserInfo userInfo = ((Success<UserInfo>) result).getData();
                if (userInfo != null) {
                    userView.applyUserInfo(mAppContext, userInfo);
                }
                userView.setSelected(true);
                userViewResult.setValue(new UIResult<>(userView));
            } else {
                userView.setSelected(true);
                Exception exception = ((Failure) result).getException();
                if (exception instanceof ApiException) {
                    userViewResult.setValue(new UIResult<>(((ApiException) exception).getMessageResId()));
                } else {
                    userViewResult.setValue(new UIResult<>(R.string.network_error));
                }
            }
        }
    };

    /**
     * Same logic as userInfoObserver, but it returns the UIResult for Transformations.map instead
     * of posting it to userViewResult. The updates that use it therefore deliver on their own
     * LiveData, while any avatar download still posts to userViewResult.
     */
    public Function<Result<UserInfo>, UIResult<UserView>> userInfoFunction = new Function<Result<UserInfo>, UIResult<UserView>>() {
        @Override
        public UIResult<UserView> apply(Result<UserInfo> result) {
            if (result.isSuccess()) {
                User user = mRepository.getUser();
                if (user != null) {
                    userView.applyUser(user);
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        downloadAvatar(user.getAvatar());
                    }
                }

                UserInfo userInfo = ((Success<UserInfo>) result).getData();
                if (userInfo != null) {
                    userView.applyUserInfo(mAppContext, userInfo);
                }
                userView.setSelected(true);
                return new UIResult<>(userView);
            } else {
                userView.setSelected(true);
                Exception exception = ((Failure) result).getException();
                if (exception instanceof ApiException) {
                    return new UIResult<>(((ApiException) exception).getMessageResId());
                } else {
                    return new UIResult<>(R.string.network_error);
                }
            }
        }
    };

    /**
     * Same logic as userObserver, in return form for Transformations.map; used by
     * updateAvatar(String).
     */
    public Function<Result<User>, UIResult<UserView>> userFunction = new Function<Result<User>, UIResult<UserView>>() {
        @Override
        public UIResult<UserView> apply(Result<User> result) {
            if (result.isSuccess()) {
                User user = ((Success<User>) result).getData();
                if (user != null) {
                    userView.applyUser(user);
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        downloadAvatar(user.getAvatar());
                    }
                }

                UserInfo userInfo = mRepository.getUserInfo();
                if (userInfo != null) {
                    userView.applyUserInfo(mAppContext, userInfo);
                }

                return new UIResult<>(userView);
            } else {
                Exception exception = ((Failure) result).getException();
                if (exception instanceof ApiException) {
                    return new UIResult<>(((ApiException) exception).getMessageResId());
                } else {
                    return new UIResult<>(R.string.network_error);
                }
            }
        }
    };

    public UserViewModel(AppContext appContext, UserRepository userRepository) {
        super(appContext, userRepository);
    }

    public LiveData<FormState> getFormState() {
        return formState;
    }

    /**
     * Phone is checked before the code, so when both are invalid only the phone error is shown.
     */
    public void loginDataChanged(String phone, String smsCode) {
        if (!isPhoneValid(phone)) {
            FormState state = new FormState();
            state.setPhoneAndCodeErrors(R.string.invalid_phone, null);
            formState.setValue(state);
        } else if (!isSMSCodeValid(smsCode)) {
            FormState state = new FormState();
            state.setPhoneAndCodeErrors(null, R.string.invalid_smsCode);
            formState.setValue(state);
        } else {
            formState.setValue(new FormState(true));
        }
    }

    /**
     * The result arrives through userViewResult, not through a return value; observe
     * getUserViewResult() before calling, or the chain does not run.
     */
    public void loginBySMSCode(String phone, String sms) {
        userViewResult.addSource(mRepository.login(phone, sms), loginObserver);
    }

    public void getSTSToken() {
        userViewResult.addSource(mRepository.fetchStsToken(), stsTokenObserver);
    }

    public void getUserInfo() {
        userViewResult.addSource(mRepository.fetchUserInfo(), userInfoObserver);
    }

    public LiveData<UIResult<UserView>> getUserViewResult() {
        return userViewResult;
    }

    /**
     * The avatar must contain a '/', since lastIndexOf returns -1 otherwise and substring(-1)
     * throws. The name keeps its leading slash: "img/a.png" gives "/a.png", joined to the external
     * cache path after another separator.
     */
    public void downloadAvatar(String avatar) {
        String fileName = avatar.substring(avatar.lastIndexOf("/"));
        File file = new File(getExternalCacheDir() + File.separator + fileName);

        // If the cache file cannot be made, nothing is posted and the view keeps its old image.
        if (!FileUtils.ensureFileExists(file)) {
            return;
        }

        // a cached file of 100 bytes or less is fetched again
        if (file.length() > 100) {
            // Posts straight away, with no network call, when a usable cached copy is found.
            userView.setImageFile(file);
            userViewResult.setValue(new UIResult<>(userView));
        } else {
            // Progress replies arrive repeatedly on this one observer. Only the complete status
            // changes the view; the start and loading statuses are only logged.
            userViewResult.addSource(mRepository.downloadFile(avatar, file), new Observer<Result<FileProgress>>() {
                @Override
                public void onChanged(Result<FileProgress> progressResult) {
                    if (progressResult.isSuccess()) {
                        FileProgress fileProgress = ((Success<FileProgress>)progressResult).getData();
                        // status 1: start, 2: loading, 4: complete, anything else: error
                        if (fileProgress.getStatus() == 1) {
                            Logger.log(TAG, "start:" + fileProgress.toString());
                        } else if (fileProgress.getStatus() == 2) {
                            Logger.log(TAG, "loading:" + fileProgress.toString());
                        } else if (fileProgress.getStatus() == 4) {
                            Logger.log(TAG, "complete:" + fileProgress.toString());
                            userView.setImageFile(fileProgress.getFile());
                            userViewResult.setValue(new UIResult<>(userView));
                        } else {
                            Logger.log(TAG, "error:" + fileProgress.toString());
                            userViewResult.setValue(new UIResult<>(R.string.network_error));
                        }
                    } else {
                        userViewResult.setValue(new UIResult<>(R.string.network_error));
                    }
                }
            });
        }
    }

    /**
     * Unlike uploadAvatarRx, no copy is cached here under the uploaded key; the image comes from
     * downloadAvatar once userObserver sees the new avatar.
     */
    public void uploadAvatar(File file) {
        // When the upload completes, the returned url is sent to updateAvatar. userObserver then
        // applies the user and may download the new avatar.
        userViewResult.addSource(mRepository.uploadFile(file, "avatar"), new Observer<Result<FileProgress>>() {
            @Override
            public void onChanged(Result<FileProgress> progressResult) {
                if (progressResult.isSuccess()) {
                    FileProgress fileProgress = ((Success<FileProgress>)progressResult).getData();
                    // status 1: start, 2: loading, 4: complete, anything else: error
                    if (fileProgress.getStatus() == 1) {
                        Logger.log(TAG, "start:" + fileProgress.toString());
                    } else if (fileProgress.getStatus() == 2) {
                        Logger.log(TAG, "loading:" + fileProgress.toString());
                    } else if (fileProgress.getStatus() == 4) {
                        Logger.log(TAG, "complete:" + fileProgress.toString());
                        // The url reported by the finished upload is what gets saved as the user's
                        // avatar.
                        userViewResult.addSource(mRepository.updateAvatar(fileProgress.getUrl()), userObserver);
                    } else {
                        Logger.log(TAG, "error:" + fileProgress.toString());
                        userViewResult.setValue(new UIResult<>(R.string.network_error));
                    }
                } else {
                    userViewResult.setValue(new UIResult<>(R.string.network_error));
                }
            }
        });
    }

    /**
     * Screens holding the previous userViewResult see no further values; they must call
     * getUserViewResult() again after this.
     */
    @Override
    public void logout() {
        super.logout();
        userView = new UserView();
        userViewResult = new MediatorLiveData<>();
    }

    public LiveData<UIResult> getSMSCode(String phone, String type) {
        return toUIResult(mRepository.verifyCode(phone, type));
    }

    /**
     * Checked in order of first name, last name, then birthday; only the first failure is
     * reported.
     */
    public void userDataChanged(String firstName,
                                String lastName,
                                long birthday) {
        if (!isNameValid(firstName)) {
            FormState state = new FormState();
            state.setNameAndBirthdayErrors(R.string.invalid_name, null, null);
            formState.setValue(state);
        } else if (!isNameValid(lastName)) {
            FormState state = new FormState();
            state.setNameAndBirthdayErrors(null, R.string.invalid_name, null);
            formState.setValue(state);
        } else if (!isBirthdayValid(birthday)) {
            FormState state = new FormState();
            state.setNameAndBirthdayErrors(null, null, R.string.invalid_birthday);
            formState.setValue(state);
        } else {
            formState.setValue(new FormState(true));
        }
    }

    public void nameChanged(String firstName, String lastName) {
        if (!isNameValid(firstName)) {
            FormState state = new FormState();
            state.setNameErrors(R.string.invalid_name, null);
            formState.setValue(state);
        } else if (!isNameValid(lastName)) {
            FormState state = new FormState();
            state.setNameErrors(null, R.string.invalid_name);
            formState.setValue(state);
        } else {
            formState.setValue(new FormState(true));
        }
    }

    /**
     * Each call returns a fresh mapped LiveData, so the caller must observe that result;
     * userViewResult only receives avatar download updates.
     */
    public LiveData<UIResult<UserView>> updateAvatar(String avatar) {
        return Transformations.map(mRepository.updateAvatar(avatar), userFunction);
    }

    /**
     * Like the other profile updates below, maps the reply through userInfoFunction, which merges
     * it with the stored account.
     */
    public LiveData<UIResult<UserView>> updateName(String firstName,
                                                   String lastName) {
        return Transformations.map(
                mRepository.updateName(firstName, lastName),
                userInfoFunction
        );
    }

    public LiveData<UIResult<UserView>> updateGender(int gender) {
        return Transformations.map(mRepository.updateGender(gender), userInfoFunction);
    }

    public LiveData<UIResult<UserView>> updateBirthday(long birthday) {
        return Transformations.map(mRepository.updateBirthday(birthday), userInfoFunction);
    }

    public LiveData<UIResult<UserView>> updatePacemaker(int hasPacemaker) {
        return Transformations.map(mRepository.updatePacemaker(hasPacemaker), userInfoFunction);
    }

    /**
     * Creates the full profile in one request, for example at first registration, and maps the
     * reply the same way as the single-field updates.
     */
    public LiveData<UIResult<UserView>> putUserInfo(String firstName,
                                                    String lastName,
                                                    int gender,
                                                    long birthday,
                                                    int hasPacemaker) {
        return Transformations.map(
                mRepository.createUserInfo(firstName, lastName, gender, birthday, hasPacemaker),
                userInfoFunction
        );
    }

    // region the Kotlin screens' Rx forms, joined to the LiveData calls above

    /**
     * The user as saved by each profile change made through this view model, so user() shows it.
     */
    public final PublishSubject<LocalUser> userChanges = PublishSubject.create();

    /**
     * The values a LiveData takes, as an Observable: the request runs and is observed on the main
     * thread once subscribed, until disposed. A value it already held goes on only when sticky.
     */
    public static <T> Observable<T> observe(Supplier<LiveData<T>> request, boolean sticky) {
        // Runs inside subscribe, so a new LiveData is requested for each subscriber.
        // observeForever must run on the main thread, which subscribeOn ensures.
        return Observable.<T>create(emitter -> {
            LiveData<T> source = request.get();
            // LiveData hands an already set value to a newly added observer. Comparing by
            // reference with this held value drops that replay when not sticky, so only later
            // replies pass.
            T held = source.getValue();
            Observer<T> observer = value -> {
                if (sticky || value != held) {
                    emitter.onNext(value);
                }
            };
            source.observeForever(observer);
            // Disposal may happen on any thread, but removeObserver must run on the main thread,
            // so it is scheduled there.
            emitter.setCancellable(() -> AndroidSchedulers.mainThread().scheduleDirect(() -> source.removeObserver(observer)));
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The first reply of a request: its data, or its failure as the error.
     */
    public static <T> Single<T> single(Supplier<LiveData<Result<T>>> request) {
        // Only the first value after subscription is used; if the LiveData completes nothing, the
        // Single does not end, because the Observable never completes.
        return observe(request, false).firstOrError().map(result -> {
            if (!result.isSuccess()) {
                throw ((Failure) result).getException();
            }
            return ((Success<T>) result).getData();
        });
    }

    /**
     * Like single() but discards the data; any success completes, and a failure's exception
     * becomes the error.
     */
    public static Completable completable(Supplier<LiveData<Result>> request) {
        return observe(request, false).firstOrError().flatMapCompletable(result -> result.isSuccess()
                ? Completable.complete() : Completable.error(((Failure) result).getException()));
    }

    /**
     * Reaches the network service through a static on ViewModelFactory, so it can be used from the
     * static helpers without a view model instance.
     */
    public static app.network.ApiService remoteApi() {
        return ViewModelFactory.repositoryProvider.remoteApi;
    }

    /**
     * Arguments alternate key then value: body("height", 170) gives {"height":170}. Keys must be
     * Strings. A JSONException ends the loop early, and only the pairs put before it are sent.
     */
    public static RequestBody body(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the okhttp3 RequestBody.create(MediaType, String) form, with the JSON text encoded
        // as UTF-8.
        return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
    }

    /**
     * The signed-in user as the Kotlin screens see it: the stored account with its stored profile,
     * whose "name" is the first name.
     */
    public static LocalUser localUser(UserRepository repository) {
        // Both objects are turned into Gson trees and merged key by key; a profile key replaces an
        // account key of the same name. Example: account {id:"u1", avatar:"a/b.png"} with profile
        // {id:"p9", name:"Ann", gender:1} gives {id:"u1", avatar:"a/b.png", firstName:"Ann",
        // gender:1}.
        Gson gson = new Gson();
        User account = repository.getUser();
        // With no stored account the merge starts empty, so the resulting user holds only profile
        // fields, or nothing at all.
        JsonObject json = account != null ? gson.toJsonTree(account).getAsJsonObject() : new JsonObject();
        UserInfo info = repository.getUserInfo();
        if (info != null) {
            JsonObject profile = gson.toJsonTree(info).getAsJsonObject();
            // Removed so that the account's id survives the merge and the membership field is not
            // carried over.
            profile.remove("id");
            profile.remove("userMembership");
            if (profile.has("name")) {
                profile.add("firstName", profile.remove("name"));
            }
            profile.entrySet().forEach(entry -> json.add(entry.getKey(), entry.getValue()));
        }
        return new LocalUser(gson.fromJson(json, com.sk.common.User.class));
    }

    public LocalUser getLocalUser() {
        return localUser(mRepository);
    }

    /**
     * The signed-in user: the stored one, then again whenever the profile is fetched or changed.
     */
    public Observable<LocalUser> user() {
        // Every profile reply, success or failure, is mapped to the stored user, so a failed fetch
        // still emits what is stored. Saves made through saved() are merged in, and each user may
        // emit twice through withAvatar.
        return observe(() -> mRepository.fetchUserInfo(), true).map(result -> getLocalUser()).mergeWith(userChanges)
                .flatMap(this::withAvatar);
    }

    /**
     * The user, and again once its avatar, missing from the cache, is downloaded there.
     */
    public Observable<LocalUser> withAvatar(LocalUser user) {
        File avatar = user.getAvatarFile(getApplication());
        // No download is made when there is no avatar path, when the file already has content, or
        // when its folder cannot be created; in each case the user is emitted once.
        if (avatar == null || avatar.length() > 0 || !FileUtils.createDirs(avatar.getParentFile())) {
            return Observable.just(user);
        }
        // The user is emitted at once and again when the download reports status 4. take(1) then
        // ends the download observation, which removes the LiveData observer.
        return Observable.just(user).mergeWith(observe(() -> mRepository.downloadFile(user.getUser().getAvatar(), avatar), true)
                .filter(result -> result.isSuccess() && ((Success<FileProgress>) result).getData().getStatus() == 4)
                .take(1)
                .map(result -> user));
    }

    /**
     * user() for the screens that read it as a property (BaseViewModel.getUser() gives the UserView).
     */
    public final Observable<LocalUser> user = Observable.defer(this::user);

    public Observable<FormState> formState() {
        // Sticky, so a subscriber gets the current form state at once if one was already posted.
        return observe(() -> formState, true);
    }

    /**
     * A profile change: once the server accepted it, the saved user.
     */
    public <T> Single<LocalUser> saved(Supplier<LiveData<Result<T>>> request) {
        // A UserInfo reply is stored before the user is rebuilt. For other reply types nothing is
        // stored, so the returned user comes from what was stored before. The result is also
        // pushed to userChanges so that user() subscribers update.
        return single(request).map(data -> {
            if (data instanceof UserInfo) {
                mRepository.saveUserInfo((UserInfo) data);
            }
            LocalUser user = getLocalUser();
            userChanges.onNext(user);
            return user;
        });
    }

    public Single<LocalUser> updateNameRx(String firstName, String lastName) {
        return saved(() -> mRepository.updateName(firstName, lastName));
    }

    public Single<LocalUser> updateGender(boolean male) {
        // The boolean maps to the integer the repository takes: true gives 1, false gives 0;
        // updatePacemaker below does the same.
        return saved(() -> mRepository.updateGender(male ? 1 : 0));
    }

    public Single<LocalUser> updatePacemaker(boolean hasPacemaker) {
        return saved(() -> mRepository.updatePacemaker(hasPacemaker ? 1 : 0));
    }

    public Single<LocalUser> updateBirthdayRx(long birthday) {
        return saved(() -> mRepository.updateBirthday(birthday));
    }

    public Single<LocalUser> updateHeight(int height) {
        // Sent straight through the API as a one-field JSON body, {"height":height}, for the
        // current user id, without going through a repository update method.
        return saved(() -> new CallLiveData<>(remoteApi().putUserInfo(mRepository.getUserId(), body("height", height))).fetch());
    }

    public Single<LocalUser> updateWeight(int weight) {
        return saved(() -> new CallLiveData<>(remoteApi().putUserInfo(mRepository.getUserId(), body("weight", weight))).fetch());
    }

    /**
     * Uploads the avatar to object storage, then saves its key to the user. The file is kept in
     * the cache under that key, where LocalUser looks for the avatar.
     */
    public Single<LocalUser> uploadAvatarRx(File file) {
        // Sticky, so a progress value already held is not lost; the filter then waits for the
        // first failure or status above 2.
        return observe(() -> mRepository.uploadFile(file, "avatar"), true)
                .filter(result -> !result.isSuccess() || ((Success<FileProgress>) result).getData().getStatus() > 2)
                .firstOrError()
                .flatMap(result -> {
                    if (!result.isSuccess()) {
                        throw ((Failure) result).getException();
                    }
                    FileProgress progress = ((Success<FileProgress>) result).getData();
                    // Any finished status other than 4 becomes an error, so the avatar is not
                    // saved.
                    if (progress.getStatus() != 4) {
                        throw new IllegalStateException("error:" + progress);
                    }
                    // The copy is stored under the uploaded key relative to the app cache, for
                    // example key "avatar/x.jpg" gives cacheDir/avatar/x.jpg. If the folders
                    // cannot be made, the copy is skipped but the key is still saved.
                    File cached = new File(getApplication().getCacheDir(), progress.getUrl());
                    if (FileUtils.createDirs(cached.getParentFile())) {
                        FileUtils.copyFile(file, cached);
                    }
                    return saved(() -> mRepository.updateAvatar(progress.getUrl()));
                });
    }

    public boolean isNumber(String account) {
        // True only for a non-empty string of digits: "12345" passes, "a1" and "" do not.
        return !TextUtils.isEmpty(account) && TextUtils.isDigitsOnly(account);
    }

    /**
     * The form of an account that is not a phone number: only the code is checked.
     */
    public void loginDataChanged2(String account, String smsCode) {
        // Unlike loginDataChanged, the account itself is not checked; only the code can produce an
        // error.
        if (!isSMSCodeValid(smsCode)) {
            FormState state = new FormState();
            state.setPhoneAndCodeErrors(null, R.string.invalid_smsCode);
            formState.setValue(state);
        } else {
            formState.setValue(new FormState(true));
        }
    }

    /**
     * The form where only the first name is shown (Chinese), with the birthday.
     */
    public void userDataChanged(String firstName, long birthday) {
        // Same ordering as the three-field form: name first, then birthday; only the first failure
        // is shown.
        if (!isNameValid(firstName)) {
            FormState state = new FormState();
            state.setNameAndBirthdayErrors(R.string.invalid_name, null, null);
            formState.setValue(state);
        } else if (!isBirthdayValid(birthday)) {
            FormState state = new FormState();
            state.setNameAndBirthdayErrors(null, null, R.string.invalid_birthday);
            formState.setValue(state);
        } else {
            formState.setValue(new FormState(true));
        }
    }

    /**
     * The form where only the first name is shown (Chinese).
     */
    public void nameChanged(String firstName) {
        // Sets only the first-name error slot; the second slot is always null here.
        if (!isNameValid(firstName)) {
            FormState state = new FormState();
            state.setNameErrors(R.string.invalid_name, null);
            formState.setValue(state);
        } else {
            formState.setValue(new FormState(true));
        }
    }

    /**
     * Completes once the first reply to the code request is a success, and errors with its
     * exception otherwise.
     */
    public Completable getSMSCode(String countryCode, String account, int type) {
        return completable(() -> mRepository.verifyCode(countryCode, account));
    }

    public Completable getSMSCode(String account, int type) {
        return completable(() -> mRepository.verifyCode("", account));
    }

    public Completable register(String account, String password) {
        // The account and password go as a two-key JSON body; completion means only that the first
        // reply succeeded.
        return completable(() -> new CallLiveData(remoteApi().register(body("account", account, "password", password))).fetch());
    }

    /**
     * Deletes the account on the server; the screen then logs out locally.
     */
    public Completable logout(String userId, String account, String code, int type) {
        // The account, code and type travel in the JSON body, while the user id goes as a separate
        // argument to the delete call.
        return completable(() -> new CallLiveData(remoteApi().deleteUser(userId, body("account", account, "code", code, "type", type))).fetch());
    }

    public Single<SFollow> searchUser(String phone) {
        // Each follow call wraps one API call in CallLiveData and takes its first reply through
        // single() or completable().
        return single(() -> new CallLiveData<>(remoteApi().searchUser(phone)).fetch());
    }

    public Single<SFollowState> requestFollow(String phone) {
        return single(() -> new CallLiveData<>(remoteApi().requestFollow(body("phone", phone))).fetch());
    }

    public Single<List<SFollow>> getMyFollow() {
        return single(() -> new CallLiveData<>(remoteApi().getFollows()).fetch());
    }

    public Completable cancelFollow(String userId) {
        // Removes the follow record for that user id through the generic resource delete.
        return completable(() -> new CallLiveData(remoteApi().deleteResource("follow", userId)).fetch());
    }

    public Single<List<SFollow>> getFollowers() {
        return single(() -> new CallLiveData<>(remoteApi().getFollowers()).fetch());
    }

    /**
     * Answers a request to follow this user: SFollow.FOLLOWED or SFollow.REJECTED.
     */
    public Completable setFollow(String userId, int followState) {
        // Sent as {"followState":followState} through the generic resource update for that
        // follower id.
        return completable(() -> new CallLiveData(remoteApi().putResource("follower", userId, body("followState", followState))).fetch());
    }

    public Single<SMember> getMember() {
        return single(() -> new CallLiveData<>(remoteApi().getMember()).fetch());
    }

    /**
     * The app's own releases (type AndroidPerson) newer than this version, 01.00.03.36 (About shows it).
     */
    public Observable<List<SUpdate>> checkSelfUpgrade() {
        // The Gson round trip builds a new, mutable list of SUpdate from the reply, so removeIf
        // can be used without touching the reply's own list.
        return single(() -> mRepository.fetchUpdates(SUpdate.TYPE_PERSON)).map(updates -> {
            Gson gson = new Gson();
            List<SUpdate> newer = gson.fromJson(gson.toJsonTree(updates), new TypeToken<List<SUpdate>>() {}.getType());
            // A release whose comparison with the built-in version is zero or below is dropped, so
            // a release equal to it is dropped too.
            newer.removeIf(update -> DeviceViewModel.compareVersions(update.getVersion(), "01.00.03.36") <= 0);
            return newer;
        }).toObservable();
    }

    /**
     * Downloads a file by its url into the external cache, reporting its progress until done.
     */
    public Observable<com.sk.common.FileProgress> downloadWithProgress(String url) {
        // Only the part after the last '/' is used as the name: ".../files/app.apk" is saved as
        // "app.apk" in the external cache.
        File file = new File(getExternalCacheDir(), url.substring(url.lastIndexOf("/") + 1));
        return observe(() -> {
                    // Makes sure the target file exists inside the request supplier, so this runs
                    // again on each subscription, before the download starts.
                    FileUtils.ensureFileExists(file);
                    return mRepository.downloadFromUrl(url, file);
                }, true)
                .takeUntil(result -> !result.isSuccess() || ((Success<FileProgress>) result).getData().getStatus() > 2)
                .map(result -> {
                    if (!result.isSuccess()) {
                        throw ((Failure) result).getException();
                    }
                    FileProgress progress = ((Success<FileProgress>) result).getData();
                    // Statuses up to 4 are passed on as progress, and a status above 4 becomes an
                    // error.
                    if (progress.getStatus() > 4) {
                        throw new IllegalStateException("error:" + progress);
                    }
                    // Copies the repository progress field by field into the shared type that the
                    // Kotlin screens read, with null as the last argument.
                    return new com.sk.common.FileProgress(progress.getUrl(), progress.getFile(), progress.getFileLength(), progress.getCurrentLength(), progress.getStatus(), null);
                });
    }
    // endregion
}
