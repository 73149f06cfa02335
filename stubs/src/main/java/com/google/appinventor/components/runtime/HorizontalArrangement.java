// Stand-in for App Inventor's runtime: a row of views on the screen.
package com.google.appinventor.components.runtime;

import android.view.View;
import android.widget.LinearLayout;

public class HorizontalArrangement {
    private final LinearLayout layout;

    public HorizontalArrangement(ComponentContainer container) {
        layout = new LinearLayout(container.$context());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        container.$form().$add(layout);
    }

    public View getView() {
        return layout;
    }
}
