package co.com.Caltavo.FlipCard;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the example: opens the screen, taps the card as often as the system property taps says
 * and prints after each flip the face that shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FlipCardExample {

    @Test
    public void run() {
        ExampleScreen screen = open(ExampleScreen.class);
        ViewGroup card = card(screen, 0);
        // The default of two taps turns the card to the back and then to the front again.
        for (int i = Integer.getInteger("taps", 2); i > 0; i--) {
            tap(card);
            settle();
            System.out.println("Showing " + showing(card));
        }
    }

    static <T extends ExampleScreen> T open(Class<T> screenClass) {
        T screen = Robolectric.buildActivity(screenClass).setup().get();
        settle();
        return screen;
    }

    static ViewGroup card(ExampleScreen screen, int index) {
        // Cards sit in the order of FlipCard calls; index 0 is the one ExampleScreen makes.
        return (ViewGroup) ((ViewGroup) screen.arrangement.getView()).getChildAt(index);
    }

    /** A finger's touch down and up on the card; the click it makes waits on the main looper. */
    static void tap(View card) {
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Lets the main looper run until any flip has ended. */
    static void settle() {
        // Two seconds covers both 500 ms halves of a flip.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The upper face that isn't edge-on: the back lies over the front. */
    static String showing(ViewGroup card) {
        if (card.getChildAt(1).getRotationY() != 90f) {
            return "back";
        }
        return card.getChildAt(0).getRotationY() != 90f ? "front" : "none";
    }
}
