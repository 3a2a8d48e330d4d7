/*
 * Bridges the record and workout screens to the repository, the local LitePal tables and OSS
 * storage, in two styles. The older methods return LiveData that turn each repository Result into
 * a UIResult holding either data or a string resource id. The newer methods return RxJava Singles
 * built by single(), which waits on a repository LiveData until it yields a success or a wanted
 * transfer status. File fetches share one rule: a cached file over 100 bytes is reused instead of
 * downloaded. Uploads send the files first, then the record or workout, and only then save an
 * uploaded state on the local row.
 */
package com.fentatec.ekg.ui.record;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.api.ApiException;
import app.api.Result;
import app.api.UserRepository;
import app.model.record.RecordSummary;
import app.model.state.UIResult;
import app.util.FileUtils;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.DailyStats;
import com.fentatec.ekg.data.model.FileProgress;
import com.fentatec.ekg.data.model.Order;
import com.fentatec.ekg.data.model.Record;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.BaseViewModel;

import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.data.model.UserInfo;
import com.sk.common.LocalUser;
import com.sk.common.Patient;
import com.sk.common.Workout;
import com.sk.common.WorkoutWrapper;
import com.sk.http.model.RecordWrapper;
import com.sk.http.model.SOrder;
import com.sk.http.model.SRecord;

import app.network.OssManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import org.litepal.LitePal;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Relies on BaseViewModel for mRepository, mAppContext and getCacheDir, which are used below
 * without null checks.
 */
public class RecordViewModel extends BaseViewModel {

    /**
     * Receives the mapped result of the latest getUserRecords call; it is public, so screens can
     * observe it directly as well as through getRecordViewsResult.
     */
    public MediatorLiveData<UIResult<List<RecordSummary>>> recordViewsResult;

    /**
     * The repository LiveData currently attached to recordViewsResult, kept so the next request
     * can detach it; null until the first getUserRecords call.
     */
    private LiveData<Result<List<Record>>> mRecordsSource;

    public RecordViewModel(AppContext context, UserRepository repository) {
        super(context, repository);
        // Assigned in the constructor body, which runs after the field initializer of
        // recordsObserver; this works because the observer reads recordViewsResult only when a
        // value arrives.
        recordViewsResult = new MediatorLiveData<>();
    }

    public LiveData<UIResult<List<DailyStats>>> getUserRecordCount(long start, long end) {
        // Transformations.map converts each emission lazily, only while the returned LiveData has
        // an active observer.
        return Transformations.map(mRepository.getDailyStats(start, end), new Function<Result<List<DailyStats>>, UIResult<List<DailyStats>>>() {
            @Override
            public UIResult<List<DailyStats>> apply(Result<List<DailyStats>> input) {
                if (input.isSuccess()) {
                    // A success carries the daily stats; a failure carries an ApiException's own
                    // message id or, for any other exception, the generic unexpected_error string.
                    return new UIResult<>(((Result.Success<List<DailyStats>>) input).getData());
                } else {
                    Exception e = ((Result.Failure<List<DailyStats>>) input).getException();
                    if (e instanceof ApiException) {
                        return new UIResult<>(((ApiException) e).getMessageResId());
                    }
                    return new UIResult<>(R.string.unexpected_error);
                }
            }
        });
    }

    /* 获取用户的所有报告 */
    public void getUserRecords(int page, int pageSize, final Long start, final Long end, final Integer state, final Integer favorite, String userId) {
        // Each call replaces the previous source with the shared recordsObserver, so only the
        // latest request reaches recordViewsResult.
        if (mRecordsSource != null) recordViewsResult.removeSource(mRecordsSource);
        mRecordsSource = mRepository.getRecords(page, pageSize, start, end, state, favorite, userId);
        recordViewsResult.addSource(mRecordsSource, recordsObserver);
    }

    public LiveData<UIResult<Order>> getDiagnose(String url) {
        // Each call asks the repository to create a new order for url; on success the Order is
        // passed through unchanged.
        return Transformations.map(mRepository.createEcgOrder(url), new Function<Result<Order>, UIResult<Order>>() {
            @Override
            public UIResult<Order> apply(Result<Order> input) {
                if (input.isSuccess()) {
                    Order o = ((Result.Success<Order>) input).getData();
                    return new UIResult<>(o);
                } else {
                    Exception e = ((Result.Failure<Order>) input).getException();
                    if (e instanceof ApiException) {
                        return new UIResult<>(((ApiException) e).getMessageResId());
                    }
                    return new UIResult<>(R.string.unexpected_error);
                }
            }
        });
    }

