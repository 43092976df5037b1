package app.errors;

import android.util.Log;

/**
 * Where the analytics SDK reports the exceptions it recovers from.
 */
public class ErrorHandler {

    private static final String TAG = "AnalyticsSdk";

    private static final ErrorHandler instance = new ErrorHandler();

    public static ErrorHandler getInstance() {
        return instance;
    }

    public void logException(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
