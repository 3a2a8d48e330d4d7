/*
 * Wraps the remote ApiService in one shared repository that keeps the signed-in user, the user's
 * profile and the session token in memory and in PrefsUtils storage. Most calls pass straight
 * through to the data source. The login, user, profile, device and update calls instead attach the
 * returned LiveData as a source of a long-lived MediatorLiveData, whose observer saves successful
 * data before re-emitting it. The static token is filled lazily from storage by getToken, set by
 * saveUser and emptied by clear, which also replaces every mediator. The load methods copy stored
 * objects into the in-memory fields only while those fields are still null.
 */
package app.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import androidx.lifecycle.Observer;

import app.network.OssManager;
import app.util.PrefsUtils;

import com.fentatec.ekg.data.model.DailyStats;
import com.fentatec.ekg.data.model.Device;
import com.fentatec.ekg.data.model.Fee;
import com.fentatec.ekg.data.model.FileProgress;
import com.fentatec.ekg.data.model.Login;
import com.fentatec.ekg.data.model.MemberSet;
import com.fentatec.ekg.data.model.Order;
import com.fentatec.ekg.data.model.Record;
import com.fentatec.ekg.data.model.STSToken;
import com.fentatec.ekg.data.model.Update;
import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.data.model.UserInfo;
import com.fentatec.ekg.data.model.WxPayReq;

import java.io.File;
import java.util.List;

/**
  Class that requests authentication and user information from the remote data source and
  maintains an in-memory cache of login status and user credentials information.
 */

public class UserRepository {
    /**
     * Shared session token; while it is empty, getToken falls back to the User stored under
     * "userToken".
     */
    public static String token = "";
    private static volatile UserRepository instance;
    private ApiService dataSource;
    private User user = null;
    private UserInfo profile = null;
    /**
     * Each login call adds its own source to this one mediator, so results from every login call
     * arrive through loginObserver and reach whoever observes it.
     */
    private MediatorLiveData<Result<Login>> loginResult = new MediatorLiveData<>();
    /**
     * On success the token from the Login response is copied onto its User before saving, so the
     * stored User carries the token that getToken later reads; failures are forwarded unchanged.
     */
    private Observer<Result<Login>> loginObserver = new Observer<Result<Login>>() {
        @Override
        public void onChanged(Result<Login> result) {
            if (result.isSuccess()) {
                Login login = ((Result.Success<Login>) result).getData();
                User user = login.getUser();
                user.setToken(login.getToken());
                saveUser(user);
            }
            loginResult.setValue(result);
        }
    };
    private MediatorLiveData<Result<User>> userResult = new MediatorLiveData<>();
    /**
     * The current session token is put on the returned User because saveUser copies the user's
     * token into the static token, which would otherwise take whatever token the returned User
     * holds.
     */
    private Observer<Result<User>> userObserver = new Observer<Result<User>>() {
        @Override
        public void onChanged(Result<User> result) {
            if (result.isSuccess()) {
                User user = ((Result.Success<User>) result).getData();
                user.setToken(UserRepository.getToken());
                saveUser(user);
            }
            userResult.setValue(result);
        }
    };
    private MediatorLiveData<Result<UserInfo>> userInfoResult = new MediatorLiveData<>();
    /**
     * A success holding a null profile is still forwarded but leaves the cached and stored profile
     * unchanged.
     */
    private Observer<Result<UserInfo>> userInfoObserver = new Observer<Result<UserInfo>>() {
        @Override
        public void onChanged(Result<UserInfo> result) {
            if (result.isSuccess()) {
                UserInfo info = ((Result.Success<UserInfo>) result).getData();
                if (info != null)
                    saveUserInfo(info);
            }
            userInfoResult.setValue(result);
        }
    };
    /**
     * Holds the plain list rather than a Result, so observers get a list even when a fetch fails.
     */
    private MediatorLiveData<List<Device>> deviceList = new MediatorLiveData<>();
    /**
     * Successful lists are stored under "deviceList" so that a failed fetch can republish the last
     * stored list instead of an error.
     */
    private Observer<Result<List<Device>>> deviceListObserver = new Observer<Result<List<Device>>>() {
        @Override
        public void onChanged(Result<List<Device>> result) {
            if (result.isSuccess()) {
                List<Device> data = ((Result.Success<List<Device>>) result).getData();
                PrefsUtils.putObject("deviceList", data);
                deviceList.setValue(data);
            } else {
                deviceList.setValue(PrefsUtils.getList("deviceList", Device.class));
            }
        }
    };
    private MediatorLiveData<List<Update>> updateList = new MediatorLiveData<>();
    /**
     * Only successful results reach updateList; a failure leaves its previous value in place.
     */
    private Observer<Result<List<Update>>> updateListObserver = new Observer<Result<List<Update>>>() {
        @Override
        public void onChanged(Result<List<Update>> result) {
            if (result.isSuccess()) {
                List<Update> data = ((Result.Success<List<Update>>) result).getData();
                updateList.setValue(data);
            }
        }
    };

