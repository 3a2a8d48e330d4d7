/*
 * Loads update and device lists through the repository and turns their results into LiveData the
 * main screen can observe. The fetch calls add the repository's LiveData as sources of
 * handleResultLive, where handleResultObserver turns each result into a UIResult holding null or
 * an error message resource. getDeviceCards maps the stored devices into selectable cards.
 * doConnect turns a bare device id into a colon-separated address before asking DeviceManager to
 * connect.
 */
package com.fentatec.ekg.ui.main;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import androidx.lifecycle.Observer;

import app.api.ApiException;
import app.api.UserRepository;
import app.device.DeviceManager;
import app.model.selection.DeviceSelection;
import app.model.state.UIResult;

import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.Device;
import com.fentatec.ekg.data.model.Update;
import com.fentatec.ekg.ui.app.AppContext;
import com.fentatec.ekg.ui.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class MainViewModel extends BaseViewModel {
    public static final CharSequence MAC_DELIMITER = ":";
    public MediatorLiveData<UIResult> handleResultLive = new MediatorLiveData<>();
    public MediatorLiveData<List<DeviceSelection>> deviceCardsResult = new MediatorLiveData<>();

    public MainViewModel(AppContext context, UserRepository repository) {
        super(context, repository);
    }

    public void loadUpdates() {
        handleResultLive.addSource(
                mRepository.fetchUpdates("AndroidPerson,SCI311_BLE,SCI311_APOL"),
                handleResultObserver
        );
    }

    public LiveData<List<Update>> getUpdates() {
        return mRepository.getUpdateListLive();
    }

    public void loadDevices() {
        handleResultLive.addSource(
                mRepository.fetchDevices(),
                handleResultObserver);
    }

    public void getDeviceCards() {
        deviceCardsResult.addSource(
                mRepository.getDevices(),
                devicesObserver);
    }

    public MediatorLiveData<List<DeviceSelection>> getDeviceCardsResult() {
        return deviceCardsResult;
    }

    public MediatorLiveData<UIResult> getHandleResultLive() {
        return handleResultLive;
    }

    public Observer<List<Device>> devicesObserver = new Observer<List<Device>>() {
        @Override
        public void onChanged(List<Device> deviceResults) {
            // Each device becomes a card labelled with its id, marked selected when that id equals
            // DeviceManager's current device name. A null list yields no device cards.
            List<DeviceSelection> cards = new ArrayList<>();
            if (deviceResults != null) {
                for (int i = 0; i < deviceResults.size(); i++) {
                    Device deviceResult = deviceResults.get(i);
                    DeviceSelection deviceSelection = new DeviceSelection();
                    if (deviceResult.getId().equals(DeviceManager.getInstance().getDeviceName())) {
                        deviceSelection.setSelected(true);
                    }
                    deviceSelection.setLabel(deviceResult.getId());
                    cards.add(deviceSelection);
                }
            }

            // A card with no label is always appended last, so the list is never empty, even when
            // there are no devices.
            DeviceSelection addCard = new DeviceSelection();
            cards.add(addCard);

            deviceCardsResult.setValue(cards);
        }
    };

    public Observer<app.api.Result> handleResultObserver = new Observer<app.api.Result>() {
        @Override
        public void onChanged(app.api.Result result) {
            // A failed result is cast to Result.Failure. An ApiException supplies its own message
            // resource, and any other exception falls back to the generic server-connection error.
            if (result.isSuccess()) {
                handleResultLive.postValue(new UIResult(null));
            } else {
                Exception exception = ((app.api.Result.Failure) result).getException();
                if (exception instanceof ApiException) {
                    handleResultLive.postValue(new UIResult(((ApiException) exception).getMessageResId()));
                } else {
                    handleResultLive.postValue(new UIResult(R.string.error_server_connection));
                }
            }
        }
    };

    /**
     * Inserts a delimiter after every two characters. For "112233445566" (length 12, half 6), i
     * runs from 1 to 5 and inserts at 2, 5, 8, 11 and 14, giving "11:22:33:44:55:66". The step of
     * 3 allows for each earlier insert shifting later positions by one. An empty id gets no
     * delimiters.
     */
    public void doConnect(String deviceId) {
        StringBuilder mac = new StringBuilder(deviceId);
        int size = mac.length();
        int half = size / 2;
        // put a delimiter between every pair of hex digits
        for (int i = 1; i < half; i++) {
            mac.insert(i * 3 - 1, MAC_DELIMITER);
        }
        DeviceManager.getInstance().connect(mac.toString());
    }
}
