/*
 * Drives the older app's bottom-bar contact screens under Robolectric and checks what each one
 * sends or shows. Each test pins a station and the feed's clock through start, clicks a bar item,
 * and takes the activity that click started through open or photoScreen. Forms are filled with
 * type and submitted with press, which idles the main looper past the button's delayed action.
 * Outgoing SMS, calls and pickers are read back from the shadows, and mail and photo uploads from
 * the lists OlderHost.feed() keeps. Those lists grow across tests, so the tests compare sizes
 * taken before a send rather than absolute counts.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.FeedStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacting the station from the older start's bottom bar: SMS, call, message, photo, community, coverage, about, help. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OlderHost.PlatformViewAnimator.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the tests, and again from the finally block of the failed-send test to
        // bring the feed back after stopFeed; the returned value is dropped, so only the call's
        // effect matters.
        OlderHost.feed();
    }

    @Test
    public void smsGoesToTheOperatorsNumberWithTheFeedsPrefix() throws Exception {
        // Station 0 at 01:00.
        radioAct radio = start(0, 1, 0);
        // Set before the screen is opened, so the screen it starts sees this operator name.
        operator("Telenor");
        sendSmsAct sms = open(radio, R.id.imgSendSms);
        // Only the end of the label is pinned: the number, then the price note.
        assertTrue(text(sms, R.id.txtBrojEmisije).endsWith(" +381634626002 (cena poruke 30 din + PDV)"));
        type(sms, R.id.textPoruke, "Pozdrav za sve");
        press(sms, R.id.send);
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+381634626002", sent.getDestinationAddress());
        // The body is the typed text after a prefix and one space, so the test's own text must
        // reach the message unchanged.
        assertEquals("RS Pozdrav za sve", sent.getText());
        // A successful send closes the screen.
        assertTrue(sms.isFinishing());
    }

    @Test
    public void smsNumberFollowsTheOperatorAndAnEmptyTextIsNotSent() throws Exception {
        radioAct radio = start(0, 1, 0);
        // Each row pairs an operator name with the number its label must show. The spaces around
        // the number in the check keep a short number from matching inside a longer one.
        String[][] cases = {{"Vip mobile", "+381604626001"}, {"mts", "+381644626003"}, {"Orange", "4626"}};
        for (String[] c : cases) {
            operator(c[0]);
            assertTrue(c[0], text(open(radio, R.id.imgSendSms), R.id.txtBrojEmisije).contains(" " + c[1] + " "));
        }
        sendSmsAct sms = open(radio, R.id.imgSendSms);
        // Cleared so that the null check below proves this press sent nothing, whatever earlier
        // sends left behind.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // The message field is left empty here.
        press(sms, R.id.send);
        assertEquals("Unesite tekst poruke", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        // A refused send keeps the form open.
        assertFalse(sms.isFinishing());
    }

    @Test
    public void callCarriesTheShowsNumberOrSaysTheShowTakesNoCalls() throws Exception {
        radioAct radio = start(0, 7, 0); // the morning show takes calls
        radio.findViewById(R.id.imgCall).performClick();
        // getNextStartedActivity removes the intent from the list, so the null further down shows
        // that the second click started nothing new.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:0113344555"), call.getData());

        // A fresh start at 00:01.
        radio = start(0, 0, 1); // the night show does not
        radio.findViewById(R.id.imgCall).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Ova emisija ne prima pozive", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageFormSendsTheSenderAndTextToTheMailEndpoint() throws Exception {
        radioAct radio = start(0, 1, 0);
        PosaljiMail mail = open(radio, R.id.mcontact);
        assertEquals("Radio S", text(mail, R.id.textTo));
        // The To field was filled from the station; only the sender and the text are typed.
        type(mail, R.id.textFrom, "slusalac@example.com");
        type(mail, R.id.textPoruke, "Da li me čujete?");
        press(mail, R.id.send);
        FeedStandIn.Sent sent = last(OlderHost.feed().mails());
        assertEquals("slusalac@example.com", sent.fields.get("email"));
        assertEquals("Da li me čujete|", sent.fields.get("sadrzaj")); // the code sends ? as |
        assertEquals("Radio S", sent.fields.get("radio"));
        assertTrue(mail.isFinishing());
        assertEquals("Vaša poruka je uspešno poslata.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMessageThatCannotBeSentSaysSo() throws Exception {
        // Station 0 at 01:00, opened straight on the message form.
        PosaljiMail mail = open(start(0, 1, 0), R.id.mcontact);
        type(mail, R.id.textFrom, "slusalac@example.com");
        type(mail, R.id.textPoruke, "Pozdrav");
        // The feed is stopped after the form is filled, so only the upload itself can fail.
        OlderHost.stopFeed();
        try {
            press(mail, R.id.send);
            assertEquals(mail.getString(R.string.do_lo_je_do_gre_ke_poku_ajte_ponovo_), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restarts the feed even when an assertion above fails, so later tests still have it.
            server();
        }
    }

    @Test
    public void messageFormRefusesAnEmptyTextAndABadAddress() throws Exception {
        radioAct radio = start(0, 1, 0);
        // The mail count before both refused attempts; the check at the end shows that neither of
        // them posted.
        int kept = OlderHost.feed().mails().size();
        PosaljiMail mail = open(radio, R.id.mcontact);
        type(mail, R.id.textFrom, "slusalac@example.com");
        // Only the address is filled, so the text check fails first and shows a toast.
        press(mail, R.id.send);
        assertEquals("Unesite tekst i mail", ShadowToast.getTextOfLatestToast());
        // An address with no dot after the @ passes the empty check but gets a dialog instead of a
        // toast.
        type(mail, R.id.textFrom, "slusalac@example");
        type(mail, R.id.textPoruke, "Pozdrav");
        press(mail, R.id.send);
        assertEquals("Molimo Vas unesite validnu mail adresu.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(kept, OlderHost.feed().mails().size());
        assertFalse(mail.isFinishing());
    }

    @Test
    public void aPickedPhotoIsShownAndSentAsChosen() throws Exception {
        radioAct radio = start(0, 1, 0);
        // Item 1 of the photo dialog is the gallery.
        PosaljiSliku screen = photoScreen(radio, 1);
        // The same intent object must be handed to receiveResult so the result reaches this
        // request.
        Intent picker = next();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Bitmap chosen = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        chosen.eraseColor(Color.rgb(200, 30, 40));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the image decoded on screen can match the original pixel for pixel
        // in sameAs.
        chosen.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // A supplier returns a new stream on every open, because the screen may read the content
        // more than once and a stream can be read only once.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));

        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.galleryImageView)).getDrawable()).getBitmap();
        assertTrue(shown.sameAs(chosen));
        // Upload is checked with assertNear, since the bytes sent need not keep the exact colours;
        // (60, 40) is the centre of the 120×80 image.
        Bitmap sent = sendPhoto(screen, R.id.sendImgFromGall);
        assertEquals(120, sent.getWidth());
        assertEquals(80, sent.getHeight());
        assertNear(Color.rgb(200, 30, 40), sent.getPixel(60, 40));
    }

    @Test
    public void aTakenPhotoIsShownAndSentAndSendingNeedsOne() throws Exception {
        radioAct radio = start(0, 1, 0);
        // Item 0 of the photo dialog is the camera.
        cameraAct screen = photoScreen(radio, 0);
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        int kept = OlderHost.feed().photos().size();
        // Pressing upload before any photo arrives gives a toast and posts nothing.
        press(screen, R.id.uploadImg);
        assertEquals(screen.getString(R.string.po_aljite_sliku), ShadowToast.getTextOfLatestToast());

        Bitmap taken = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.rgb(20, 60, 210));
        // The camera result carries the picture as a Bitmap in the "data" extra.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertTrue(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imageFromCamera)).getDrawable()).getBitmap().sameAs(taken));
        // A bad address: the dialog appears, and the count check shows that nothing was uploaded.
        type(screen, R.id.slanjeSlikeMail, "slusalac@example");
        press(screen, R.id.uploadImg);
        assertEquals("Molimo Vas unesite validnu mail adresu.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(kept, OlderHost.feed().photos().size());
        // sendPhoto types a valid address over the bad one, so the same screen can now upload;
        // (32, 24) is the centre of 64×48.
        assertNear(Color.rgb(20, 60, 210), sendPhoto(screen, R.id.uploadImg).getPixel(32, 24));
    }

    @Test
    public void communityStaysOpenWhenSignedInAndItsMenuSignsOut() throws Exception {
        // Station 1 at 01:00; no access token has been received yet in this test.
        radioAct radio = start(1, 1, 0); // Pingvin
        ProkaziComm comm = open(radio, R.id.imgCommumity);
        // next() takes the login intent off the list, so the peek after the second open sees only
        // what that open started.
        Intent login = next(); // not signed in: the Facebook login screen opens
        assertEquals("com.facebook.katana.ProxyAuth", login.getComponent().getClassName());
        assertTrue(((WebView) comm.findViewById(R.id.wwwtw)).getSettings().getDomStorageEnabled());
        // Sending back a token as if login had succeeded makes the screen load the station's page.
        shadowOf(comm).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "token"));
        assertEquals(PINGVIN_FACEBOOK, shadowOf((WebView) comm.findViewById(R.id.www)).getLastLoadedUrl());

        comm = open(radio, R.id.imgCommumity); // signed in: no login, and the screen stays
        // peek leaves the list as it is; null means the second open started no login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertFalse(comm.isFinishing());
        assertEquals("Logout", menuTitle(comm));
        // The LOGIN item signs out when signed in, and the screen closes.
        shadowOf(comm).clickMenuItem(ProkaziComm.LOGIN);
        assertTrue(comm.isFinishing());
        assertEquals("Login", menuTitle(open(radio, R.id.imgCommumity)));
        // Opening again after the sign-out starts login once more; this takes that intent off the
        // list.
        next();
    }

    @Test
    public void communityCoverageAndAboutShowEachStationsContent() throws Exception {
        radioAct radio = start(0, 1, 0);
        // Indexed by station number, like tagline below.
        String[] facebook = {"http://m.facebook.com/pages/Example-Station/100000000001?view=feed&filter=13&refid=17", PINGVIN_FACEBOOK,
                "http://www.facebook.com/SampleCityStation"};
        String[] tagline = {"Najslušaniji radio u Srbiji!", "Popularna beogradska radio stanica!", "Popularan beogradski radio!"};
        for (int station = 0; station < 3; station++) {
            // Reset so getLatestAlertDialog returns the station chooser opened in this pass and
            // not an earlier one.
            ShadowAlertDialog.reset();
            radio.findViewById(R.id.imgStanice).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(station);

            ProkaziComm comm = open(radio, R.id.imgCommumity);
            // Discards the login intent each open starts; the page URL is checked without signing
            // in.
            next();
            assertEquals(facebook[station], shadowOf((WebView) comm.findViewById(R.id.www)).getLastLoadedUrl());
            // Only station 0 shows the second feed's row.
            assertEquals(station == 0, comm.findViewById(R.id.linTwitter).getVisibility() == View.VISIBLE);
            if (station == 0) {
                comm.findViewById(R.id.linTwitter).performClick();
                WebView twitter = comm.findViewById(R.id.wwwtw);
                assertEquals(View.VISIBLE, twitter.getVisibility());
                assertEquals("https://mobile.twitter.com/search?q=examplefeed&x=0&y=0", shadowOf(twitter).getLastLoadedUrl());
            }

            Pokrivenost2 coverage = open(radio, R.id.mpokrivenost);
            ListView places = coverage.findViewById(R.id.listpo);
            // The list is counted only when it is visible: station 0 expects 8 places, while for 1
            // and 2 a hidden list counts as 0.
            assertEquals(station == 0 ? 8 : 0, places.getVisibility() == View.VISIBLE ? places.getCount() : 0);
            assertEquals(station == 1, coverage.findViewById(R.id.pokrivenostp).getVisibility() == View.VISIBLE);
            assertEquals(station == 2, coverage.findViewById(R.id.pokrivenostmfm).getVisibility() == View.VISIBLE);
            assertEquals(station == 0, coverage.findViewById(R.id.listCont).getVisibility() == View.VISIBLE);

            PrikaziInfo about = open(radio, R.id.minfo);
            assertEquals(tagline[station], text(about, R.id.textView0));
            assertEquals("Example Software", text(about, R.id.tehnicom_solutions_full));
        }
    }

    @Test
    public void coveragePictureTabLoadsTheCoverageImage() throws Exception {
        radioAct radio = start(0, 1, 0);
        Pokrivenost2 coverage = open(radio, R.id.mpokrivenost);
        // The list opens first, with its first place on top.
        assertEquals("Beograd", ((ListView) coverage.findViewById(R.id.listpo)).getItemAtPosition(0));
        coverage.findViewById(R.id.slikPok).performClick();
        // Idles 600 ms of looper time so that delayed work posted by the tab click runs before the
        // checks.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        WebView picture = coverage.findViewById(R.id.www);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, coverage.findViewById(R.id.listpo).getVisibility());
        assertEquals("http://www.radio-coverage.example/pokrivenost.png", shadowOf(picture).getLastLoadedUrl());
        // The list tab swaps the two views back.
        coverage.findViewById(R.id.listPok).performClick();
        assertEquals(View.VISIBLE, coverage.findViewById(R.id.listpo).getVisibility());
        assertEquals(View.GONE, picture.getVisibility());
    }

    @Test
    public void helpShowsItsPlaceholderAndBackCloses() {
        // Built directly, not reached from the bar.
        PrikaziPomoc help = Robolectric.buildActivity(PrikaziPomoc.class).setup().get();
        assertEquals(help.getString(R.string.pomo_), text(help, R.id.textViewDan));
        assertEquals("U fazi pisanja", text(help, R.id.textView1));
        press(help, R.id.imgNazad);
        assertTrue(help.isFinishing());
    }

    /**
     * Shared by the sign-in test and the per-station test.
     */
    private static final String PINGVIN_FACEBOOK = "http://www.facebook.com/pages/Sample-Station/100000000002";

    /** Starts the older app on a station (0 Radio S, 1 Pingvin, 2 Gradski) with the feed's clock at Tuesday 2 January 2024 hh:mm. */
    private static radioAct start(int station, int hour, int minute) throws Exception {
        // The fixed instant is built in the system zone and read back in it, so the app's local
        // time is hour:minute on any machine.
        ZoneId zone = ZoneId.systemDefault();
        OlderHost.feed().clock = Clock.fixed(LocalDateTime.of(2024, 1, 2, hour, minute).atZone(zone).toInstant(), zone);
        // Both the clock and the station are set before the app starts.
        radioAct.izabranaStanica = station;
        return OlderHost.start();
    }

    private static void operator(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // The operator name lives on the shadow of the app's TelephonyManager.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName(name);
    }

    /** Clicks a bar item and starts the screen it opened. */
    private static <T extends Activity> T open(Activity from, int item) {
        from.findViewById(item).performClick();
        // The 5000 is how long follow may wait for the started screen.
        return AppHost.follow(5000);
    }

    /** The photo item's dialog: 0 takes one with the camera, 1 picks one from the gallery. */
    private static <T extends Activity> T photoScreen(radioAct radio, int which) {
        radio.findViewById(R.id.mslika).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks that the latest dialog is the photo chooser before an item is clicked.
        assertEquals("Kamera", shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(which);
        return AppHost.follow(5000);
    }

    /** The next activity the app started (taken off the list). */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Fills the form, sends, waits for the stand-in and the closed screen; the picture the stand-in holds. */
    private static Bitmap sendPhoto(Activity screen, int send) throws Exception {
        // Photo count before this send; the size check below expects exactly one more.
        int kept = OlderHost.feed().photos().size();
        type(screen, R.id.slanjeSlikeIme, "Marko");
        type(screen, R.id.slanjeSlikeMail, "marko@example.com");
        type(screen, R.id.slanjeSlikeKomentar, "Sa koncerta");
        screen.findViewById(send).performClick();
        // The screen closing marks a finished upload; this waits up to 10000 ms for it.
        AppHost.idleUntil(screen::isFinishing, 10000);
        List<FeedStandIn.Sent> photos = OlderHost.feed().photos();
        assertEquals(kept + 1, photos.size());
        FeedStandIn.Sent sent = last(photos);
        assertEquals("Marko", sent.fields.get("ime"));
        assertEquals("marko@example.com", sent.fields.get("email"));
        assertEquals("Sa koncerta", sent.fields.get("komentar"));
        assertEquals("Radio S", sent.fields.get("radio"));
        // The upload body holds encoded image bytes, decoded here for the callers' pixel checks.
        return BitmapFactory.decodeByteArray(sent.body, 0, sent.body.length);
    }

    private static String menuTitle(ProkaziComm comm) {
        Menu menu = shadowOf(comm).getOptionsMenu();
        // Called directly so the title reflects the current sign-in state before it is read.
        comm.onPrepareOptionsMenu(menu);
        return menu.findItem(ProkaziComm.LOGIN).getTitle().toString();
    }

    /** Clicks a button whose action runs after its 200 ms pressed look. */
    private static void press(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // 300 ms covers the 200 ms delay with room to spare.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static <T> T last(List<T> list) {
        // Throws on an empty list, so callers must have checked that something was sent.
        return list.get(list.size() - 1);
    }

    /** JPEG keeps a solid colour within a few steps per channel. */
    private static void assertNear(int expected, int actual) {
        // Each channel may differ by at most 7: an expected red of 200 passes with 207 and fails
        // with 208; the hex of the actual colour is the failure message.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }
}
