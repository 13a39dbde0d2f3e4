/*
 * Base for HTTP engines, kept in a static registry keyed by int. Each engine builds a
 * ResponseDelivery on a Handler tied to the main looper. It also keeps an ordered interceptor
 * list, which subclasses read through getInterceptors. Subclasses implement performRequest, which
 * returns a BaseResponse, as well as execute, cancellation and shutdown.
 */
package com.lorrevo.network;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.lorrevo.network.internal.BaseResponse;
import com.lorrevo.network.internal.ResponseDelivery;

import java.util.ArrayList;
import java.util.List;

public abstract class IHttpEngine {

    protected final ResponseDelivery responseDelivery;

    /**
     * SparseArray is not synchronized, and the static methods below do no locking around it.
     */
    private static final SparseArray<IHttpEngine> engines = new SparseArray<>();

    private List<RequestInterceptor> interceptors = new ArrayList<>();

    private boolean asyncEnabled = false;

    public IHttpEngine(boolean asyncEnabled) {
        this.asyncEnabled = asyncEnabled;
        Handler handler = new Handler(Looper.getMainLooper());
        responseDelivery = new ResponseDelivery(handler);
    }

    public static void registerEngine(int engineName, IHttpEngine engine) {
        IHttpEngine old = engines.get(engineName);
        // Replacing an engine under a used key first cancels every request of the old one.
        if (old != null)
            old.cancelAll();
        engines.put(engineName, engine);
    }

    public static IHttpEngine getEngine(int engineName) {
        return engines.get(engineName);
    }

    public static final boolean isValidRequest(BaseRequest request) {
        // 7 is Method.PATCH, so any method code outside 0 to 7 is rejected.
        return request.getMethod() >= 0 && request.getMethod() <= 7;
    }

    public abstract void shutdown();

    public boolean isAsyncEnabled() {
        return asyncEnabled;
    }

    public void addInterceptor(RequestInterceptor interceptor) {
        // Adding an interceptor again moves it to the end of the list, so the last add decides its
        // position.
        if (interceptors.contains(interceptor)) {
            interceptors.remove(interceptor);
        }
        interceptors.add(interceptor);
    }

    protected List<RequestInterceptor> getInterceptors() {
        return interceptors;
    }

    public abstract void cancelByTag(Object tag);

    public abstract void cancelAll();

    public abstract void cancel(BaseRequest request);

    public abstract <T> BaseResponse performRequest(BaseRequest<T> request);

    public abstract <T> void execute(BaseRequest<T> request);

}
