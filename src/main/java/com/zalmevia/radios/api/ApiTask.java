/*
 * A task that fetches data and reports either a list, a failure message or no connectivity.
 */
package com.zalmevia.radios.api;

import java.util.List;

public interface ApiTask <T> {

    void getData(OnFinishApiCall onFinishApiCall);


    interface OnFinishApiCall <T> {
        void onFinish(List<T> finishedEventLogs);
        void onFailure(String failureError);
        void onNoInternetConnection();
    }
}
