/*
 * Contract for fetching one award by id asynchronously; the listener gets either the parsed award
 * or error text.
 */
package com.zalmevia.radios.shared_screens.awards;

import com.zalmevia.radios.api.models.AwardPOJO;

public interface AwardsModelInterface {
    interface OnAwardFinishListener {
        void onFinish(AwardPOJO pojo);

        void onFailure(String errorMessage);
    }

    void getAwardData(OnAwardFinishListener listener, String header, int id);
}
