package com.zendeto.framework.app.rpc.retrofit;

import com.zendeto.app.oil.R;
import com.zendeto.framework.app.content.FwContext;
import com.zendeto.framework.app.rpc.data.ResponseBean;
import com.zendeto.framework.app.rpc.data.WebResponseBody;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Posts the signed request string to the back end (server_url, or the oil.server.url property). */
public class RetrofitClient {

    interface ApiService {
        @POST(".")
        Observable<ResponseBean> json(@Body RequestBody body);
    }

    private static RetrofitClient instance;
    private final ApiService api;

    private RetrofitClient() {
        api = new Retrofit.Builder().baseUrl(serverUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(ApiService.class);
    }

    public static synchronized RetrofitClient getApiService() {
        if (instance == null) instance = new RetrofitClient();
        return instance;
    }

    public static String serverUrl() {
        String url = System.getProperty("oil.server.url");
        return url != null ? url : FwContext.getInstance().getContext().getString(R.string.server_url);
    }

    public Subscription json(String webJsonStr, BaseSubscriber<ResponseBean, ? extends WebResponseBody> subscriber) {
        return api.json(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), webJsonStr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