    // private constructor : singleton access
    private UserRepository(ApiService dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Only the first call uses its dataSource argument; later calls return the existing instance
     * and ignore it.
     */
    public static UserRepository getInstance(ApiService dataSource) {
        if (instance == null) {
            instance = new UserRepository(dataSource);
        }
        return instance;
    }

    /**
     * Example: after a restart token is empty, so the first call reads the stored User and keeps
     * its token; later calls return the kept value without reading storage.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(token) && PrefsUtils.contains("userToken")) {
            User user = PrefsUtils.getObject("userToken", User.class);
            if (user != null)
                token = user.getToken();
        }
        return token;
    }

    @NonNull
    public LiveData<Result<UserInfo>> fetchUserInfo() {
        // hasUserInfo fills profile from storage when it was null, so profile is non-null here and
        // is emitted at once, before the network answer arrives.
        if (hasUserInfo()) {
            userInfoResult.setValue(new Result.Success<UserInfo>(profile));
        }
        LiveData<Result<UserInfo>> source = dataSource.getUserInfo();
        userInfoResult.addSource(source, userInfoObserver);
        return userInfoResult;
    }

    @NonNull
    public LiveData<Result<List<DailyStats>>> getDailyStats(long startTime, long endTime) {
        return dataSource.getDailyStats(startTime, endTime);
    }

    @NonNull
    public LiveData<Result<List<Record>>> getRecords(
            int page, int count, Long startTime, Long endTime,
            Integer favorite, Integer diagnosed, String userId
    ) {
        return dataSource.getRecords(page, count, startTime, endTime, favorite, diagnosed, userId);
    }

    /**
     * Calls loadUserInfo first, which also fills the in-memory profile from storage as a side
     * effect.
     */
    public boolean hasUserInfo() {
        UserInfo user = loadUserInfo();
        return this.profile != null || user != null;
    }

    /**
     * Calls loadUser first, which also fills the in-memory user and the static token from storage
     * when no user is held.
     */
    public boolean hasUser() {
        User user = loadUser();
        return this.user != null || user != null;
    }

    @NonNull
    public LiveData<Result<List<Device>>> fetchDevices() {
        // The raw source is returned so the caller sees the Result including errors, while
        // deviceList receives the list or the stored fallback through the observer.
        LiveData<Result<List<Device>>> source = dataSource.getDevices();
        deviceList.addSource(source, deviceListObserver);
        return source;
    }

    @NonNull
    public LiveData<Result<List<Update>>> fetchUpdates(String type) {
        LiveData<Result<List<Update>>> source = dataSource.getUpdates(type);
        updateList.addSource(source, updateListObserver);
        return source;
    }

    public LiveData<Result<Login>> login(String phone, String code) {
        // Request the remote data, invoke login observer to handle result.
        LiveData<Result<Login>> source = dataSource.login(phone, code);
        loginResult.addSource(source, loginObserver);
        // Returns the shared mediator rather than the source, so an observer from an earlier login
        // call also receives this call's result.
        return loginResult;
    }

    /**
     * Only in-memory state is reset; entries in PrefsUtils stay, so loadUser and hasUser can
     * restore the user afterwards. Fresh mediators drop every source added to the old ones, and
     * observers still holding the old LiveData objects receive nothing more from this repository.
     */
    public void clear() {
        user = null;
        profile = null;
        token = "";
        loginResult = new MediatorLiveData<>();
        userResult = new MediatorLiveData<>();
        userInfoResult = new MediatorLiveData<>();
        deviceList = new MediatorLiveData<>();
        updateList = new MediatorLiveData<>();
    }

    /**
      获取会员套餐配置
     */
    @NonNull
    public LiveData<Result<List<MemberSet>>> getMemberSets() {
        return dataSource.getMemberSets();
    }

    @NonNull
    public LiveData<Result<WxPayReq>> requestWxPay(String orderId, int payType) {
        return dataSource.pay(orderId, payType);
    }

    @NonNull
    public LiveData<Result<UserInfo>> createUserInfo(
            String firstName, String lastName, int gender, long birthday, int pacemaker
    ) {
        // The source is returned rather than userInfoResult, so the caller sees only this call's
        // result, while the observer saves a successful profile.
        LiveData<Result<UserInfo>> source
                = dataSource.createUserInfo(firstName, lastName, gender, birthday, pacemaker);
        userInfoResult.addSource(source, userInfoObserver);
        return source;
    }

    @NonNull
    public LiveData<Result<Record>> uploadRecord(Record record) {
        return dataSource.uploadRecord(record);
    }

    /**
     * Stores under "userToken", the key read by getToken and loadUser, and makes the user's token
     * the session token.
     */
    public void saveUser(User user) {
        this.user = user;
        token = user.getToken();
        PrefsUtils.putObject("userToken", user);
    }

    public void saveUserInfo(UserInfo user) {
        this.profile = user;
        PrefsUtils.putObject("userProfile", user);
        // devicePaceDetect is written only when pacemaker is set: a value of 1 stores true and any
        // other value stores false.
        if (user.getPacemaker() != null)
            PrefsUtils.putBoolean("devicePaceDetect", user.getPacemaker() == 1);
    }

    @NonNull
    public LiveData<Result> unbindDevice(String deviceId) {
        // Only successful results are posted, so a failed unbind never emits on the returned
        // LiveData; on success the device list refetch is started before the result is posted.
        MediatorLiveData mdl = new MediatorLiveData<>();
        LiveData<Result> source = dataSource.deleteDevice(deviceId);
        mdl.addSource(source, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                if (result.isSuccess()) {
                    fetchDevices();
                    mdl.postValue(result);
                }
            }
        });
        return mdl;
    }

    @NonNull
    public LiveData<Result<User>> updateAvatar(String imageUrl) {
        // The id comes from the held or stored user; the returned userResult also carries results
        // of earlier avatar updates.
        String uid = getUserId();
        LiveData<Result<User>> source = dataSource.updateAvatar(uid, imageUrl);
        userResult.addSource(source, userObserver);
        return userResult;
    }

    @NonNull
    public LiveData<Result<UserInfo>> updateBirthday(long millis) {
        String uid = getUserId();
        LiveData<Result<UserInfo>> source = dataSource.updateBirthday(uid, millis);
        userInfoResult.addSource(source, userInfoObserver);
        return source;
    }

    @NonNull
    public LiveData<Result> updateEcgFavorite(String recordId, int favorite) {
        return dataSource.updateEcgFavorite(recordId, favorite);
    }

    @NonNull
    public LiveData<Result<UserInfo>> updateGender(int gender) {
        String uid = getUserId();
        LiveData<Result<UserInfo>> source = dataSource.updateGender(uid, gender);
        userInfoResult.addSource(source, userInfoObserver);
        return source;
    }

    @NonNull
    public LiveData<Result<UserInfo>> updateName(String first, String last) {
        String uid = getUserId();
        LiveData<Result<UserInfo>> source = dataSource.updateName(uid, first, last);
        userInfoResult.addSource(source, userInfoObserver);
        return source;
    }

    @NonNull
    public LiveData<Result<UserInfo>> updatePacemaker(int pacemaker) {
        String uid = getUserId();
        LiveData<Result<UserInfo>> source = dataSource.updatePacemaker(uid, pacemaker);
        userInfoResult.addSource(source, userInfoObserver);
        return source;
    }

    @NonNull
    public LiveData<Result<FileProgress>> uploadFile(File file, String type) {
        // OssManager builds the storage object key from the user id, the type and the file's name.
        String key = OssManager.buildObjectKey(getUserId(), type, file.getName());
        return dataSource.uploadFile(file, key);
    }

    @NonNull
    public LiveData<Result> bindDevice(String deviceId, String deviceType) {
        MediatorLiveData mdl = new MediatorLiveData<>();
        LiveData<Result> source = dataSource.bindDevice(deviceId, deviceType);
        // Unlike unbindDevice, every result is posted here, failures included; only a success
        // triggers a device list refetch.
        mdl.addSource(source, new Observer<Result>() {
            @Override
            public void onChanged(Result result) {
                if (result.isSuccess())
                    fetchDevices();
                mdl.postValue(result);
            }
        });
        return mdl;
    }

    @NonNull
    public LiveData<Result<Order>> fetchOrder(String membershipId) {
        return dataSource.getMembershipOrder(membershipId);
    }

    @NonNull
    public LiveData<Result> deleteEcgData(String recordId) {
        return dataSource.deleteEcgData(recordId);
    }

    @NonNull
    public LiveData<Result<FileProgress>> downloadFromUrl(String url, File file) {
        return dataSource.downloadFromUrl(url, file);
    }

    @NonNull
    public LiveData<Result<FileProgress>> downloadFile(String key, File local) {
        return dataSource.downloadFile(key, local);
    }

    @NonNull
    public LiveData<Result<List<Fee>>> fetchFees(String deviceType) {
        return dataSource.getFees(deviceType);
    }

    /**
     * Returns the current deviceList object; clear replaces it, so a reference taken earlier stops
     * updating.
     */
    @NonNull
    public LiveData<List<Device>> getDevices() {
        return deviceList;
    }

    @NonNull
    public LiveData<Result<Order>> createEcgOrder(String ecgDataId) {
        return dataSource.createEcgOrder(ecgDataId);
    }

    @NonNull
    public LiveData<Result<String>> getDiagnoseReport(String ecgDataId) {
        return dataSource.getDiagnoseReport(ecgDataId);
    }

    @Nullable
    public UserInfo getUserInfo() {
        // Falls back to loadUserInfo, which also caches a stored profile, when none is held in
        // memory.
        return (this.profile != null) ? this.profile: loadUserInfo();
    }

    /**
     * Reads storage on every call even when a user is held; the stored copy is adopted, with its
     * token, only when no user is held, and it is returned either way.
     */
    @Nullable
    public User loadUser() {
        User user;
        if (PrefsUtils.contains("userToken"))
            if ((user = PrefsUtils.getObject("userToken", User.class)) != null) {
                if (this.user == null) {
                    this.user = user;
                    UserRepository.token = this.user.getToken();
                }
                return user;
            }
        return null;
    }

    /**
     * Same as loadUser but for the profile under "userProfile", and without touching the token.
     */
    @Nullable
    public UserInfo loadUserInfo() {
        UserInfo info;
        if (PrefsUtils.contains("userProfile"))
            if ((info = PrefsUtils.getObject("userProfile", UserInfo.class)) != null) {
                if (this.profile == null) {
                    this.profile = info;
                }
                return info;
            }
        return null;
    }

    @NonNull
    public LiveData<Result<Order>> fetchOrderStatus(String orderId) {
        return dataSource.getOrder(orderId);
    }

    @NonNull
    public LiveData<Result> verifyCode(String areaCode, String phone) {
        return dataSource.sendVerifyCode(areaCode, phone);
    }

    @NonNull
    public LiveData<Result<STSToken>> fetchStsToken() {
        return dataSource.getStsToken();
    }

    @NonNull
    public LiveData<Result<Update>> fetchUpdate(String type) {
        return dataSource.checkUpdate(type);
    }

    @NonNull
    public MediatorLiveData<List<Update>> getUpdateListLive() {
        return updateList;
    }

    @Nullable
    public User getUser() {
        // Prefers the in-memory user and reads storage only when none is held.
        return user == null ? loadUser() : user;
    }

    /**
     * Takes the id from the held user, otherwise from loadUser, so a user must be held or stored
     * before this is called.
     */
    public String getUserId() {
        return (user == null) ? loadUser().getId(): user.getId();
    }
}
