/*
 * A contract for loading subscriptions and sending removals. Each call reports back through its
 * own two-method listener, with a success value or an error message.
 */
package com.zalmevia.radios.notification;

import com.zalmevia.radios.api.models.NotificationsPOJO;

public interface NotificationModelInterface {
    void getSongsAndArtists(GetAllSubscriptions getAllSubscriptions);
    void sendSongForRemove(RemoveSongs removeSongs, NotificationsPOJO notificationsPOJO);

    interface GetAllSubscriptions{
        void onSuccess(NotificationsPOJO notifications);
        void onError(String error);
    }
    interface RemoveSongs{
        void onSuccess(String success);
        void onError(String error);
    }

}
