/*
 * Lists vendor system screens that can be opened by explicit component name, each paired with
 * string resource IDs for a dialog title and message; HUAWEI is the only entry.
 */
package com.zalmevia.radios.firebase.push.protected_apps;

import android.content.ComponentName;
import android.content.Intent;

import com.zalmevia.radios.R;

public enum ProtectedApp {
    HUAWEI(
            "com.huawei.systemmanager",
            "com.huawei.systemmanager.optimize.process.ProtectActivity",
            R.string.huawei_dialog_title,
            R.string.huawei_dialog_text
    );

    public final String packageName;
    public final String process;
    public final int    deviceTitle;
    public final int    deviceMessage;

    ProtectedApp(String packageName, String process, int deviceTitle, int deviceMessage) {
        this.packageName = packageName;
        this.process = process;
        this.deviceTitle = deviceTitle;
        this.deviceMessage = deviceMessage;
    }

    /**
     * The intent names only a component and no action, so starting it throws
     * ActivityNotFoundException on a device without that package and activity.
     */
    public Intent toIntent() {
        Intent intent = new Intent();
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
