/*
 * Describes a settings screen that an app can be sent to. Each constant holds the package and
 * activity class to open, plus string resource ids for a dialog title and message. toIntent turns
 * the package and class into an explicit Intent.
 */
package com.zalmevia.radios.mediaplayer;

import android.content.ComponentName;
import android.content.Intent;

import com.zalmevia.radios.R;

public enum ProtectedApp {

    HUAWEI("com.huawei.systemmanager",
            "com.huawei.systemmanager.optimize.process.ProtectActivity",
            R.string.huawei_dialog_title,
            R.string.huawei_dialog_text
    );

    public final String process;
    public final String packageName;

    public final int deviceTitle;
    public final int deviceMessage;

    /**
     * The arguments come package first and activity class second, which is the reverse of the
     * field order above.
     */
    ProtectedApp(String packageName, String process, int deviceTitle, int deviceMessage) {
        this.packageName = packageName;
        this.process = process;
        this.deviceTitle = deviceTitle;
        this.deviceMessage = deviceMessage;
    }

    public Intent toIntent() {
        Intent intent = new Intent();
        // This is an explicit component, so starting it throws ActivityNotFoundException on a
        // device without that package.
        intent.setComponent(new ComponentName(packageName, process));
        return intent;
    }

    public int getDeviceTitle() {
        return deviceTitle;
    }

    public int getDeviceMessage() {
        return deviceMessage;
    }
}
