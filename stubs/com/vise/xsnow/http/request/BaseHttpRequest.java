// Stand-in for XSnow's request base (not served): the parameters, headers and options of one
// request, which it hands on to OkHttp, decoding the answer with Gson.
package com.vise.xsnow.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.mode.DownProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request, built by ViseHttp.GET, POST, UPLOAD or DOWNLOAD; paths are relative to the API base
 * (ViseHttp.baseUrl) unless baseUrl(...) gives this request its own.
 */
@SuppressWarnings("unchecked")
public abstract class BaseHttpRequest<R extends BaseHttpRequest<R>> {

    /** The placeholder CDN host named in the app's code; its paths are served from the API base. */
    private static final String PLACEHOLDER_HOST = "https://api.example/";

    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected enum Kind { GET, POST, UPLOAD, DOWNLOAD }

    private final Kind kind;
    private final String path;
    private String base;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, File> files = new LinkedHashMap<>();
    private Object tag;
    private int retries;
    private int timeoutMillis;
    protected String fileName;

    protected BaseHttpRequest(Kind kind, String path) {
        this.kind = kind;
        this.path = path;
    }

    /** A header; a null value is left out. */
    public R addHeader(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    /** The base URL of this request alone. */
    public R baseUrl(String baseUrl) {
        this.base = baseUrl;
        return (R) this;
    }

    /** A parameter; a null value is left out. */
    public R addParam(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** How often a request that could not reach the server is tried again. */
    public R retryCount(int retries) {
        this.retries = retries;
        return (R) this;
    }

    /**
     * In the library, the pause between tries, in milliseconds. This stand-in takes it as the time
     * each try may take instead (as it always has).
     */
    public R retryDelayMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return (R) this;
    }

    private String url() {
        String root = base != null ? base : ViseHttp.baseUrl;
        if (root.startsWith(PLACEHOLDER_HOST)) {
            root = ViseHttp.baseUrl + root.substring(PLACEHOLDER_HOST.length());
        }
        if (kind == Kind.DOWNLOAD) {
            return path;
        }
        return root + path;
    }

    private Request build() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        if (kind == Kind.GET || kind == Kind.DOWNLOAD) {
            HttpUrl.Builder url = HttpUrl.get(url()).newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                url.addQueryParameter(p.getKey(), p.getValue());
            }
            return builder.url(url.build()).get().build();
        }
        RequestBody body;
        if (kind == Kind.UPLOAD) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) {
                multipart.addFormDataPart(p.getKey(), p.getValue());
            }
            for (Map.Entry<String, File> f : files.entrySet()) {
                multipart.addFormDataPart(f.getKey(), f.getValue().getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), f.getValue()));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                form.add(p.getKey(), p.getValue());
            }
            body = form.build();
        }
        return builder.url(url()).post(body).build();
    }

    private Response execute() throws IOException {
        IOException last = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                okhttp3.Call call = ViseHttp.getOkHttpClient().newCall(build());
                if (timeoutMillis > 0) {
                    call.timeout().timeout(timeoutMillis, TimeUnit.MILLISECONDS);
                }
                return call.execute();
            } catch (IOException e) {
                last = e;
            }
        }
        throw last;
    }

    /** The answer's body as text; a status other than 200 is an error. */
    public <T> Observable<T> request(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                String body = response.body().string();
                return type == String.class ? type.cast(body) : GSON.fromJson(body, type);
            }
        });
    }

    /** Runs the request off the main thread and hands the answer to the callback on it. */
    public <T> void request(ACallback<T> callback) {
        Type type = answerType(callback.getClass());
        new Thread(() -> {
            try {
                T result = kind == Kind.DOWNLOAD ? download(callback) : fetch(type);
                MAIN.post(() -> callback.onSuccess(result));
            } catch (HttpError e) {
                MAIN.post(() -> callback.onFail(e.code, e.getMessage()));
            } catch (Exception e) {
                MAIN.post(() -> callback.onFail(-1, String.valueOf(e.getMessage())));
            }
        }, "http-" + path).start();
    }

    private <T> T fetch(Type type) throws IOException {
        try (Response response = execute()) {
            if (!response.isSuccessful()) {
                throw new HttpError(response.code(), response.message());
            }
            String body = response.body().string();
            if (type == String.class || type == Object.class) {
                return (T) body;
            }
            try {
                return GSON.fromJson(body, type);
            } catch (RuntimeException e) {
                throw new HttpError(-2, "解析错误: " + e.getMessage());
            }
        }
    }

    /**
     * Reads the whole body into the file and returns a single DownProgress once the download is
     * complete, so the callback hears of a download only once, at the end. The library instead
     * hands the callback DownProgress updates while the bytes arrive.
     */
    private <T> T download(ACallback<T> callback) throws IOException {
        try (Response response = execute()) {
            if (!response.isSuccessful()) {
                throw new HttpError(response.code(), response.message());
            }
            File dir = new File(System.getProperty("java.io.tmpdir"), "download");
            dir.mkdirs();
            File out = new File(dir, fileName != null ? fileName : HttpUrl.get(path).pathSegments().get(0));
            DownProgress progress = new DownProgress();
            progress.totalSize = response.body().contentLength();
            progress.filePath = out.getAbsolutePath();
            try (InputStream in = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    fos.write(buffer, 0, n);
                    progress.downloadSize += n;
                }
            }
            return (T) progress;
        }
    }

    /** The T of the callback class, found by walking its superclasses to ACallback. */
    static Type answerType(Class<?> cls) {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        while (cls != null && cls != ACallback.class) {
            Type sup = cls.getGenericSuperclass();
            Class<?> raw = sup instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) sup).getRawType() : (Class<?>) sup;
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                Map<TypeVariable<?>, Type> next = new HashMap<>();
                for (int k = 0; k < vars.length; k++) {
                    next.put(vars[k], resolve(args[k], bound));
                }
                bound = next;
            } else {
                bound = new HashMap<>();
            }
            cls = raw;
        }
        if (cls == null) {
            return String.class;
        }
        Type t = bound.get(ACallback.class.getTypeParameters()[0]);
        return t == null || t instanceof TypeVariable ? String.class : t;
    }

    private static Type resolve(Type t, Map<TypeVariable<?>, Type> bound) {
        if (t instanceof TypeVariable) {
            Type b = bound.get(t);
            return b != null ? b : Object.class;
        }
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            Type[] args = p.getActualTypeArguments().clone();
            for (int k = 0; k < args.length; k++) {
                args[k] = resolve(args[k], bound);
            }
            return TypeToken.getParameterized(p.getRawType(), args).getType();
        }
        return t;
    }

    private static class HttpError extends IOException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
