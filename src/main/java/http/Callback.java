/*
 * Receives the outcome of an enqueued Call: onFailure with the IOException, or onResponse with the
 * Response.
 */
package http;

import java.io.IOException;

import okhttp3.Response;

public interface Callback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
