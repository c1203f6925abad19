/* Stand-in for the Cashfree SDK's ExceptionResponseRunnable (not served here): tells the error listener why the request could not be made. */
package sdk.core.network.rest.response.callbacks;

import com.cashfree.pg.data.remote.api.APIErrorListener;
import com.cashfree.pg.data.remote.rest.CFRestImpl;

public class ExceptionResponseRunnable implements Runnable {

    private final APIErrorListener listener;
    private final Exception exception;

    public ExceptionResponseRunnable(CFRestImpl cfRestImpl, APIErrorListener listener, Exception exception) {
        this.listener = listener;
        this.exception = exception;
    }

    @Override
    public void run() {
        listener.onError(String.valueOf(exception.getMessage()));
    }
}