    public LiveData<UIResult> deleteRecord(String code) {
        return toUIResult(mRepository.deleteEcgData(code));
    }

    public LiveData<UIResult> updateFavorite(String code, boolean favorite) {
        // The flag is sent as 1 for true and 0 for false.
        return toUIResult(mRepository.updateEcgFavorite(code, favorite ? 1 : 0));
    }

    public LiveData<UIResult<String>> getDiagnoseReport(String orderId) {
        return Transformations.map(mRepository.getDiagnoseReport(orderId), new Function<Result<String>, UIResult<String>>() {
            @Override
            public UIResult<String> apply(Result<String> input) {
                // The success branch returns the path first, so only a failure whose cause is not
                // an ApiException reaches the unexpected_error return at the end.
                if (!input.isSuccess()) {
                    Exception e = ((Result.Failure<String>) input).getException();
                    if (e instanceof ApiException) {
                        return new UIResult<>(((ApiException) e).getMessageResId());
                    }
                } else {
                    String path = ((Result.Success<String>) input).getData();
                    return new UIResult<>(path);
                }
                return new UIResult<>(R.string.unexpected_error);
            }
        });
    }

    public LiveData<UIResult<FileProgress>> downloadData(String subfix, long length) {
        final MediatorLiveData<UIResult<FileProgress>> liveData = new MediatorLiveData<>();
        // The header name keeps the leading slash from subfix, and the data name drops its last
        // three characters. For subfix "ecg/123.dat.gz" this gives name "/123.dat.gz" and filePath
        // "/123.dat", both under the "data" cache directory. subfix must contain a slash, or
        // substring(-1) throws.
        String cachePath = getCacheDir("data") + File.separator;
        String name = subfix.substring(subfix.lastIndexOf("/"));
        String filePath = name.substring(0, name.length() - 3);
        File data = new File(cachePath + filePath);
        File dataHeader = new File(cachePath + name);
        // If either file cannot be ensured, no value is ever set and observers of the returned
        // LiveData receive nothing.
        if (FileUtils.ensureFileExists(data) && FileUtils.ensureFileExists(dataHeader)) {
            // A data file over 100 bytes is reported at once with status 4, the same status the
            // transfer helpers below wait for, so callers get it without a download.
            if (data.length() > 100) {
                FileProgress progress = new FileProgress(subfix, data, data.length(), data.length(), 4);
                liveData.setValue(new UIResult<>(progress));
            } else if (dataHeader.length() >= length) {
                FileProgress progress = new FileProgress(subfix, dataHeader, dataHeader.length(), dataHeader.length(), 4);
                liveData.setValue(new UIResult<>(progress));
            } else {
                // Every progress update from the repository is forwarded as it arrives, so
                // observers see intermediate values as well as the last one. Any failure becomes
                // unexpected_error, and the exception's own message id is dropped.
                liveData.addSource(mRepository.downloadFile(subfix, dataHeader), new Observer<Result<FileProgress>>() {
                    @Override
                    public void onChanged(Result<FileProgress> fileProgressResult) {
                        if (fileProgressResult.isSuccess()) {
                            FileProgress progress = ((Result.Success<FileProgress>) fileProgressResult).getData();
                            liveData.setValue(new UIResult<>(progress));
                        } else {
                            liveData.setValue(new UIResult<>(R.string.unexpected_error));
                        }
                    }
                });
            }
        }

        return liveData;
    }

