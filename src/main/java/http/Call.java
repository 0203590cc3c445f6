package http;

import app.hilt.Timeout;

/**
 * Extends Cloneable but declares no clone method of its own.
 */
public interface Call extends Cloneable {

    void cancel();

    Response2 execute();

    boolean isCanceled();

    void enqueue(Callback callback);

    Request request();

    Timeout timeout();

    public interface CallFactory {
        Call newCall(Request request);
    }
}
