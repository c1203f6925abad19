/* Stand-in for the Cashfree SDK's SuccessResponseRunnable (not served here): hands a 200 answer to the success listener. */
package sdk.core.network.rest.response.callbacks;

import com.cashfree.pg.data.remote.api.APISuccessListener;
import com.cashfree.pg.data.remote.rest.CFRestImpl;

public class SuccessResponseRunnable implements Runnable {

    private final APISuccessListener listener;
    private final String response;

    public SuccessResponseRunnable(CFRestImpl cfRestImpl, APISuccessListener listener, StringBuilder response) {
        this.listener = listener;
        this.response = response.toString();
    }

    @Override
    public void run() {
        listener.onSuccess(response);
    }
}
