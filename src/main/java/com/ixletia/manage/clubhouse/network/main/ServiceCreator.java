/*
 * Creates the Retrofit proxies for server calls from one shared builder. The builder holds the
 * base URL, Gson conversion, RxJava 2 adaptation and an OkHttp client with fixed timeouts plus the
 * Retry interceptor. changeApiBaseUrl swaps the stored URL and the builder, so only proxies
 * created afterwards use the new address.
 */
package com.ixletia.manage.clubhouse.network.main;

import com.alibaba.fastjson.util.IOUtils;
import com.ixletia.manage.clubhouse.NetConstants;
import com.ixletia.manage.clubhouse.utils.AppLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceCreator {
    private static final String TAG = "ServiceCreator";
    //设置连接超时时间
    private static final int CONNECT_TIMEOUT = 15;
    //设置超时时间
    private static final int READ_TIMEOUT = 20;
    //设置写操作超时时间
    private static final int WRITE_TIMEOUT = 15;
    //设置重连次数
    private static final int MAX_RETRY_TIMES = 3;

    /**
     * Built when the class loads, from NetConstants.BASE_URL at that moment.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(NetConstants.BASE_URL)
            .client(getHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

    /**
     * Builds a new Retrofit from the current builder on every call.
     */
    public static <T> T createServiceFrom(Class<T> serviceClass){
        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }

    /**
     *获取OkHttpClient
     * */
    private static OkHttpClient getHttpClient(){

        //add log
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes this interceptor log nothing; Retry logs the requests instead.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log拦截器
        builder.addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new Retry(MAX_RETRY_TIMES));
        builder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        return builder.build();
    }

    public static void changeApiBaseUrl(String newApiBaseUrl) {
        // Set first, because the new builder reads its base URL from this constant.
        NetConstants.BASE_URL = newApiBaseUrl;

        builder = new Retrofit.Builder()
                .baseUrl(NetConstants.BASE_URL)
                .client(getHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }


    /**
     *应用层重试拦截器
     * */
    private static class Retry implements Interceptor {

        public final int maxRetry;//最大重试次数


        public Retry(int maxRetry) {
            this.maxRetry = maxRetry;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            int retryNum = 0;
            RequestBody requestBody = request.body();
            String params = null;
            // The body is copied into a buffer only to log it as text, in the content type's
            // charset or else UTF-8; with no body, params stays null.
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = IOUtils.UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(IOUtils.UTF8);
                }
                params = buffer.readString(charset);
            }
            AppLog.debug(TAG, "\n" +
                    "发送请求: method：" + request.method() + "\n" +
                    "url：" + request.url() + "\n" +
                    "请求头：" + request.headers() + "\n" +
                    "请求参数: " + params);

            Response response = null;
            try {
                response = chain.proceed(request);

            } catch (Exception e) {
                // Only these three exception types are retried; any other is dropped here and the
                // request is sent once more at the end.
                if (e instanceof ConnectException || e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
                    // With maxRetry 3 there are up to three retries, each after a 20 second sleep,
                    // so an unreachable server holds this thread at least 60 seconds before the
                    // final attempt.
                    while (retryNum < maxRetry && response == null) {
                        retryNum++;
                        AppLog.debug(TAG, "Retry num:" + retryNum);
                        try {
                            Thread.sleep(20000);
                            response = chain.proceed(request);
                        } catch (IOException ignored) {
                        } catch (InterruptedException interrupted) {
                            // Restores the interrupt flag so callers can see it; the loop stops,
                            // but the final attempt below still runs.
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
            }
            retryNum = 0;
            // If no attempt produced a response, one last uncaught proceed runs, so its exception
            // reaches the caller.
            return response == null ? chain.proceed(request) : response;
        }
    }
}
