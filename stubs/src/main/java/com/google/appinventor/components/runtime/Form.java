// Stand-in for App Inventor's runtime: the screen, an Activity that holds its arrangements
// in a vertical layout and has the handlers of its components' events.
package com.google.appinventor.components.runtime;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class Form extends Activity implements ComponentContainer {
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
    }

    void $add(View view) {
        layout.addView(view);
    }

    @Override
    public Form $form() {
        return this;
    }

    @Override
    public Activity $context() {
        return this;
    }

    /**
     * The screen's handler for a component's event; a screen overrides it for the events it
     * handles. Returns whether the event was handled.
     */
    public boolean dispatchEvent(Component component, String eventName, Object... args) {
        return false;
    }
}
