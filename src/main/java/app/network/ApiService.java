/*
 * Declares the backend's REST endpoints as a Retrofit interface. RetrofitClient.create turns it
 * into a client whose relative paths resolve against the base URL set there. HeaderInterceptor
 * adds the JSON content type, language and token headers to every call. Most methods return a Call
 * of Rsp, the envelope whose success flag, code, message and data CallLiveData.fetch unpacks into
 * a Result. Request bodies are prebuilt RequestBody objects, so callers serialize their own JSON.
 */
package app.network;

import com.fentatec.ekg.data.model.DailyStats;
import com.fentatec.ekg.data.model.Device;
import com.fentatec.ekg.data.model.Fee;
import com.fentatec.ekg.data.model.Login;
import com.fentatec.ekg.data.model.MemberSet;
import com.fentatec.ekg.data.model.Order;
import com.fentatec.ekg.data.model.Record;
import com.fentatec.ekg.data.model.Rsp;
import com.fentatec.ekg.data.model.STSToken;
import com.fentatec.ekg.data.model.Update;
import com.fentatec.ekg.data.model.User;
import com.fentatec.ekg.data.model.UserInfo;
import com.fentatec.ekg.data.model.WxPayReq;
import com.sk.common.Patient;
import com.sk.http.model.SFollow;
import com.sk.http.model.SFollowState;
import com.sk.http.model.SMember;
import com.sk.http.model.SMemberSet;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import retrofit2.http.PUT;
import retrofit2.http.POST;

import java.util.List;

/**
 * Every method only builds a Call; nothing is sent until the caller executes or enqueues it, and a
 * Retrofit Call can run only once, so a retry needs a clone or a new call.
 */
public interface ApiService {

    @POST("v1/userInfo")
    Call<Rsp<UserInfo>> createUserInfo(@Body RequestBody body);

    @GET("v1/userInfo")
    Call<Rsp<UserInfo>> getUserInfo();

    @PUT("v1/userInfo/{id}")
    Call<Rsp<UserInfo>> putUserInfo(@Path("id")String id, @Body RequestBody body);

    /**
     * The filters are passed as one opaque string; Retrofit drops a null query value, so passing
     * null sends the request without a filters parameter.
     */
    @GET("v1/ecgData")
    Call<Rsp<List<Record>>> getEcgData(@Query("filters") String filters);

    @PUT("v1/user/{id}")
    Call<Rsp<User>> putUser(@Path("id")String id, @Body RequestBody body);

    @POST("v1/purchaseMembership")
    Call<Rsp<Order>> purchaseMembership(@Body RequestBody body);

    @POST("v1/confirmOrder")
    Call<Rsp<WxPayReq>> confirmOrder(@Body RequestBody body);

    @POST("v1/membership")
    Call<Rsp<List<MemberSet>>> getMemberships();

    @GET("v1/stsToken")
    Call<Rsp<STSToken>> getStsToken();

    @POST("v1/register")
    Call<Rsp> register(@Body RequestBody body);

    /**
     * Deletes the account; the body carries the account and the code sent to it.
     */
    @HTTP(method = "DELETE", path = "v1/user/{id}", hasBody = true)
    Call<Rsp> deleteUser(@Path("id") String id, @Body RequestBody body);

    @GET("v1/user/search")
    Call<Rsp<SFollow>> searchUser(@Query("phone") String phone);

    /**
     * The users this user follows; cancelling one goes through deleteResource("follow", userId).
     */
    @GET("v1/follow")
    Call<Rsp<List<SFollow>>> getFollows();

    @POST("v1/follow")
    Call<Rsp<SFollowState>> requestFollow(@Body RequestBody body);

    /**
     * The users who follow or ask to follow this user; answering goes through
     * putResource("follower", userId, {followState}).
     */
    @GET("v1/follower")
    Call<Rsp<List<SFollow>>> getFollowers();

    @GET("v1/userMembership")
    Call<Rsp<SMember>> getMember();

    /**
     * The card number becomes a path segment that Retrofit percent-encodes, so a value containing
     * "/" stays inside one segment instead of adding a path level.
     */
    @GET("v1/membershipCard/{cardNo}")
    Call<Rsp<SMemberSet>> findMembershipByCardNo(@Path("cardNo") String cardNo);

    @POST("v1/membershipCard")
    Call<Rsp> activatePhysicalCard(@Body RequestBody body);

    @POST("v1/device")
    Call<Rsp> createDevice(@Body RequestBody body);

    @GET("v1/device")
    Call<Rsp<List<Device>>> getDevices();

    @POST("v1/ecgData")
    Call<Rsp<Record>> uploadEcgData(@Body RequestBody body);

    /**
     * A finished workout of this user, in Workout.adapter's fields; the reply and the list below
     * are read with the same adapter.
     */
    @POST("v1/workout")
    Call<Rsp<com.google.gson.JsonElement>> uploadWorkout(@Body RequestBody body);

    /**
     * The workouts of userId (this user or one this user follows) started from startTime to
     * endTime, in seconds.
     */
    @GET("v1/workout")
    Call<Rsp<List<com.google.gson.JsonElement>>> getWorkouts(@Query("type") String type, @Query("userId") String userId,
                                                             @Query("startTime") long startTime, @Query("endTime") long endTime);

    @PUT("v1/patient/{id}")
    Call<Rsp<Patient>> putPatient(@Path("id") String id, @Body RequestBody body);

    /**
     * This lookup uses POST, so its criteria travel in the JSON body rather than in the query
     * string.
     */
    @POST("v1/chargeStandard")
    Call<Rsp<List<Fee>>> getChargeStandard(@Body RequestBody body);

    @POST("v1/diagnosis")
    Call<Rsp<Order>> createDiagnosis(@Body RequestBody body);

    @GET("v1/order/{id}")
    Call<Rsp<Order>> getOrder(@Path("id") String id);

    @GET("v1/diagnoseReport/ecgDataId/{ecgDataId}")
    Call<Rsp<String>> getDiagnoseReport(@Path("ecgDataId")String id);

    @GET("v1/software/type/{type}")
    Call<Rsp<List<Update>>> getSoftwareUpdates(@Path("type") String type);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * This shares its path with getSoftwareUpdates, but it expects the data as one object where
     * the other expects a list, so only the method whose shape matches the server's reply parses
     * without a Gson error.
     */
    @GET("v1/software/type/{type}")
    Call<Rsp<Update>> getSoftwareUpdate(@Path("type")String type);

    @POST("v1/ecgData/count")
    Call<Rsp<List<DailyStats>>> getEcgDataCount(@Body RequestBody body);

    @POST("v1/code")
    Call<Rsp> requestCode(@Body RequestBody body);

    @POST("v1/login")
    Call<Rsp<Login>> login(@Body RequestBody body);

    /**
     * The two path values fill two segments; for example, putResource("userInfo", "7", body) sends
     * the same PUT v1/userInfo/7 as putUserInfo("7", body) but returns an untyped Rsp, and since
     * both values are percent-encoded, path must be a single segment name.
     */
    @PUT("v1/{path}/{id}")
    Call<Rsp> putResource(@Path("path") String path,
                          @Path("id") String id,
                          @Body RequestBody body);

    /**
     * This sends no body; for example, deleteResource("device", "7") issues DELETE v1/device/7.
     */
    @DELETE("v1/{path}/{id}")
    Call<Rsp> deleteResource(@Path("path") String path,
                            @Path("id") String id);


}
