/*
 * Holds one HTTP request: its fixed URL and method code, its mutable headers, body, tag, priority,
 * cancel and delivery flags, and three optional callbacks. Subclasses implement parseResponse to
 * turn a raw BaseResponse into T. postProcess can pass T through the background listener, and
 * deliverResponse or deliverError hands results to the main listener. The shorter constructors
 * chain to the five-argument one, which creates the header map and the request ID. Each callback
 * is null-checked, so every listener is optional.
 */
package com.lorrevo.network;

import com.lorrevo.network.internal.BaseResponse;
import com.lorrevo.network.internal.NetworkError;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> {

    private final String url;

    private final int method;

    private final Map<String, String> headers;

    private NetRequestBody requestBody;

    /**
     * Listener for responses and errors.
     */
    private NetworkEngineListener<T> listener;

    private NetworkEngineCancelListener<T> cancelListener;

    private NetworkEngineBgListener<T> bgListener;


    /*----------request special begin---------*/
    private String requestId;
    /**
     * Package-visible, unlike the other fields, so classes in this package can read it without the
     * getter.
     */
    boolean cacheable = false;
    private Object tag;
    /**
     * This flag and canceled are changed only through their setters; this class never reads them
     * itself.
     */
    private boolean resultDelivered = false;
    private boolean canceled = false;
    /**
     * Starts at 1, which is Priority.NORMAL.
     */
    private int priority=1;

    /**
     * Plain int codes for setPriority, which does no range check, so values outside 0 to 3 are
     * stored as given.
     */
    public interface Priority {
        /**
         * Lowest priority.
         */
        int LOW = 0;

        /**
         * Normal priority.
         */
        int NORMAL = 1;

        /**
         * High priority.
         */
        int HIGH = 2;

        /**
         * Highest priority.
         */
        int URGENT = 3;
    }

    /**
     * Supported request methods.
     */
    public interface Method {

        /**
         * Codes run from 0 to 7 with no gaps, and IHttpEngine.isValidRequest accepts exactly that
         * range, so a code added after PATCH also needs that check widened.
         */
        int GET = 0;

        int POST = 1;

        int PUT = 2;

        int DELETE = 3;

        int HEAD = 4;

        int OPTIONS = 5;

        int TRACE = 6;

        int PATCH = 7;
    }
    /*-------------request special end-------------*/



    public BaseRequest(String url, int method) {

        this(url, method, null);
    }

    public BaseRequest(String url, int method, NetworkEngineListener<T> listener) {
        this(url, method, listener, null);
    }

    public BaseRequest(String url, int method, NetworkEngineListener<T> listener, NetworkEngineCancelListener<T> cancelListener) {
        this(url, method, listener, cancelListener, null);
    }

    public BaseRequest(String url, int method, NetworkEngineListener<T> listener, NetworkEngineCancelListener<T> cancelListener, NetworkEngineBgListener<T> bgListener) {
        this.method = method;
        // url is assigned before generateRequestId runs, because that method reads it.
        this.url = url;
        this.headers = new HashMap<>();
        generateRequestId();

        this.listener = listener;
        this.cancelListener = cancelListener;
        this.bgListener = bgListener;
    }

    public void setListener(NetworkEngineListener<T> listener) {
        this.listener = listener;
    }

    public void setCancelListener(NetworkEngineCancelListener<T> cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setBgListener(NetworkEngineBgListener<T> bgListener) {
        this.bgListener = bgListener;
    }

    public String getUrl() {
        return url;
    }

    public final boolean isCanceled() {
        return canceled;
    }

    /**
     * 设置请求取消状态
     */
    public final void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    private void generateRequestId(){
        // For example, url "u" at time 1234 gives "u#1234". Two requests to the same URL in the
        // same millisecond get equal IDs. A null url makes the StringBuilder constructor throw
        // NullPointerException.
        requestId=new StringBuilder(url).append("#").append(System.currentTimeMillis()).toString();
    }

    public int getMethod() {
        return method;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable=cacheable;
    }

    public boolean isCacheable(){
        return this.cacheable;
    }

    public void addHeader(String name, String value) {
        // Adding the same name twice keeps only the last value.
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        // Returns the live map, so changes made by a caller alter this request's headers.
        return headers;
    }

    public NetRequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(NetRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Object getTag(){
        return this.tag;
    }

    public void setTag(Object tag){
        this.tag=tag;
    }

    public void setResultDelivered(boolean resultDelivered){
        this.resultDelivered=resultDelivered;
    }

    public boolean isResultDelivered() {
        return resultDelivered;
    }

    /**
     * 取消请求
     */
    public void onCancel() {
        // Only notifies the cancel listener; it does not set the canceled flag.
        if(cancelListener!=null)cancelListener.onCancel(this);
    }

    public abstract T parseResponse(BaseResponse baseResponse);

    public void deliverResponse(T response) {
        // With no listener set, the response is dropped silently; deliverError does the same for
        // errors.
        if (listener != null)
            listener.onResponse(response);
    }

    public void deliverError(NetworkError networkError) {
        if (listener != null)
            listener.onError(networkError);
    }

    /**
     * Final, so subclasses cannot bypass the background listener. Whatever that listener returns
     * replaces the response.
     */
    public final T postProcess(T response) {
        if (bgListener != null) {
            return bgListener.process(response);
        } else {
            return response;
        }
    }

}
