/*
 * Lets code inspect or rewrite a request through a Chain, whose proceed passes a request onward
 * and returns its Response.
 */
package http;

import okhttp3.Request;
import okhttp3.Response;

public interface Interceptor {

    Response intercept(Interceptor.Chain chain);

    public interface Chain {
        Request request();

        Response proceed(Request request);

        Call call();

        Connection connection();
    }
}
