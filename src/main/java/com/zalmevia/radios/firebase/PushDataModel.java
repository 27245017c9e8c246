/*
 * Push payload type for this app, extending the shared MessageData fields with app-specific
 * values.
 */
package com.zalmevia.radios.firebase;

import com.zalmevia.radios.firebase.core.MessageData;

public class PushDataModel extends MessageData {
        public String color;
        public String logo;
        public String action;
        public int channelId;
    }
