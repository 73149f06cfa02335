// Stand-in for App Inventor's runtime: the designer's annotation, read by App Inventor's own build.
package com.google.appinventor.components.annotations;

public @interface UsesPermissions {
    String permissionNames();
}