    public LiveData<UIResult<FileProgress>> downloadOSS(String bucketKey, String subfix, long length) {
        final MediatorLiveData<UIResult<FileProgress>> liveData = new MediatorLiveData<>();
        // Files are cached in a directory per bucketKey, under the name after the last slash with
        // the slash included. Only the 100-byte size check decides whether to download.
        String cachePath = getCacheDir(bucketKey) + File.separator;
        String name = subfix.substring(subfix.lastIndexOf("/"));
        File data;
        data = new File(cachePath + name);
        if (FileUtils.ensureFileExists(data)) {
            if (data.length() > 100) {
                FileProgress progress = new FileProgress(subfix, data, data.length(), data.length(), 4);
                liveData.setValue(new UIResult<>(progress));
            } else {
                // Downloads into the same file that was size-checked; updates and failures are
                // mapped as in downloadData.
                liveData.addSource(mRepository.downloadFile(subfix, data), new Observer<Result<FileProgress>>() {
                    @Override
                    public void onChanged(Result<FileProgress> fileProgressResult) {
                        if (fileProgressResult.isSuccess()) {
                            FileProgress progress = ((Result.Success<FileProgress>) fileProgressResult).getData();
                            liveData.setValue(new UIResult<>(progress));
                        } else {
                            liveData.setValue(new UIResult<>(R.string.unexpected_error));
                        }
                    }
                });
            }
        }

        return liveData;
    }

    public LiveData<UIResult<List<RecordSummary>>> getRecordViewsResult() {
        return recordViewsResult;
    }

    /**
     * Shared by every getUserRecords call. Because it is a single instance, removeSource followed
     * by addSource swaps the feed without stacking observers.
     */
    public Observer<Result<List<Record>>> recordsObserver = new Observer<Result<List<Record>>>() {
        @Override
        public void onChanged(Result<List<Record>> result) {
            if (result.isSuccess()) {
                List<RecordSummary> views = new ArrayList<>();
                List<Record> records = ((Result.Success<List<Record>>) result).getData();
                // A successful but null list is reported as an empty list, not as an error.
                if (records != null) {
                    for (int i = 0; i < records.size(); i++) {
                        Record er = records.get(i);
                        views.add(new RecordSummary(er));
                    }
                }
                recordViewsResult.setValue(new UIResult<>(views));
            } else {
                Exception e = ((Result.Failure<List<Record>>) result).getException();
                if (e instanceof ApiException) {
                    recordViewsResult.setValue(new UIResult<>(((ApiException) e).getMessageResId()));
                } else {
                    recordViewsResult.setValue(new UIResult<List<RecordSummary>>(R.string.unexpected_error));
                }
            }
        }
    };

    /**
     * The signed-in user of the repository (account and profile) as the newer screens read it.
     */
    public LocalUser getLocalUser() {
        // Combines two separately stored repository objects. Either may be null, and then its
        // fields are simply not set on the new user.
        User account = mRepository.getUser();
        UserInfo info = mRepository.getUserInfo();
        com.sk.common.User user = new com.sk.common.User();
        if (account != null) {
            // Identity fields are never null on the result: a missing id, token, phone or avatar
            // becomes an empty string.
            user.setId(account.getId() == null ? "" : account.getId());
            user.setToken(account.getToken() == null ? "" : account.getToken());
            user.setPhone(account.getPhone() == null ? "" : account.getPhone());
            user.setAvatar(account.getAvatar() == null ? "" : account.getAvatar());
        }
        if (info != null) {
            user.setName(info.getName() == null ? "" : info.getName());
            // firstName and lastName are copied as they are, so they can be null even when name
            // was set to the empty string.
            user.setFirstName(info.getName());
            user.setLastName(info.getLastName());
            // Gender, birthday and pacemaker are set only when present; otherwise they keep
            // whatever com.sk.common.User starts with.
            if (info.getGender() != null) user.setGender(info.getGender());
            if (info.getBirthday() != null) user.setBirthday(info.getBirthday());
            if (info.getPacemaker() != null) user.setPacemaker(info.getPacemaker());
        }
        return new LocalUser(user);
    }

    /**
     * The log files kept in the "log" cache directory, newest name last.
     */
    public List<File> getLogFiles() {
        // listFiles returns null when the directory is missing or unreadable; that case yields an
        // empty list.
        File[] files = getCacheDir("log").listFiles();
        List<File> list = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        // File ordering compares path names, so the order follows the file names, not modification
        // times.
        java.util.Collections.sort(list);
        return list;
    }

    /**
     * The file at path of the "file" cache directory, fetched from OSS unless already there.
     */
    public Single<File> downloadOss(String path) {
        // Keeps only the part after the last slash, so "docs/2/report.pdf" becomes "report.pdf"; a
        // path with no slash is used whole.
        String name = path.substring(path.lastIndexOf("/") + 1);
        return download(path, new File(getCacheDir("file"), name));
    }

