// Stand-in for kevin crop's UCrop: reads the cropped image's Uri from a crop screen's result Intent.
package com.kevin.crop;

import android.content.Intent;
import android.net.Uri;

public final class UCrop {
    private UCrop() {
    }

    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra("com.kevin.crop.OutputUri");
    }
}
