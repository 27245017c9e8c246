/*
 * Contract between the news screen and its data source: a fetch by id whose result or error
 * message comes back through OnFinishListener.
 */
package com.zalmevia.radios.shared_screens.news;

import com.zalmevia.radios.api.models.NewsPOJO;

public interface NewsModelInterface {
    void getNewsData(OnFinishListener listener, String token, int newsId);

    interface OnFinishListener {
        void onFinish(NewsPOJO newsPOJO);

        void onFailure(String error);
    }
}
