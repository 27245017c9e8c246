/*
 * Robolectric tests of push handling from end to end. push() broadcasts the intent FCM would
 * deliver, and the registered FirebaseInstanceIdReceiver turns it into a start of
 * AppFCMPushService. The test then builds that service, waits for it to stop itself and reads the
 * notification shown. tap() sends a notification's content intent and checks which screen opens,
 * and opensAndPlays() follows splash to home to channel and checks the player start. The item
 * texts come from the server AppHost.api() starts once per class.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Process;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.zalmevia.radios.channel.ChannelActivity;
import com.zalmevia.radios.firebase.AppFCMPushService;
import com.zalmevia.radios.firebase.RadioS_General;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.mediaplayer.MediaPlayerService;
import com.zalmevia.radios.shared_screens.awards.AwardsActivity;
import com.zalmevia.radios.shared_screens.news.NewsActivity;
import com.zalmevia.radios.splash.SplashActivity;
import com.zalmevia.radios.utils.NotificationReceiver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as FCM delivers them: its broadcast to the SDK's receiver, which starts the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Incremented before each push, so every message in a run gets a distinct google.message_id
     * (the first is 1).
     */
    private static int messageId;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.api();
    }

    @Before
    public void deviceReady() {
        // as Gradle's manifest merger declares it from firebase-iid's manifest
        Application app = RuntimeEnvironment.getApplication();
        // Registered again for every test, because each test gets a new application.
        app.registerReceiver(new FirebaseInstanceIdReceiver(), new IntentFilter("com.google.android.c2dm.intent.RECEIVE"));
        // a static of an earlier test's player, which a new process would not have
        MediaPlayerService.serviceStarted = false;
    }

    @Test
    public void newsAndAwardPushesOpenTheirItem() throws Exception {
        Notification news = push("gcm.notification.title", "Radio S", "gcm.notification.body", "Win tickets",
                "gcm.notification.click_action", "News", "id", "3");
        assertEquals("Radio S", news.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Win tickets", news.extras.getString(Notification.EXTRA_TEXT));
        // The News action with id 3 opens NewsActivity, which must show that item's text.
        shows(tap(news, NewsActivity.class), "Summer concert tickets");

        // a versioned payload: Gson decodes its id as 2.0
        Notification award = push("gcm.notification.title", "Radio S", "gcm.notification.body", "An award for the morning team",
                "gcm.notification.click_action", "Award", "[1]", "{\"id\": 2}");
        shows(tap(award, AwardsActivity.class), "Golden microphone");
    }

    @Test
    public void aPushWithoutActionOpensHome() throws Exception {
        Notification plain = push("gcm.notification.title", "Radio S", "gcm.notification.body", "Good morning");
        shows(tap(plain, HomeActivity.class), "New morning show on Radio S1");
    }

    @Test
    public void malformedPayloadsAreDropped() throws Exception {
        // An unfinished JSON payload and a non-numeric id each leave no notification. push returns
        // null when none was shown.
        assertNull(push("gcm.notification.title", "Radio S", "gcm.notification.click_action", "News", "[1]", "{\"id\": "));
        assertNull(push("gcm.notification.title", "Radio S", "gcm.notification.click_action", "News", "id", "three"));
    }

    @Test
    public void aChannelPushInTheBackgroundOpensTheChannelAndPlaysIt() throws Exception {
        // in the background FCM shows the notification itself, opening the launcher with the data
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo cached = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        cached.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // A single process entry with IMPORTANCE_CACHED for this pid marks the app as not in the
        // foreground.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(cached));
        Notification channel = push("gcm.notification.title", "Radio S3", "gcm.notification.body", "Listen live",
                "channelID", "3", "color", "#43a047", "logo", "/uploads/channels/3/logo.png");
        // The notification opens SplashActivity, which carries the channel data on to the next
        // screens.
        tap(channel, SplashActivity.class);
        opensAndPlays(3, "Radio S3");
    }

    @Test
    public void thePlayActionOpensTheChannelAndPlaysIt() throws Exception {
        // Calls the receiver directly with the play action's extras, with no notification
        // involved.
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("play")
                .putExtra("channelID", 2).putExtra("color", "#1e88e5").putExtra("logo", "/uploads/channels/2/logo.png"));
        // The first screen opened is taken without a check. opensAndPlays then expects
        // HomeActivity and ChannelActivity.
        AppHost.follow(10000);
        opensAndPlays(2, "Radio S2");
    }

    @Test
    public void theAppSubscribesTopicAllAndATopicClassOnlyItsOwnTopic() {
        // FirebaseApp is static and outlives each test's application: the app starts again as a new process
        FirebaseApp.clearInstancesForTest();
        Application app = RuntimeEnvironment.getApplication();
        // onCreate runs again on the same application so the app starts as it would in a new
        // process.
        app.onCreate();
        // FCM queues topic operations here until it has a token
        SharedPreferences fcm = app.getSharedPreferences("com.google.android.gms.appid", 0);
        // Waits for the all-topic operation first, so it is queued before the second topic.
        AppHost.idleUntil(() -> fcm.getString("topic_operation_queue", "").equals(",S!all"), 10000);
        new RadioS_General().subscribe(app);
        AppHost.idleUntil(() -> fcm.getString("topic_operation_queue", "").startsWith(",S!all,S!general"), 10000);
        // The exact queue content shows that subscribe added only its own topic after the first
        // one.
        assertEquals(",S!all,S!general", fcm.getString("topic_operation_queue", ""));
    }

    /** FCM's broadcast of a notification message with these extras; the notification then shown, or null. */
    private static Notification push(String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Clears earlier notifications so the first one listed comes from this push.
        manager.cancelAll();
        // The common extras of every push. The caller's pairs are added afterwards and can
        // override them.
        Intent fcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
                .putExtra("from", "/topics/all").putExtra("google.message_id", "0:" + ++messageId).putExtra("gcm.n.e", "1");
        // Extras come as key and value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < extras.length; i += 2) {
            fcm.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(fcm);
        // The receiver only queues a start of the service, so the test builds the service from
        // that intent.
        Intent start = started(AppFCMPushService.class);
        ServiceController<AppFCMPushService> service = Robolectric.buildService(AppFCMPushService.class, start).create().startCommand(0, 1);
        // Waits until the service stops itself with start id 1, after which any notification has
        // been posted.
        AppHost.idleUntil(() -> shadowOf(service.get()).getStopSelfResultId() == 1, 10000);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        return shown.isEmpty() ? null : shown.get(0);
    }

    private static Activity tap(Notification notification, Class<? extends Activity> screen) throws Exception {
        // Sends the content PendingIntent as a tap would, and follow returns the screen it starts.
        notification.contentIntent.send();
        Activity opened = AppHost.follow(10000);
        assertEquals(screen, opened.getClass());
        return opened;
    }

    private static void shows(Activity screen, String text) {
        // Polls because the item's text arrives from the server after the screen opens.
        AppHost.idleUntil(() -> AppHost.texts(screen.getWindow().getDecorView()).contains(text), 10000);
    }

    /** Splash has opened Home, which opens the channel, which starts the player on its stream. */
    private static void opensAndPlays(int channelId, String name) throws Exception {
        assertEquals(HomeActivity.class, AppHost.follow(10000).getClass());
        ChannelActivity channel = AppHost.follow(10000);
        shows(channel, name);
        Intent player = started(MediaPlayerService.class);
        assertEquals(channelId, player.getIntExtra("channelID", -1));
        // The stream URL is built from the channel id, so channel 2 and channel 3 each expect
        // their own stream.
        assertEquals("rtsp://stream.radios.example:1935/live/s" + channelId, player.getStringExtra("media"));
    }

    /** The next start of this service (FCM's SDK also starts Google Play services' ones). */
    private static Intent started(Class<?> service) {
        Intent[] next = new Intent[1];
        // Each getNextStartedService call removes one entry, so starts of other services are
        // skipped until the wanted one comes. The one-element array carries the last intent out of
        // the lambda.
        AppHost.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(service.getName()), 10000);
        return next[0];
    }
}