    /**
     * Fetches the record's .hr and .st files (when stored) and its .ekg file, unzipped next to
     * their zips; emits the .ekg file.
     */
    public Single<File> getAllFile(SRecord record) {
        // The three fetches run one after another. A failed .hr or .st fetch is replaced by the
        // local file the record would use, which may not exist. Only an .ekg failure fails the
        // whole Single, and the hr and st values are not passed on.
        return recordFile(record, SRecord.FILE_HR).onErrorReturnItem(record.getFile(mAppContext, SRecord.FILE_HR))
                .flatMap(hr -> recordFile(record, SRecord.FILE_ST).onErrorReturnItem(record.getFile(mAppContext, SRecord.FILE_ST)))
                .flatMap(st -> recordFile(record, SRecord.FILE_EKG));
    }

    private Single<File> recordFile(SRecord record, String suffix) {
        File file = record.getFile(mAppContext, suffix);
        // An unzipped file that is already in place is returned without contacting OSS.
        if (file.exists()) return Single.just(file);
        // The OSS key is built from the record's user id, the "ecg" folder name and the zip's file
        // name. The zip is downloaded to the record's zip path and then mapped through
        // SRecord.unzipFile.
        String key = OssManager.buildObjectKey(record.getUserId(), "ecg", record.getZipFile(mAppContext, suffix).getName());
        return download(key, record.getZipFile(mAppContext, suffix)).map(SRecord::unzipFile);
    }

    /**
     * The workout's file with the given suffix, fetched and unzipped unless already there.
     */
    public Single<File> getFile(Workout workout, String suffix) {
        File file = workout.getFile(mAppContext, suffix);
        if (file.exists()) return Single.just(file);
        // Follows the same pattern as recordFile, but under the "sport" folder and unzipped by
        // Workout.unzipFile.
        String key = OssManager.buildObjectKey(workout.getUserId(), "sport", workout.getZipFile(mAppContext, suffix).getName());
        return download(key, workout.getZipFile(mAppContext, suffix)).map(Workout::unzipFile);
    }

    /**
     * The stored record of the current user that overlaps start..end (seconds) of the workout.
     */
    public Single<RecordWrapper> getRecord(long workoutId, long start, long end) {
        return Single.fromCallable(() -> {
            // Times are stored in milliseconds, hence the multiplication by 1000. The condition
            // selects rows that overlap the interval: for start 100 and end 200 it matches
            // startTime <= 200000 and endTime >= 100000. There is no ordering clause and no
            // scheduler, so the first matching row is used and the query runs on the subscribing
            // thread.
            List<SRecord> records = LitePal.where("userId = ? and startTime <= ? and endTime >= ?",
                    mRepository.getUserId(), String.valueOf(end * 1000), String.valueOf(start * 1000)).find(SRecord.class);
            // An empty result fails the Single instead of emitting null.
            if (records.isEmpty()) throw new java.util.NoSuchElementException("No record for workout " + workoutId);
            return new RecordWrapper(records.get(0));
        });
    }

    /**
     * The workouts of userId that started between from and to (seconds), the phone's and those the
     * server keeps; type names the range mode and selects nothing more.
     */
    public Single<List<WorkoutWrapper>> getWorkouts(String type, String userId, long from, long to) {
        // Status 0 makes single() take the first successful response, here a list of JSON
        // elements.
        return single(() -> new app.network.CallLiveData<>(com.fentatec.ekg.ui.user.UserViewModel.remoteApi().getWorkouts(type, userId, from, to)).fetch(), 0)
                .onErrorReturnItem(new ArrayList<>()) // the server unreachable, the phone's own rows still show
                .observeOn(Schedulers.io()).map(kept -> {
            // Local rows come first. A server workout is appended only when no equal Workout is
            // already in the list, so deduplication depends on Workout's equals.
            List<Workout> workouts = LitePal.where("userId = ? and startTime >= ? and startTime <= ?",
                    userId, String.valueOf(from * 1000), String.valueOf(to * 1000)).find(Workout.class);
            for (com.google.gson.JsonElement json : kept) {
                Workout workout = Workout.CREATOR.getAdapter().fromJsonTree(json);
                if (!workouts.contains(workout)) workouts.add(workout);
            }
            List<WorkoutWrapper> list = new ArrayList<>();
            for (Workout workout : workouts) {
                list.add(new WorkoutWrapper(workout));
            }
            return list;
        });
    }

