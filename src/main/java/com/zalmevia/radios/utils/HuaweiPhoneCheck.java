/*
 * Offers a dialog for the Huawei protected-apps screen when that screen resolves on the device,
 * and opens it with a shell am start command when the user confirms. A SharedPreferences flag
 * marks devices where the screen cannot be resolved, so later calls skip the check there. The user
 * serial for the command comes from UserManager through reflection.
 */
package com.zalmevia.radios.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.zalmevia.radios.R;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.views.PermissionForHuawei;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Helper class that checks whether the Huawei protected apps screen is available, so that
 *  users can be offered to open it and set up the permissions for the application.
 */

public class HuaweiPhoneCheck {

    // If the device is Huawei and if there is no preference saved that states that user has
    // seen the dialog before:
    public static void ifHuaweiAlert(final Context context){

        SharedPreferences sharedPreferences = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE);
        boolean iHaveRunYouBefore = sharedPreferences.getBoolean("skipProtectedAppsMessage", false);
        // The flag is written only in the else branch below, so on a device where the screen
        // resolves, the dialog is offered again on each call.
        if (!iHaveRunYouBefore) {

            SharedPreferences.Editor editor = sharedPreferences.edit();

            final Intent intent = new Intent();
            // The component is explicit, so the intent resolves only if that system package
            // provides that activity.
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            if (HuaweiPhoneCheck.isCallable(intent, context)) {
                new PermissionForHuawei(context,context.getResources().getString(R.string.permisije), context.getResources().getString(R.string.podesi_permisije), new BaseDialog.DialogButtonAction() {
                    @Override
                    public void clickOnButton() {
                      HuaweiPhoneCheck.huaweiProtectedApps(context);
                    }

                    @Override
                    public void clickOnCancelBtn() {
                    }
                });
            }else{
                editor.putBoolean("skipProtectedAppsMessage", true);
                editor.apply();
            }
        }
    }

    /**
     * True when at least one activity matches; an empty list means the component is not present.
     */
    private static boolean isCallable(Intent intent, Context context) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;

    }

    private static void huaweiProtectedApps(Context context) {
        try {
            // The command starts the component in the current user's profile, identified by the
            // serial from getUserSerial.
            String cmd = "am start -n com.huawei.systemmanager/.optimize.process.ProtectActivity --user " + getUserSerial(context);
            // The process is started but neither waited for nor read, and an IOException is
            // dropped, so failures are silent.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignored) {
        }
    }
    private static String getUserSerial(Context context){
        // "user" is the value of Context.USER_SERVICE; with no such service, the serial is an
        // empty string.
        Object userManager = context.getSystemService("user");
        if (null == userManager) return "";
        String userSerial = "";
        try {
            Method myUserHandleMethod = android.os.Process.class.getMethod("myUserHandle",
                    (Class<?>[]) null);
            Object myUserHandle = myUserHandleMethod
                    .invoke(android.os.Process.class, (Object[]) null);
            Method getSerialNumberForUser = userManager.getClass().getMethod(
                    "getSerialNumberForUser", myUserHandle.getClass());
            // getSerialNumberForUser returns a long, which reflection boxes, hence the Long cast.
            // Any reflective failure leaves the result empty.
            Long userSerialLong = (Long) getSerialNumberForUser.invoke(userManager,
                    myUserHandle);
            if (userSerialLong != null) userSerial = String.valueOf(userSerialLong);
        }catch (NoSuchMethodException | IllegalArgumentException | InvocationTargetException
            | IllegalAccessException ignored){

        }
        return userSerial;
    }
}
