// Stand-in for XSnow's ViseHttp, the HTTP client's entry (not served).
// Its requests (com.vise.xsnow.http.request) hand the calls on to OkHttp and decode the answers with Gson.
package com.vise.xsnow.http;

import com.vise.xsnow.http.request.DownloadRequest;
import com.vise.xsnow.http.request.GetRequest;
import com.vise.xsnow.http.request.PostRequest;
import com.vise.xsnow.http.request.UploadRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * One request: GET(path) GET, POST(path) form POST, UPLOAD(path) multipart upload, DOWNLOAD(url)
 * download. Paths are relative to the API base, the setting app.base_url (this machine by default).
 */
public class ViseHttp {

    /** The API base: the setting app.base_url. */
    public static String baseUrl = System.getProperty("app.base_url", "http://127.0.0.1:8080/");

    private static final List<Interceptor> interceptors = new ArrayList<>();
    private static OkHttpClient client;

    /** Adds an interceptor to every later request (the app's global headers). */
    public static synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }

    public static GetRequest GET(String suffixUrl) {
        return new GetRequest(suffixUrl);
    }

    public static PostRequest POST(String suffixUrl) {
        return new PostRequest(suffixUrl);
    }

    public static UploadRequest UPLOAD(String suffixUrl) {
        return new UploadRequest(suffixUrl);
    }

    public static DownloadRequest DOWNLOAD(String suffixUrl) {
        return new DownloadRequest(suffixUrl);
    }
}
