package http;

import java.io.IOException;

/**
 * Receives the outcome of enqueue; failures arrive as an IOException.
 */
public interface Callback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response2 response);
}
