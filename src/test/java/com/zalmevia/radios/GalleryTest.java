/*
 * Builds gallery blocks through BlockRegister from a Gson-style payload of three image URLs served
 * by AppHost, then checks three things: the format picks a plain grid or a RecyclerView carousel;
 * tapping an image opens GalleryDetails at that image's page; and touches act on the pager's
 * pages. Every test goes through block(). The helpers swipeLeft and fingers build the touch
 * streams, and counter reads the page label, which is 1-based while the pager index is 0-based.
 */
package com.zalmevia.radios;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.internal.LinkedTreeMap;
import com.zalmevia.radios.content.blocks.BlockRegister;
import com.zalmevia.radios.content.blocks.gallery.ExtendedViewPager;
import com.zalmevia.radios.content.blocks.gallery.GalleryDetails;
import com.zalmevia.radios.content.blocks.gallery.GalleryDetailsAdapter;
import com.zalmevia.radios.content.blocks.gallery.TouchImageView;
import com.zalmevia.radios.content.style.Style;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class, so baseUrl() is valid before any block is built.
        AppHost.api();
    }

    /** A gallery block as BlockRegister builds it from its type, payload and color. */
    private static View block(String format) throws Exception {
        String base = AppHost.api().baseUrl();
        // LinkedTreeMap is the map type Gson produces for JSON objects, so the block sees the
        // payload as parsed data would look.
        LinkedTreeMap<String, Object> payload = new LinkedTreeMap<>();
        // Copied into an ArrayList so the list is a resizable one, not the fixed-size view from
        // Arrays.asList.
        payload.put("images", new ArrayList<>(Arrays.asList(base + "g1.jpg", base + "g2.jpg", base + "g3.jpg")));
        payload.put("format", format);
        // The "gallery" style is registered before the lookup, so a style exists when the block is
        // built.
        BlockRegister.registerStyle("gallery", new Style());
        return BlockRegister.getBlockFromId("Gallery", payload, "#FF0000").build(RuntimeEnvironment.getApplication());
    }

    private static String counter(GalleryDetails details) {
        return ((TextView) details.findViewById(R.id.pageCounter)).getText().toString();
    }

    /** Drags a finger from the right to the left of the view. */
    private static void swipeLeft(View view) {
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The finger goes down at 80% of the width.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * 0.8f, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each 7% further left. The tenth lands at 0.8 - 0.7 = 0.1 of
            // the width, a 70% drag in 100 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, view.getWidth() * (0.8f - 0.07f * i), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
        // Lets the pager finish its settle animation so getCurrentItem reflects the new page.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aGridThumbnailOpensTheFullScreenGalleryAtItsImageAndASwipeTurnsThePage() throws Exception {
        ViewGroup grid = (ViewGroup) block("grid");
        assertFalse(grid instanceof RecyclerView);
        assertEquals(3, grid.getChildCount());
        // The second thumbnail (index 1) must open the pager at page 1, shown as "2/3".
        grid.getChildAt(1).performClick();
        GalleryDetails details = AppHost.follow(5000);
        ShadowLooper.idleMainLooper();
        ViewPager pager = details.findViewById(R.id.galleryPager);
        assertTrue(pager instanceof ExtendedViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildAt(0) instanceof TouchImageView);
        assertEquals("2/3", counter(details));

        swipeLeft(pager);
        // One left swipe moves forward exactly one page: from 1 to 2, label "3/3".
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", counter(details));

        details.findViewById(R.id.exitButton).performClick();
        // The exit button finishes the activity rather than just hiding the pager.
        assertTrue(details.isFinishing());
    }

    @Test
    public void theCarouselFormatGivesTheCarouselWhoseImagesOpenTheGallery() throws Exception {
        RecyclerView carousel = (RecyclerView) block("carousel");
        assertEquals(3, carousel.getAdapter().getItemCount());
        // The RecyclerView only creates item views during layout, so without measure and layout
        // getChildAt would return nothing.
        carousel.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        carousel.layout(0, 0, 2000, 400);
        // The third carousel item (index 2) must open page 2.
        carousel.getChildAt(2).findViewById(R.id.gallery_img).performClick();
        GalleryDetails details = AppHost.follow(5000);
        assertEquals(2, ((ViewPager) details.findViewById(R.id.galleryPager)).getCurrentItem());
        assertEquals("3/3", counter(details));
    }

    @Test
    public void aGalleryWithoutAFormatGivesTheGrid() throws Exception {
        // A null format must fall back to the grid.
        View grid = block(null);
        assertFalse(grid instanceof RecyclerView);
        assertEquals(3, ((ViewGroup) grid).getChildCount());
    }

    @Test
    public void aPinchScalesTheTouchedPageNotTheOneBuiltAfterIt() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryDetailsAdapter adapter = new GalleryDetailsAdapter(screen, new ArrayList<>(Arrays.asList("a.jpg", "b.jpg")));
        FrameLayout pages = new FrameLayout(screen);
        // Both pages come from one adapter, and only page 0 receives touches.
        View shown = (View) adapter.instantiateItem(pages, 0);
        View next = (View) adapter.instantiateItem(pages, 1);
        long t = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 500, 0));
        // POINTER_DOWN with pointer index 1 in the index bits marks the second finger landing.
        shown.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // The spread grows 140, 180, … 300 px, so the fingers move apart and the pinch zooms in.
        for (int i = 1; i <= 5; i++) shown.dispatchTouchEvent(fingers(t + i * 10, MotionEvent.ACTION_MOVE, 100 + 40 * i));
        assertTrue(shown.getScaleX() > 1);
        // The delta 0 demands exactly 1, so page 1 must be untouched.
        assertEquals(1f, next.getScaleX(), 0f);
    }

    /** Two fingers on a row, {@code spread} pixels each side of x 500. */
    private static MotionEvent fingers(long t, int action, float spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer 0 keeps the default id 0, and the second finger gets id 1.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 500 - spread;
        at[1].x = 500 + spread;
        at[0].y = at[1].y = 500;
        // Two pointers with metaState, buttonState, deviceId, edgeFlags, source and flags all 0,
        // and x and y precision 1.
        return MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
