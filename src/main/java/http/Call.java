/*
 * Models an HTTP call over OkHttp types: a request run with execute, or queued with enqueue and
 * reported to a Callback, with cancel and timeout control.
 */
package http;

import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

public interface Call extends Cloneable {

    void cancel();

    Response execute();

    boolean isCanceled();

    void enqueue(Callback callback);

    Request request();

    Timeout timeout();

    /**
     * Creates a Call bound to one Request.
     */
    public interface CallFactory {
        Call newCall(Request request);
    }
}