    /**
     * Stores the patient of the record with the given recordId, gender 1 for male, and puts it on
     * the record at the server.
     */
    public Single<Patient> putPatient(String recordId, String firstName, String lastName, boolean isMale, long birthday) {
        return Single.fromCallable(() -> {
            // An existing Patient row for the record id is updated in place and otherwise a new
            // one is created, so repeated calls keep updating the same first row.
            SRecord record = LitePal.where("recordId = ?", recordId).findFirst(SRecord.class);
            Patient patient = LitePal.where("recordId = ?", recordId).findFirst(Patient.class);
            if (patient == null) patient = new Patient();
            patient.setRecordId(recordId);
            patient.setFirstName(firstName);
            patient.setLastName(lastName);
            patient.setGender(isMale ? 1 : 0);
            patient.setBirthday(birthday);
            patient.save();
            // The patient is saved even when no local record matches; the record link is set only
            // when one exists.
            if (record != null) {
                record.setPatient(patient);
                record.save();
            }
            return patient;
        }).subscribeOn(Schedulers.io())
                .flatMap(patient -> single(() -> new app.api.ApiService().putPatient(patient), 0).map(sent -> patient));
    }

    /**
     * Uploads the record's stored files to OSS, then the record itself; the record takes the id
     * the server gives it.
     */
    public Single<SRecord> uploadEcg(SRecord record) {
        // Zips are taken in the order .ekg, .hr, .st and missing ones are skipped; if none exist,
        // the record is still posted after an empty file list.
        return Observable.fromArray(SRecord.FILE_EKG, SRecord.FILE_HR, SRecord.FILE_ST)
                .map(suffix -> record.getZipFile(mAppContext, suffix))
                .filter(File::exists)
                .concatMapSingle(zip -> single(() -> mRepository.uploadFile(zip, "ecg"), 4))
                .toList()
                .flatMap(files -> {
                    Record data = new Record();
                    data.setUserId(record.getUserId());
                    data.setDeviceId(record.getDeviceId());
                    data.setFileName(record.getFileName());
                    data.setFileSize(record.getFileSize());
                    data.setStartTime(record.getStartTime());
                    data.setEndTime(record.getEndTime());
                    data.setFirstPackageId(record.getFirstPackageId());
                    data.setLastPackageId(record.getLastPackageId());
                    data.setSourceType(record.getSourceType());
                    // The average heart rate is narrowed to int by the cast.
                    data.setHeartRate((int) record.getAvgHeartRate());
                    data.setMinHeartRate(record.getMinHeartRate());
                    data.setMaxHeartRate(record.getMaxHeartRate());
                    // Only these copied fields reach the server; the local SRecord is not changed
                    // until the reply arrives.
                    return single(() -> mRepository.uploadRecord(data), 0);
                })
                .map(saved -> {
                    // The server's id replaces the local recordId. State 80 takes the record out
                    // of the 48..64 range that the batch uploadEcg() selects.
                    record.setRecordId(saved.getId());
                    record.setState(80); // above 64: uploaded
                    record.save();
                    return record;
                });
    }

    /**
     * Uploads the workout's .sport file to OSS, then posts the workout to the server.
     */
    public Single<Workout> uploadWorkout(Workout workout) {
        File zip = workout.getZipFile(mAppContext, ".sport");
        // A missing zip fails at once, without contacting the server.
        if (!zip.exists()) return Single.error(new java.io.FileNotFoundException(zip.getPath()));
        return single(() -> mRepository.uploadFile(zip, "sport"), 4)
                .flatMap(progress -> single(() -> new app.network.CallLiveData<>(com.fentatec.ekg.ui.user.UserViewModel.remoteApi().uploadWorkout(okhttp3.RequestBody.create(
                        okhttp3.MediaType.parse("application/json;charset=utf-8"), Workout.CREATOR.getAdapter().toJson(workout)))).fetch(), 0))
                .map(posted -> {
                    // State 4 moves the workout out of the state-3 selection used by the batch
                    // uploadWorkout().
                    workout.setState(4); // above 3: uploaded
                    workout.save();
                    return workout;
                });
    }

