package co.com.Caltavo.FlipCard;

import android.os.Bundle;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;
import com.google.appinventor.components.runtime.HorizontalArrangement;

/**
 * The example screen, doing App Inventor's part: it places a FlipCard, calls its block with the
 * images named by the system properties front and back, and prints each GotState.
 */
public class ExampleScreen extends Form {
    HorizontalArrangement arrangement;
    FlipCard flipCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrangement = new HorizontalArrangement(this);
        // The screen serves as the container, so it is both the component's form and its Activity
        // context.
        flipCard = new FlipCard(this);
        flipCard.FlipCard(arrangement, System.getProperty("front", "front.png"),
                System.getProperty("back", "back.png"));
    }

    @Override
    public boolean dispatchEvent(Component component, String eventName, Object... args) {
        // Handles only this FlipCard's GotState; args[0] is the face name.
        if (component == flipCard && eventName.equals("GotState")) {
            System.out.println("GotState " + args[0]);
            return true;
        }
        return false;
    }
}
