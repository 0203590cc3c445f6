package http;

public interface Interceptor {

    Response2 intercept(Interceptor.Chain chain);

    public interface Chain {
        Request request();

        /**
         * Hands the request, possibly altered, to the rest of the chain.
         */
        Response2 proceed(Request request);

        Call call();

        Connection connection();
    }
}
