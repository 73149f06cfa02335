// Stand-in for App Inventor's runtime: what a component is placed in.
package com.google.appinventor.components.runtime;

import android.app.Activity;

public interface ComponentContainer {
    Form $form();

    Activity $context();
}