    /**
     * Uploads every stored record of the current user that is long enough and in states 48..64.
     */
    public void uploadEcg() {
        // The query runs when this method is called, on the caller's thread, not at subscription.
        // The returned subscription is not kept, so the batch runs until every selected record has
        // been handled.
        Observable.fromIterable(LitePal.where("userId = ? and state >= 48 and state <= 64", mRepository.getUserId()).find(SRecord.class))
                .filter(record -> record.getDuration() >= SRecord.MIN_DURATION)
                .concatMapSingle(record -> uploadEcg(record).onErrorReturnItem(record))
                .subscribe(record -> { }, Throwable::printStackTrace);
    }

    /**
     * Uploads every finished (state 3) stored workout of the current user of 300 s or more.
     */
    public void uploadWorkout() {
        Observable.fromIterable(LitePal.where("userId = ? and state = 3", mRepository.getUserId()).find(Workout.class))
                .filter(workout -> workout.getDurationInSec() >= 300)
                .concatMapSingle(workout -> uploadWorkout(workout).onErrorReturnItem(workout))
                .subscribe(workout -> { }, Throwable::printStackTrace);
    }

    /**
     * Requests the diagnosis (report of the given level) of the record; the order comes back.
     */
    public Single<SOrder> getDiagnose(String recordId, int level) {
        // Only the record id is sent; the id, status, currency and product name of the returned
        // order are copied into an SOrder.
        return single(() -> new app.api.ApiService().createEcgOrder(recordId), 0).map(order -> {
            SOrder sOrder = new SOrder();
            sOrder.setId(order.getId());
            sOrder.setStatus(order.getStatus());
            sOrder.setCurrency(order.getCurrency());
            sOrder.setProductName(order.getProductName());
            return sOrder;
        });
    }

    private Single<File> download(String key, File file) {
        // A file over 100 bytes counts as already downloaded; anything smaller, including an empty
        // one, is fetched again into the same file.
        if (file.length() > 100) return Single.just(file);
        if (!FileUtils.ensureFileExists(file)) return Single.error(new java.io.IOException(file.getPath()));
        // Waits for transfer status 4 and emits the File held by that FileProgress.
        return single(() -> mRepository.downloadFile(key, file), 4).map(FileProgress::getFile);
    }

    /**
     * The first success value of the source made on subscription (for file transfers, the first
     * with the given progress status; status 5, a service error, fails) or its failure, observed
     * on the main thread.
     */
    private static <T> Single<T> single(io.reactivex.rxjava3.functions.Supplier<LiveData<Result<T>>> request, int status) {
        // Nothing is requested until subscription: request.get() runs inside create, once per
        // subscriber. Subscribing and unsubscribing happen on the main thread because LiveData
        // requires observeForever and removeObserver to be called there.
        return Single.<T>create(emitter -> {
            LiveData<Result<T>> source = request.get();
            Observer<Result<T>> observer = new Observer<Result<T>>() {
                @Override
                public void onChanged(Result<T> result) {
                    T data = result.isSuccess() ? ((Result.Success<T>) result).getData() : null;
                    // A failed Result, or a FileProgress with status 5, removes the observer and
                    // fails the Single; tryOnError ignores the error if the Single has already
                    // ended.
                    if (!result.isSuccess() || data instanceof FileProgress && ((FileProgress) data).getStatus() == 5) {
                        source.removeObserver(this);
                        emitter.tryOnError(result.isSuccess() ? new java.io.IOException("Transfer failed") : ((Result.Failure<T>) result).getException());
                        return;
                    }
                    // With status 0, the first success completes the Single. Otherwise values with
                    // a different status are skipped: with status 4, only the first FileProgress
                    // whose status is 4 is emitted.
                    if (status == 0 || data instanceof FileProgress && ((FileProgress) data).getStatus() == status) {
                        source.removeObserver(this);
                        emitter.onSuccess(data);
                    }
                }
            };
            // Disposing the Single detaches the observer, so the LiveData stops holding it.
            emitter.setCancellable(() -> source.removeObserver(observer));
            source.observeForever(observer);
        }).subscribeOn(AndroidSchedulers.mainThread()).unsubscribeOn(AndroidSchedulers.mainThread());
    }
}
