// Stand-in for App Inventor's runtime: a block that sits on a screen.
package com.google.appinventor.components.runtime;

public interface Component {
    /** The screen that holds this component and handles its events. */
    Form $form();
}
