/*
 * Turns one Retrofit Call of an Rsp envelope into LiveData holding a Result, with fetch enqueuing
 * the call and later setting exactly one Success or Failure. The Retrofit built by RetrofitClient
 * delivers callbacks on the main looper, which is why setValue can be called directly. An instance
 * can fetch once, because a Call runs only once.
 */
package app.network;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiException;
import app.api.Result;

import com.fentatec.ekg.data.model.Rsp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallLiveData<T> {
    public MutableLiveData<Result<T>> liveData;
    public Call<Rsp<T>> call;

    public CallLiveData(Call<Rsp<T>> call) {
        this.call = call;
        liveData = new MutableLiveData<>();
    }

    /**
     * Returns the LiveData immediately while it is still empty. A non-2xx status becomes a Failure
     * with the HTTP message, a 2xx with no body becomes "Empty response", and an Rsp whose success
     * flag is false becomes an ApiException carrying its code and message.
     */
    public LiveData<Result<T>> fetch() {
        call.enqueue(new Callback<Rsp<T>>() {
            @Override
            public void onResponse(Call<Rsp<T>> call, Response<Rsp<T>> response) {
                if (response.isSuccessful()) {
                    Rsp<T> rsp = response.body();
                    if (rsp != null) {
                        if (rsp.isSuccess()) {
                            getLiveData().setValue(new Result.Success<>(rsp.getData()));
                        } else {
                            ApiException exception = new ApiException(rsp.getCode(), rsp.getMsg());
                            getLiveData().setValue(new Result.Failure(exception));
                        }
                    } else {
                        getLiveData().setValue(new Result.Failure(new Exception("Empty response")));
                    }
                } else {
                    getLiveData().setValue(new Result.Failure(new Exception(response.message())));
                }
            }

            @Override
            public void onFailure(Call<Rsp<T>> call, Throwable t) {
                // Network errors and body conversion failures arrive here and are wrapped, so a
                // Failure from this class always holds an Exception.
                getLiveData().setValue(new Result.Failure(new Exception(t)));
            }
        });
        return liveData;
    }


    private MutableLiveData<Result<T>> getLiveData() {
        return liveData;
    }
}
