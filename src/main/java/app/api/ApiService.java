/*
 * Wraps backend calls in LiveData of Result, so callers observe an outcome instead of handling
 * callbacks. Many methods build a small JSON object from their arguments, wrap it as a UTF-8 JSON
 * request body and pass the matching remoteApi call to CallLiveData.fetch; getRecords passes its
 * JSON as a plain string instead. The three file methods work differently: each creates one
 * FileProgress, publishes it at once with setValue, then changes that same object and posts it
 * again from OSS or Retrofit callbacks. Uploads and key-based downloads use the shared OSS client
 * from OssManager, while URL downloads build a separate Retrofit instance for each call.
 */
package app.api;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.network.CallLiveData;
import app.network.OssManager;

import app.network.RetrofitClient;
import app.util.FileUtils;
import app.util.Logger;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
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
import com.sk.common.Patient;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {
    // region field
    public final String tag = ApiService.class.getSimpleName();

    /**
     * Created once in the constructor, this is used by every method except the three file
     * transfers.
     */
    public app.network.ApiService remoteApi;
    // endregion

    public ApiService() {
        remoteApi = RetrofitClient.create(app.network.ApiService.class);
    }

    /**
     * 上传文件到OSS(非阻塞、异步)
     *
     * @param object 文件
     * @return 状态
     */
    public LiveData<Result<FileProgress>> uploadFile(File object, String key) {
        MutableLiveData<Result<FileProgress>> progressResult = new MutableLiveData<>();
        // One FileProgress instance is shared by every post for this upload, so each observer sees
        // the same object being changed rather than separate snapshots.
        FileProgress fileProgress = new FileProgress(key, object, object.length(), 0, 1);

        PutObjectRequest put = new PutObjectRequest("example-app-private", key, object.getPath());
        // OSS reports byte counts here; both sizes are overwritten from the callback, and the
        // status is set to 2 on every tick before the object is posted again.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                fileProgress.setCurrentLength(currentSize);
                fileProgress.setFileLength(totalSize);
                fileProgress.setStatus(2);

                progressResult.postValue(new Result.Success<>(fileProgress));
            }
        });
        // setValue publishes the starting state before the upload begins, but LiveData only allows
        // it on the main thread, so uploadFile must be called from there.
        progressResult.setValue(new Result.Success<>(fileProgress));

        // asyncPutObject returns immediately, so progressResult goes back to the caller before any
        // callback has run.
        OssManager.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                fileProgress.setStatus(4);
                progressResult.postValue(new Result.Success<>(fileProgress));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {// 客户端问题
                    clientException.printStackTrace();
                    progressResult.postValue(new Result.Failure(clientException));
                }

                if (serviceException != null) {// 服务端错误
                    serviceException.printStackTrace();
                    fileProgress.setStatus(5);
                    progressResult.postValue(new Result.Success<>(fileProgress));
                }
            }
        });

        return progressResult;
    }

    /**
     * 通过地址下载文件(非阻塞、异步)
     *
     * @param url 文件地址
     * @return file
     */
    public LiveData<Result<FileProgress>> downloadFromUrl(String url, File holder) {
        MutableLiveData<Result<FileProgress>> progressResult = new MutableLiveData<>();
        // The file length starts at 0 because it is only known once the response arrives.
        FileProgress fileProgress = new FileProgress(url, holder, 0, 0, 1);

        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit.Builder.build needs a base URL; it is read from the ekg.api.url system
        // property, with a fixed default when that is unset.
        builder.baseUrl(System.getProperty("ekg.api.url", "https://api.service.example:10000/"));
        // A new single-thread executor for each download runs the Retrofit callbacks, so the
        // stream is written off the main thread. Both callbacks shut it down; without this, its
        // thread would stay alive after the call.
        ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();
        builder.callbackExecutor(callbackExecutor);
        builder.build().create(app.network.ApiService.class).downloadFile(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // shutdown does not interrupt the task that is already running, so the stream
                // write below still runs to completion on this thread.
                callbackExecutor.shutdown();
                Logger.log(tag, response.toString());
                // Retrofit leaves body() null for non-2xx responses, so an HTTP error becomes a
                // Failure that carries the response's text.
                if (response.body() == null) {
                    progressResult.postValue(new Result.Failure(new Exception(response.toString())));
                    return;
                }
                // OkHttp gives -1 here when the server sends no length, and that value is stored
                // as is.
                fileProgress.setFileLength(response.body().contentLength());
                // The LiveData and the shared progress object are handed over with the stream, so
                // anything posted after this point comes from that call.
                FileUtils.writeStreamToFile(response.body().byteStream(), holder, progressResult, fileProgress);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callbackExecutor.shutdown();
                Logger.log(tag, t.toString());
                progressResult.postValue(new Result.Failure(new Exception(t)));
            }
        });

        return progressResult;
    }

    /**
     * 下载文件(非阻塞、异步)
     *
     * @param key 文件唯一标记
     * @return file
     */
    public LiveData<Result<FileProgress>> downloadFile(String key, File holder) {
        MutableLiveData<Result<FileProgress>> progressResult = new MutableLiveData<>();
        // File.length is 0 when the holder file does not exist yet; a successful response replaces
        // this value with the object's content length.
        FileProgress fileProgress = new FileProgress(key, holder, holder.length(), 0, 1);

        GetObjectRequest get = new GetObjectRequest("example-app-private", key);
        // As in uploadFile, this setValue requires the caller to be on the main thread.
        progressResult.setValue(new Result.Success<>(fileProgress));

        OssManager.getOss().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // The OSS object content stream is written into holder the same way
                // downloadFromUrl writes its response body.
                fileProgress.setFileLength(result.getContentLength());
                FileUtils.writeStreamToFile(result.getObjectContent(), holder, progressResult, fileProgress);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {// 客户端问题
                    clientException.printStackTrace();
                    progressResult.postValue(new Result.Failure(clientException));
                }

                if (serviceException != null) {// 服务端错误
                    serviceException.printStackTrace();
                    fileProgress.setStatus(5);
                    progressResult.postValue(new Result.Success<>(fileProgress));
                }
            }
        });

        return progressResult;
    }

    /**
     * 删除心电数据文件
     *
     * @param recordId 唯一标识
     * @return 状态
     */
    public LiveData<Result> deleteEcgData(String recordId) {
        // This uses the generic deleteResource with "ecgData", the same resource name that
        // updateEcgFavorite writes to. The Result carries no type parameter.
        return new CallLiveData(remoteApi.deleteResource("ecgData", recordId)).fetch();
    }

    /**
     * 设置是否有起搏器
     *
     * @param userId    用户id
     * @param pacemaker 是否有起搏器
     * @return 状态
     */
    public LiveData<Result<UserInfo>> updatePacemaker(String userId, int pacemaker) {
        // JSONObject.put throws JSONException only for a null name or a non-finite number. If it
        // fails, the stack trace is printed and the request is still sent with whatever fields
        // were already added. Later builders follow the same pattern.
        JSONObject object = new JSONObject();
        try {
            object.put("pacemaker", pacemaker);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is labelled as UTF-8 JSON, and only the pacemaker field goes into it.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        // The user id goes in the path and the body carries just the one changed field, so each
        // update method here sends a single-purpose PUT.
        return new CallLiveData<>(remoteApi.putUserInfo(userId, requestBody)).fetch();// 更新操作
    }

    public LiveData<Result<UserInfo>> updateName(String userId, String firstName, String lastName) {
        // The first name is sent under the key "name", the same key createUserInfo uses.
        JSONObject object = new JSONObject();
        try {
            object.put("name", firstName);
            object.put("lastName", lastName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.putUserInfo(userId, requestBody)).fetch();// 更新操作
    }

    /**
     * This is the same PUT to the user info endpoint as updatePacemaker, with gender as its only
     * field.
     */
    public LiveData<Result<UserInfo>> updateGender(String userId, int gender) {
        JSONObject object = new JSONObject();
        try {
            object.put("gender", gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.putUserInfo(userId, requestBody)).fetch();// 更新操作
    }

    /**
     * This writes to the same "ecgData" resource that deleteEcgData removes from. Raw CallLiveData
     * means the Result carries no typed payload.
     */
    public LiveData<Result> updateEcgFavorite(String recordId, int favorite) {
        JSONObject object = new JSONObject();
        try {
            object.put("favorite", favorite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData(remoteApi.putResource("ecgData", recordId, requestBody)).fetch();
    }

    /**
     * The patient's record id goes in the path rather than the body; only the name, gender and
     * birthday fields are sent.
     */
    public LiveData<Result<Patient>> putPatient(Patient patient) {
        JSONObject object = new JSONObject();
        try {
            object.put("firstName", patient.getFirstName());
            object.put("lastName", patient.getLastName());
            object.put("gender", patient.getGender());
            object.put("birthday", patient.getBirthday());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.putPatient(patient.getRecordId(), requestBody)).fetch();
    }

    // region devices
    public LiveData<Result> bindDevice(String deviceId, String deviceType) {
        // The deviceType argument is sent under the key "type".
        JSONObject object = new JSONObject();
        try {
            object.put("deviceId", deviceId);
            object.put("type", deviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData(remoteApi.createDevice(requestBody)).fetch();
    }
    // endregion

    // region order
    public LiveData<Result<Order>> getMembershipOrder(String membershipId) {
        // Buying a membership yields an Order, whose id pay takes to start the payment.
        JSONObject object = new JSONObject();
        try {
            object.put("membershipId", membershipId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.purchaseMembership(requestBody)).fetch();
    }
    // endregion

    public LiveData<Result<List<Fee>>> getFees(String deviceType) {
        // The fee list is requested with a JSON body holding only the device type.
        JSONObject object = new JSONObject();
        try {
            object.put("deviceType", deviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.getChargeStandard(requestBody)).fetch();
    }

    /**
     * Ordering a diagnosis for one ECG record also returns an Order that pay can settle.
     */
    public LiveData<Result<Order>> createEcgOrder(String ecgDataId) {
        JSONObject object = new JSONObject();
        try {
            object.put("ecgDataId", ecgDataId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.createDiagnosis(requestBody)).fetch();
    }

    /**
     * No body is sent; the record id goes straight into the call.
     */
    public LiveData<Result<String>> getDiagnoseReport(String ecgDataId) {
        return new CallLiveData<>(remoteApi.getDiagnoseReport(ecgDataId)).fetch();
    }

    public LiveData<Result<Order>> getOrder(String orderId) {
        return new CallLiveData<>(remoteApi.getOrder(orderId)).fetch();
    }

    /**
     * Both the area code and the phone are sent here, but login sends only the phone with the code
     * the user received.
     */
    public LiveData<Result> sendVerifyCode(String areaCode, String phone) {
        JSONObject object = new JSONObject();
        try {
            object.put("areaCode", areaCode);
            object.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData(remoteApi.requestCode(requestBody)).fetch();
    }

    public LiveData<Result<STSToken>> getStsToken() {
        return new CallLiveData<>(remoteApi.getStsToken()).fetch();
    }

    public LiveData<Result<Update>> checkUpdate(String type) {
        return new CallLiveData<>(remoteApi.getSoftwareUpdate(type)).fetch();
    }

    public LiveData<Result<UserInfo>> getUserInfo() {
        return new CallLiveData<>(remoteApi.getUserInfo()).fetch();
    }

    /**
     * Unlike getRecords, both bounds are always sent, even when they are equal or zero.
     */
    public LiveData<Result<List<DailyStats>>> getDailyStats(long minTime, long maxTime) {
        JSONObject object = new JSONObject();
        try {
            object.put("minTime", minTime);
            object.put("maxTime", maxTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.getEcgDataCount(requestBody)).fetch();
    }

    /**
     * 分页查询记录，时间范围仅在两端都给出时生效，其余条件为空时不传
     */
    public LiveData<Result<List<Record>>> getRecords(int page, int size, Long minTime, Long maxTime, Integer favorite, Integer diagnosed, String userId) {
        // Optional filters are left out of the JSON rather than sent as null. For example, page 0,
        // size 20, minTime 1000, maxTime null and favorite 1 produce
        // {"page":0,"size":20,"favorite":1}.
        JSONObject object = new JSONObject();
        try {
            object.put("page", page);
            object.put("size", size);
            // A one-sided range is dropped entirely, so passing only minTime returns unfiltered
            // times.
            if (minTime != null && maxTime != null) {
                object.put("minTime", minTime);
                object.put("maxTime", maxTime);
            }
            if (favorite != null) {
                object.put("favorite", favorite);
            }
            if (diagnosed != null) {
                object.put("diagnosed", diagnosed);
            }
            if (userId != null) {
                object.put("userId", userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The query is handed to the call as a JSON string, not as a RequestBody like the other
        // requests.
        return new CallLiveData<>(remoteApi.getEcgData(object.toString())).fetch();
    }

    public LiveData<Result<List<Device>>> getDevices() {
        return new CallLiveData<>(remoteApi.getDevices()).fetch();
    }

    public LiveData<Result<List<Update>>> getUpdates(String type) {
        return new CallLiveData<>(remoteApi.getSoftwareUpdates(type)).fetch();
    }

    public LiveData<Result<Login>> login(String phone, String code) {
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("code", code);
            // The type field is always 1 for this login.
            object.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.login(requestBody)).fetch();
    }

    public LiveData<Result<List<MemberSet>>> getMemberSets() {
        return new CallLiveData<>(remoteApi.getMemberships()).fetch();
    }

    /**
     * The response is a WxPayReq built for this order and pay type.
     */
    public LiveData<Result<WxPayReq>> pay(String orderId, int payType) {
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderId);
            object.put("payType", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.confirmOrder(requestBody)).fetch();
    }

    /**
     * This creates a profile with every field in one request, using the same keys the single-field
     * update methods use.
     */
    public LiveData<Result<UserInfo>> createUserInfo(String firstName, String lastName, int gender, long birthday, int pacemaker) {
        JSONObject object = new JSONObject();
        try {
            object.put("name", firstName);
            object.put("lastName", lastName);
            object.put("gender", gender);
            object.put("birthday", birthday);
            object.put("pacemaker", pacemaker);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.createUserInfo(requestBody)).fetch();
    }

    /**
     * Only the record's metadata is posted; the ECG file itself goes through uploadFile
     * separately.
     */
    public LiveData<Result<Record>> uploadRecord(Record record) {
        JSONObject object = new JSONObject();
        try {
            object.put("deviceId", record.getDeviceId());
            object.put("fileName", record.getFileName());
            object.put("fileSize", record.getFileSize());
            object.put("startTime", record.getStartTime());
            object.put("endTime", record.getEndTime());
            object.put("firstPackageId", record.getFirstPackageId());
            object.put("lastPackageId", record.getLastPackageId());
            object.put("heartRate", record.getHeartRate());
            object.put("minHeartRate", record.getMinHeartRate());
            object.put("maxHeartRate", record.getMaxHeartRate());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.uploadEcgData(requestBody)).fetch();
    }

    public LiveData<Result> deleteDevice(String deviceId) {
        // This is the same generic delete as deleteEcgData, with "device" as the resource name.
        return new CallLiveData(remoteApi.deleteResource("device", deviceId)).fetch();
    }

    /**
     * The avatar goes to the user endpoint through putUser, not to user info, so the result is a
     * User rather than a UserInfo.
     */
    public LiveData<Result<User>> updateAvatar(String userId, String avatar) {
        JSONObject object = new JSONObject();
        try {
            object.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.putUser(userId, requestBody)).fetch();
    }

    /**
     * The birthday is sent as a long under the same key createUserInfo uses.
     */
    public LiveData<Result<UserInfo>> updateBirthday(String userId, long birthday) {
        JSONObject object = new JSONObject();
        try {
            object.put("birthday", birthday);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());

        return new CallLiveData<>(remoteApi.putUserInfo(userId, requestBody)).fetch();// 更新操作
    }
}
