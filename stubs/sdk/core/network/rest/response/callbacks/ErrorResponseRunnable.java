/* Stand-in for the Cashfree SDK's ErrorResponseRunnable (not served here): hands a non-200 answer to the error listener. */
package sdk.core.network.rest.response.callbacks;

import com.cashfree.pg.data.remote.api.APIErrorListener;
import com.cashfree.pg.data.remote.rest.CFRestImpl;

public class ErrorResponseRunnable implements Runnable {

    private final APIErrorListener listener;
    private final String response;

    public ErrorResponseRunnable(CFRestImpl cfRestImpl, APIErrorListener listener, StringBuilder response) {
        this.listener = listener;
        this.response = response.toString();
    }

    @Override
    public void run() {
        listener.onError(response);
    }
}
