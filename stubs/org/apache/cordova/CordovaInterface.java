// Stand-in for Cordova (org.apache.cordova.CordovaInterface): what plugins get from their host.
package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface CordovaInterface {
    /** Starts the activity; its result goes to command.onActivityResult. */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    Activity getActivity();

    Context getContext();
}
