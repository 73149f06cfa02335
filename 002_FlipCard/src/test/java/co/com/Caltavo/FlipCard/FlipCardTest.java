package co.com.Caltavo.FlipCard;

import static co.com.Caltavo.FlipCard.FlipCardExample.card;
import static co.com.Caltavo.FlipCard.FlipCardExample.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlipCardTest {
    private static final int FRONT = 0xFF1565C0;
    private static final int BACK = 0xFFEF6C00;
    private static final File DEVICE_FRONT = new File("/mnt/sdcard/AppInventor/assets/front.png");

    @After
    public void removeDeviceFile() {
        DEVICE_FRONT.delete();
    }

    /** The colour of a face's image, 0 where it has none. */
    private static int colour(ViewGroup card, int face) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.getChildAt(face)).getDrawable()).getBitmap();
        return bitmap == null ? 0 : bitmap.getPixel(0, 0);
    }

    @Test
    public void placedComponentBuildsCardFromPackagedAssets() {
        ViewGroup card = card(open(), 0);
        assertEquals(2, card.getChildCount());
        assertEquals(FRONT, colour(card, 0));
        assertEquals(BACK, colour(card, 1));
    }

    @Test
    public void deviceFileComesBeforeAssetOfSameName() throws IOException {
        ExampleScreen screen = open();
        DEVICE_FRONT.getParentFile().mkdirs();
        try (InputStream back = screen.getAssets().open("back.png")) {
            Files.copy(back, DEVICE_FRONT.toPath());
        }
        screen.flipCard.FlipCard(screen.arrangement, "front.png", "back.png");
        assertEquals(BACK, colour(card(screen, 1), 0));
    }

    @Test
    public void eachCallAddsCardAndNameFoundNowhereLeavesFaceEmpty() {
        ExampleScreen screen = open();
        screen.flipCard.FlipCard(screen.arrangement, "missing.png", "back.png");
        assertEquals(2, ((ViewGroup) screen.arrangement.getView()).getChildCount());
        assertEquals(0, colour(card(screen, 1), 0));
        assertEquals(BACK, colour(card(screen, 1), 1));
    }

    @Test
    public void getBitmapFromAssetDecodesAssetOrGivesNull() {
        ExampleScreen screen = open();
        assertEquals(FRONT, FlipCard.getBitmapFromAsset(screen, "front.png").getPixel(0, 0));
        assertNull(FlipCard.getBitmapFromAsset(screen, "missing.png"));
    }
}
