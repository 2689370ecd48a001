package com.zensatix.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.zensatix.utility.Constants;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit client of every API interface. The base URL is the setting
 * "zensatix.server.url" (Java system property, else environment variable ZENSATIX_SERVER_URL),
 * and Constants.BASE_URL when neither is set. Scalars comes before Gson so Call<String> gets the raw body.
 * Callbacks run on the main thread, where the managers touch views.
 */
public class APIClient {
    private static Retrofit retrofit;

    public static String getBaseUrl() {
        String url = System.getProperty("zensatix.server.url", System.getenv("ZENSATIX_SERVER_URL"));
        return url == null || url.isEmpty() ? Constants.BASE_URL : url;
    }

    public static synchronized Retrofit getClient() {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(new Executor() {
                        private final Handler handler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
