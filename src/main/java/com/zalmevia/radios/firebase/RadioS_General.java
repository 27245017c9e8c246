/*
 * Topic subclass for the FCM topic "general", which Topic.refreshAll also re-applies.
 */
package com.zalmevia.radios.firebase;

public class RadioS_General extends Topic {


    @Override
    protected String getTopic() {
        return "general";
    }
}
