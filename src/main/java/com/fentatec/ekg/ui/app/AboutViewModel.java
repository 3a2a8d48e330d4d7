/*
 * Serves the About screen from the user repository. getUpdateInfo turns the repository's update
 * request for a platform into a UIResult. That result holds the Update itself when its version is
 * newer than the built-in one. Otherwise it holds a string resource: the newest-version message,
 * an ApiException's own message, or a generic request failure. getUpdates exposes the repository's
 * live update list, which AboutActivity reads when its check button is clicked.
 */
package com.fentatec.ekg.ui.app;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import app.api.ApiException;
import app.api.Result;
import app.api.UserRepository;
import app.model.state.UIResult;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Update;
import com.fentatec.ekg.ui.base.BaseViewModel;
import com.fentatec.ekg.ui.device.DeviceViewModel;

import java.util.List;

/**
 * @ClassName: AboutViewModel
 * @Package: com.fentatec.ekg.ui.app
 */
public class AboutViewModel extends BaseViewModel {
    public AboutViewModel(@NonNull AppContext appContext, @NonNull UserRepository repository) {
        super(appContext, repository);
    }

    public LiveData<UIResult<Update>> getUpdateInfo(String platform) {
        LiveData<Result<Update>> source = mRepository.fetchUpdate(platform);
        return Transformations.map(source, new Function<Result<Update>, UIResult<Update>>() {
            @Override
            public UIResult<Update> apply(Result<Update> input) {
                // Two success cases fall through to the newest-version message: null data, and a
                // version that is not newer.
                if (input.isSuccess()) {
                    Update update = ((Result.Success<Update>) input).getData();
                    if (update != null) {
                        String currentVersion = "01.00.01.65";
                        if (DeviceViewModel.compareVersions(update.getVersion(), currentVersion) > 0) {
                            return new UIResult<>(update);
                        }
                    }
                    return new UIResult<>(R.string.newest_version);
                } else {
                    Exception exception =
                            ((Result.Failure<Update>) input).getException();
                    // Only an ApiException carries its own message resource. Every other exception
                    // maps to txt_request_failed.
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        return new UIResult<>(apiException.getMessageResId());
                    }
                    return new UIResult<>(R.string.txt_request_failed);
                }
            }
        });
    }

    public LiveData<List<Update>> getUpdates() {
        return mRepository.getUpdateListLive();
    }
}
