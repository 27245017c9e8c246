/*
 * Builds the dialog shown when the app has no internet connection. It passes BaseDialog the texts
 * R.string.greska and R.string.pokusaj_ponovo, the caller's retry action, and the
 * dialog_no_internet_connection layout.
 */
package com.zalmevia.radios.views;

import android.content.Context;

import com.zalmevia.radios.R;
import com.zalmevia.radios.base_activity.BaseDialog;

/**
 * Dialog shown when there is no internet connection.
 */

public class NoInternetConnectionDialog extends BaseDialog {

    public NoInternetConnectionDialog(Context context, DialogButtonAction doTryAgain) {
        super(context, context.getString(R.string.greska), context.getString(R.string.pokusaj_ponovo), doTryAgain);
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_no_internet_connection;
    }

}
