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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns repository results for records, daily stats, orders and file downloads into UIResult
 * values: success carries the data, an ApiException carries its message resource, and any other
 * failure becomes unexpected_error.
 */
public class RecordViewModel extends BaseViewModel {

    /**
     * Fed only through getUserRecords; every source added there reports into this one LiveData via
     * recordsObserver.
     */
    public MediatorLiveData<UIResult<List<RecordSummary>>> recordViewsResult;

    public RecordViewModel(AppContext context, UserRepository repository) {
        super(context, repository);
        recordViewsResult = new MediatorLiveData<>();
    }

    /**
     * Per-day statistics between start and end, with failures mapped to a message resource as
     * described on the class.
     */
    public LiveData<UIResult<List<DailyStats>>> getUserRecordCount(long start, long end) {
        return Transformations.map(mRepository.getDailyStats(start, end), new Function<Result<List<DailyStats>>, UIResult<List<DailyStats>>>() {
            @Override
            public UIResult<List<DailyStats>> apply(Result<List<DailyStats>> input) {
                if (input.isSuccess()) {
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
    public void getUserRecords(int page, int pageSize, final Long start, final Long end, final Integer state, final Integer favorite) {
        // Each call adds another source with the shared recordsObserver, so any earlier request
        // that emits later still reaches recordViewsResult.
        recordViewsResult.addSource(mRepository.getRecords(page, pageSize, start, end, state, favorite), recordsObserver);
    }

    public LiveData<UIResult<Order>> getDiagnose(String url) {
        return Transformations.map(mRepository.fetchOrderById(url), new Function<Result<Order>, UIResult<Order>>() {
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
        return toUIResult(mRepository.fetchStatus(code));
    }

    public LiveData<UIResult> updateFavorite(String code, boolean favorite) {
        // The favorite flag goes to the repository as 1 or 0.
        return toUIResult(mRepository.fetchByCode(code, favorite ? 1 : 0));
    }

    public LiveData<UIResult<String>> getDiagnoseReport(String orderId) {
        return Transformations.map(mRepository.fetchAccessKey(orderId), new Function<Result<String>, UIResult<String>>() {
            @Override
            public UIResult<String> apply(Result<String> input) {
                if (!input.isSuccess()) {
                    Exception e = ((Result.Failure<String>) input).getException();
                    if (e instanceof ApiException) {
                        return new UIResult<>(((ApiException) e).getMessageResId());
                    }
                } else {
                    String path = ((Result.Success<String>) input).getData();
                    return new UIResult<>(path);
                }
                // Reached only for a failure that is not an ApiException; every success returns
                // above.
                return new UIResult<>(R.string.unexpected_error);
            }
        });
    }

    /**
     * subfix must contain '/', and its last segment must be at least 3 characters long, or
     * substring throws. For "records/42.dat.gz", name is "/42.dat.gz" and filePath is "/42.dat",
     * both under the "data" cache directory.
     */
    public LiveData<UIResult<FileProgress>> downloadData(String subfix, long length) {
        final MediatorLiveData<UIResult<FileProgress>> liveData = new MediatorLiveData<>();
        String cachePath = getCacheDir("data") + File.separator;
        String name = subfix.substring(subfix.lastIndexOf("/"));
        String filePath = name.substring(0, name.length() - 3);
        File data = new File(cachePath + filePath);
        File dataHeader = new File(cachePath + name);
        // If either file cannot be created, the returned LiveData never emits.
        if (FileUtils.ensureFileExists(data) && FileUtils.ensureFileExists(dataHeader)) {
            // A data file longer than 100 bytes is treated as already present and reported at full
            // progress without downloading.
            if (data.length() > 100) {
                FileProgress progress = new FileProgress(subfix, data, data.length(), data.length(), 4);
                liveData.setValue(new UIResult<>(progress));
            } else if (dataHeader.length() >= length) {
                FileProgress progress = new FileProgress(subfix, dataHeader, dataHeader.length(), dataHeader.length(), 4);
                liveData.setValue(new UIResult<>(progress));
            } else {
                // Every progress update is forwarded, and any failure becomes unexpected_error,
                // with no ApiException message.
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

    /**
     * Like downloadData but with one file under the bucketKey cache directory, kept when it is
     * longer than 100 bytes.
     */
    public LiveData<UIResult<FileProgress>> downloadOSS(String bucketKey, String subfix, long length) {
        final MediatorLiveData<UIResult<FileProgress>> liveData = new MediatorLiveData<>();
        String cachePath = getCacheDir(bucketKey) + File.separator;
        String name = subfix.substring(subfix.lastIndexOf("/"));
        File data;
        data = new File(cachePath + name);
        if (FileUtils.ensureFileExists(data)) {
            if (data.length() > 100) {
                FileProgress progress = new FileProgress(subfix, data, data.length(), data.length(), 4);
                liveData.setValue(new UIResult<>(progress));
            } else {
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
     * A null record list is reported as an empty successful list, not as an error.
     */
    public Observer<Result<List<Record>>> recordsObserver = new Observer<Result<List<Record>>>() {
        @Override
        public void onChanged(Result<List<Record>> result) {
            if (result.isSuccess()) {
                List<RecordSummary> views = new ArrayList<>();
                List<Record> records = ((Result.Success<List<Record>>) result).getData();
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
}
