/*
 * Routes analytics events to back ends named by four string keys. initEvent or initAllEvents fills
 * the static registredEvents list and calls init on each chosen back end. send then builds one
 * Metadata snapshot and hands the same key, value and metadata to every registered back end, in
 * list order. Back ends are looked up through getEventByName, which returns each class's shared
 * instance.
 */
package com.zalmevia.radios.content.events;

import android.content.Context;
import android.os.Build;

import com.zalmevia.radios.api.models.Metadata;
import com.zalmevia.radios.utils.Connectivity;

import java.util.ArrayList;
import java.util.List;

public class EventBuilder {
    public static final String FABRIC = "fabric";
    public static final String FIREBASE = "firebase";
    public static final String FACEBOOK = "facebook";
    public static final String API = "api";
    private static final String ANDROID = "ANDROID";
    private FabricEvent fabricEvent;
    private FirebaseEvent firebaseEvent;
    private ApiEvent apiEvent;

    private static EventBuilder eventBuilder;
    /**
     * Stays null until initEvent or initAllEvents runs, so send must not be called before one of
     * them.
     */
    public static List<String> registredEvents;
    public static List<Event> events;

    public static EventBuilder getInstance(){
        if (eventBuilder == null)
            eventBuilder = new EventBuilder();
        return eventBuilder;
    }

    public static void initEvent(Context context, String type){
        // Each call replaces the list, so only the last type passed stays registered. An unknown
        // type leaves the list empty and initialises nothing.
        registredEvents = new ArrayList<>();

        // A null type throws here, because a switch on a String dereferences it.
        switch (type) {
            case FABRIC:
                registredEvents.add(FABRIC);
                getEventByName(FABRIC).init(context);
                break;
            case FIREBASE:
                registredEvents.add(FIREBASE);
                getEventByName(FIREBASE).init(context);
                break;
            case FACEBOOK:
                registredEvents.add(FACEBOOK);
                getEventByName(FACEBOOK).init(context);
                break;
            case API:
                registredEvents.add(API);
                getEventByName(API).init(context);
                break;

        }
    }

    public static void initAllEvents(Context context){
        registredEvents = new ArrayList<>();
        registredEvents.add(FABRIC);
        registredEvents.add(FIREBASE);
        registredEvents.add(FACEBOOK);
        registredEvents.add(API);


        getEventByName(FABRIC).init(context);
        getEventByName(FIREBASE).init(context);
        getEventByName(FACEBOOK).init(context);
        getEventByName(API).init(context);
    }

    public static void send(Context context, String key, String value){
        final Metadata metadata = createMetadata(context);

        // With all four registered by initAllEvents, one call reaches Fabric, Firebase, Facebook
        // and the API in that order.
        for (int i = 0; i < registredEvents.size(); i++) {
            switch (registredEvents.get(i)) {
                case FABRIC:
                    getEventByName(FABRIC).send(key, value, metadata);
                    break;
                case FIREBASE:
                    getEventByName(FIREBASE).send(key, value, metadata);
                    break;
                case FACEBOOK:
                    getEventByName(FACEBOOK).send(key, value, metadata);
                    break;
                case API:
                    getEventByName(API).send(key, value, metadata);
                    break;
            }
        }
    }

    /**
     * Skips registredEvents and always reaches ApiEvent. It needs no init call, since
     * ApiEvent.init does nothing.
     */
    public static void sendApi(String key, String value, Context context) {
        final Metadata metadata = createMetadata(context);
        getEventByName(API).send(key, value, metadata);
    }

    private static Metadata createMetadata(Context context) {
        // The timestamp is whole seconds since the epoch, as a string: 12,345 ms becomes "12". The
        // platform is fixed to ANDROID, and the other fields come from Build and the current
        // connection type.
        return new Metadata(String.valueOf(System.currentTimeMillis() / 1000L),
                ANDROID,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.VERSION.RELEASE,
                Connectivity.getInternetType(context),
                "3.2.7");
    }

    public static Event getEventByName(String eventName){
        switch (eventName) {
            case FIREBASE:
                return FirebaseEvent.getInstance();
            case FACEBOOK:
                return FacebookEvent.getInstance();
            case FABRIC:
                return FabricEvent.getInstance();
            case API:
                return ApiEvent.getInstance();
            default:
                // Unknown names give null. Every caller in this class passes one of the four
                // constants.
                return null;
        }
    }
}
