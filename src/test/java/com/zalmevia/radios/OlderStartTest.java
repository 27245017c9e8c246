/*
 * Robolectric tests of the older start path against FeedStandIn. Each test fixes the server's
 * clock to a chosen time, starts SplashActivity through OlderHost and checks radioAct's show and
 * song lines. The feed is started once per class and restarted after the test that stops it.
 * PlatformViewAnimator replaces the shadow so the flipper's timer can run.
 */
package com.zalmevia.radios;

import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

import static org.junit.Assert.assertEquals;

/** The older start against the feed stand-in (port 80: run Maven as root under flock /tmp/port80.lock). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OlderHost.PlatformViewAnimator.class)
public class OlderStartTest {

    /**
     * Starts the server before any activity is built. Later feed() calls return the same instance
     * unless another sandbox has taken the port.
     */
    @BeforeClass
    public static void server() throws Exception {
        OlderHost.feed();
    }

    @Test
    public void olderStartReachesRadioActWithTheFeedsCurrentShowAndSong() throws Exception {
        at(0, 1); // Tuesday 00:01: the night show, the rotation's first song (its & comes as &amp;)
        radioAct radio = OlderHost.start();
        assertEquals("Radio S", SplashActivity.radioStanica);
        assertEquals("NOĆNI PROGRAM", text(radio, R.id.radioActEmisija));
        assertEquals("Simon & Garfunkel - The Boxer", text(radio, R.id.radioActPesma));
        // the show the device clock makes current (XmlReader): its image, then the station's ad
        ViewFlipper flipper = radio.findViewById(R.id.slikaEmisijeFlipper);
        // Two children: the show image followed by the ad, whose tag holds its link.
        assertEquals(2, flipper.getChildCount());
        assertEquals("http://www.radio-app.example/reklama/1", flipper.getChildAt(1).getTag());
    }

    @Test
    public void aTalkShowHasNoSongAndAnUnreachableFeedIsReported() throws Exception {
        at(8, 2); // Tuesday 08:02: the news bulletin inside the morning show, no music
        radioAct radio = OlderHost.start();
        assertEquals("S PRESS", text(radio, R.id.radioActEmisija));
        assertEquals("Razgovor u toku", text(radio, R.id.radioActPesma));

        // Stops the server mid-test so the next timed refresh fails.
        OlderHost.stopFeed();
        try {
            // the 8-second refresh (AddSchedule) finds no feed: the show line says so, the song line stays
            AppHost.idleUntil(() -> text(radio, R.id.radioActEmisija).startsWith("PROBLEM"), 20000);
            assertEquals("PROBLEM SA PRENOSOM PODATAKA", text(radio, R.id.radioActEmisija));
            assertEquals("Razgovor u toku", text(radio, R.id.radioActPesma));
        } finally {
            // Restarts the server even when an assertion failed, so later tests in this sandbox
            // find it. feed() also registers the new stopper.
            OlderHost.feed();
        }
    }

    /** Sets the stand-in's clock to Tuesday 2 January 2024, hh:mm, in the device's zone. */
    private static void at(int hour, int minute) throws Exception {
        ZoneId zone = ZoneId.systemDefault();
        // The clock is set on the running server, so the app's next request sees the new time. The
        // local time is resolved in the system default zone, so the server's hh:mm matches what
        // the device clock shows. feed() here also starts the server if none is running.
        OlderHost.feed().clock = Clock.fixed(LocalDateTime.of(2024, 1, 2, hour, minute).atZone(zone).toInstant(), zone);
    }

    private static String text(radioAct radio, int id) {
        // The cast assumes the id names a TextView. An id missing from the layout makes
        // findViewById return null and the call throw.
        return ((TextView) radio.findViewById(id)).getText().toString();
    }
}
