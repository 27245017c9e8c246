/*
 * Shows a dialog with a caller-supplied title, message and action. Each time its check box is
 * toggled, it saves the box's state to the private preferences file "ProtectedApps" under
 * "skipProtectedAppsMessage".
 */
package com.zalmevia.radios.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import com.zalmevia.radios.R;
import com.zalmevia.radios.base_activity.BaseDialog;

/**
 * Dialog for Huawei phones about protected apps.
 * The check box stores whether the message should be skipped.
 */

public class PermissionForHuawei extends BaseDialog {

    public PermissionForHuawei(Context context, String title, String message, DialogButtonAction doAction) {
        super(context, title, message, doAction);

        // One editor is created per dialog and reused by every toggle. apply writes in the
        // background, and nothing is stored until the box is first changed.
        final SharedPreferences.Editor editor = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE).edit();

        CheckBox checkBox = findViewById(R.id.check_box);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            editor.putBoolean("skipProtectedAppsMessage", isChecked);
            editor.apply();
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_huawei_permission;
    }

}
