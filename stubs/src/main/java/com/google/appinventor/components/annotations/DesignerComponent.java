// Stand-in for App Inventor's runtime: the designer's annotation, read by App Inventor's own build.
package com.google.appinventor.components.annotations;

import com.google.appinventor.components.common.ComponentCategory;

public @interface DesignerComponent {
    int version();

    String description();

    ComponentCategory category();

    boolean nonVisible();

    String iconName();
}
