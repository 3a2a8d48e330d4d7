package com.fentatec.ekg.ui.device;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import app.api.ApiException;
import app.api.Result;
import app.api.UserRepository;
import app.model.device.DeviceView;
import app.model.state.UIResult;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Device;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceViewModel extends BaseViewModel {
    public MediatorLiveData<UIResult<List<DeviceView>>> deviceViewsResult = new MediatorLiveData<>();

    /**
     * Maps each Device to a DeviceView carrying only its id. When the data list is null, nothing
     * is posted.
     */
    public Observer<Result<List<Device>>> devicesObserver = new Observer<Result<List<Device>>>() {
        @Override
        public void onChanged(Result<List<Device>> result) {
            if (result.isSuccess()) {
                Result.Success<List<Device>> success = (Result.Success<List<Device>>) result;
                List<Device> devices = success.getData();
                if(devices != null) {
                    List<DeviceView> deviceViews = new ArrayList<>();
                    DeviceView deviceView;
                    Device device;
                    for (int i = 0; i < devices.size(); i++) {
                        device = devices.get(i);
                        deviceView = new DeviceView(device.getId());
                        deviceViews.add(deviceView);
                    }
                    deviceViewsResult.setValue(new UIResult<List<DeviceView>>(deviceViews));
                }
            } else {
                // Any non-success result is cast to Failure. An ApiException supplies its own
                // message resource; any other exception gets the generic failure message.
                Result.Failure<List<Device>> failure = (Result.Failure<List<Device>>) result;
                Exception e = failure.getException();
                if (e instanceof ApiException) {
                    deviceViewsResult.setValue(new UIResult<List<DeviceView>>(((ApiException) e).getMessageResId()));
                } else {
                    deviceViewsResult.setValue(new UIResult<List<DeviceView>>(R.string.message_operation_failure));
                }
            }
        }
    };

    public DeviceViewModel(AppContext appContext, UserRepository userRepository) {
        super(appContext, userRepository);
    }

    public void getUserDevices() {
        // Each call adds a new fetch as a source; its results flow through devicesObserver into
        // deviceViewsResult.
        deviceViewsResult.addSource(mRepository.fetchDevices(),devicesObserver);
    }

    public MediatorLiveData<UIResult<List<DeviceView>>> getDeviceViewsResult() {
        return deviceViewsResult;
    }

    public LiveData<UIResult> bindDevice(String deviceId) {
        return toUIResult(mRepository.changePassword(deviceId, "311Patch"));
    }

    public LiveData<UIResult> unbindDevice(String deviceId) {
        // Unbinding goes through refreshDevicesAfter with the device id; the screen reloads the
        // list on success.
        return toUIResult(mRepository.refreshDevicesAfter(deviceId));
    }
}
