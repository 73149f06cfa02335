/*
 * Tests the FlipCard component on the example screen under Robolectric, covering card building,
 * where face images come from, the asset decoder, and how taps turn the card and raise GotState.
 * Each test opens a new screen whose onCreate has already placed one card, so any card added by a
 * later FlipCard call sits at index 1. Faces are told apart by the colour of their bitmap's
 * top-left pixel, and their turn by rotationY, where 90 means edge-on.
 */
package co.com.Caltavo.FlipCard;

import static android.os.Looper.getMainLooper;
import static co.com.Caltavo.FlipCard.FlipCardExample.card;
import static co.com.Caltavo.FlipCard.FlipCardExample.open;
import static co.com.Caltavo.FlipCard.FlipCardExample.settle;
import static co.com.Caltavo.FlipCard.FlipCardExample.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.appinventor.components.runtime.Component;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlipCardTest {
    /**
     * The top-left pixel colours of the packaged front.png and back.png, as the asset tests check.
     */
    private static final int FRONT = 0xFF1565C0;
    private static final int BACK = 0xFFEF6C00;
    private static final File DEVICE_FRONT = new File("/mnt/sdcard/AppInventor/assets/front.png");

    @After
    public void removeDeviceFile() {
        // Runs after every test, because Files.copy refuses to overwrite, and a leftover file
        // would change which image later cards load.
        DEVICE_FRONT.delete();
    }

    /** The colour of a face's image, 0 where it has none. */
    private static int colour(ViewGroup card, int face) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.getChildAt(face)).getDrawable()).getBitmap();
        // A face with no bitmap gives 0, which differs from both FRONT and BACK.
        return bitmap == null ? 0 : bitmap.getPixel(0, 0);
    }

    @Test
    public void placedComponentBuildsCardFromPackagedAssets() {
        ViewGroup card = card(open(ExampleScreen.class), 0);
        assertEquals(2, card.getChildCount());
        assertEquals(FRONT, colour(card, 0));
        assertEquals(BACK, colour(card, 1));
    }

    @Test
    public void deviceFileComesBeforeAssetOfSameName() throws IOException {
        ExampleScreen screen = open(ExampleScreen.class);
        // Files.copy needs the parent folder to exist.
        DEVICE_FRONT.getParentFile().mkdirs();
        try (InputStream back = screen.getAssets().open("back.png")) {
            Files.copy(back, DEVICE_FRONT.toPath());
        }
        // The card from onCreate was built before the file existed, so only this second card, at
        // index 1, can pick it up.
        screen.flipCard.FlipCard(screen.arrangement, "front.png", "back.png");
        // The front face shows BACK because the device file holds back.png's bytes.
        assertEquals(BACK, colour(card(screen, 1), 0));
    }

    @Test
    public void eachCallAddsCardAndNameFoundNowhereLeavesFaceEmpty() {
        ExampleScreen screen = open(ExampleScreen.class);
        screen.flipCard.FlipCard(screen.arrangement, "missing.png", "back.png");
        // One card comes from onCreate and one from this call.
        assertEquals(2, ((ViewGroup) screen.arrangement.getView()).getChildCount());
        assertEquals(0, colour(card(screen, 1), 0));
        assertEquals(BACK, colour(card(screen, 1), 1));
    }

    @Test
    public void getBitmapFromAssetDecodesAssetOrGivesNull() {
        ExampleScreen screen = open(ExampleScreen.class);
        assertEquals(FRONT, FlipCard.getBitmapFromAsset(screen, "front.png").getPixel(0, 0));
        assertNull(FlipCard.getBitmapFromAsset(screen, "missing.png"));
    }

    /** The example screen, keeping each event that its handler gets. */
    public static class RecordingScreen extends ExampleScreen {
        final List<String> events = new ArrayList<>();

        @Override
        public boolean dispatchEvent(Component component, String eventName, Object... args) {
            // The event is recorded before delegating, so it is kept whether or not the parent
            // screen handles it.
            events.add(eventName + " " + args[0]);
            return super.dispatchEvent(component, eventName, args);
        }
    }

    private static void assertFaces(ViewGroup card, float front, float back) {
        assertEquals(front, card.getChildAt(0).getRotationY(), 0f);
        assertEquals(back, card.getChildAt(1).getRotationY(), 0f);
    }

    @Test
    public void cardRestsOnFrontAndEachTapTurnsItRaisingGotState() {
        RecordingScreen screen = open(RecordingScreen.class);
        ViewGroup card = card(screen, 0);
        // At rest the front lies flat and the back waits edge-on.
        assertFaces(card, 0f, 90f);
        tap(card);
        settle();
        // A turn takes the front from 0 to 90 and then the back from 90 to 180. GotState names the
        // face left showing.
        assertFaces(card, 90f, 180f);
        assertEquals(List.of("GotState back"), screen.events);
        tap(card);
        settle();
        assertFaces(card, 0f, 90f);
        assertEquals(List.of("GotState back", "GotState front"), screen.events);
    }

    /** Runs the main looper a task at a time, each frame 15 ms on, while the clock moves by millis. */
    private static void runFor(long millis) {
        long until = SystemClock.uptimeMillis() + millis;
        // The loop stops once the time is up or nothing is queued, so it never blocks on an idle
        // looper.
        while (SystemClock.uptimeMillis() < until && !shadowOf(getMainLooper()).isIdle()) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    @Test
    public void tapWhileHalfTurnRunsStartsNothing() {
        RecordingScreen screen = open(RecordingScreen.class);
        ViewGroup card = card(screen, 0);
        tap(card);
        runFor(250);
        float front = card.getChildAt(0).getRotationY();
        // After 250 ms the first half-turn is still running and the back has not moved.
        assertTrue(front > 0f && front < 90f);
        assertEquals(90f, card.getChildAt(1).getRotationY(), 0f);
        tap(card);
        runFor(500);
        float back = card.getChildAt(1).getRotationY();
        assertEquals(90f, card.getChildAt(0).getRotationY(), 0f);
        // At 750 ms the front half is done and the back is mid-turn, so the second tap changed
        // nothing.
        assertTrue(back > 90f && back < 180f);
        tap(card);
        settle();
        assertFaces(card, 90f, 180f);
        // The third tap also came mid-turn, so only the first turn ran and raised one event.
        assertEquals(List.of("GotState back"), screen.events);
    }
}
