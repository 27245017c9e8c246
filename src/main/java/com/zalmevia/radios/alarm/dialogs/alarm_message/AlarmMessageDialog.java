/*
 * Lets the user edit an alarm message. A text field is pre-filled with the previous message, and
 * the OK button passes the current text to the OnMessageTyped callback and closes the dialog.
 */
package com.zalmevia.radios.alarm.dialogs.alarm_message;

import android.content.Context;

import com.zalmevia.radios.R;
import com.zalmevia.radios.alarm.AlarmActivity;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.fonts.MonteserratBoldView;
import com.zalmevia.radios.fonts.MonteserratRegularEdit;

public class AlarmMessageDialog extends BaseDialog {
    private String mOldMessage;
    private AlarmActivity.OnMessageTyped mOnMessageTyped;

    public AlarmMessageDialog(Context context, String title, String text, DialogButtonAction dialogButtonAction, String message, AlarmActivity.OnMessageTyped onMessageTyped) {
        super(context, title, text, dialogButtonAction);
        mOldMessage = message;
        mOnMessageTyped = onMessageTyped;

        // Runs after both fields are assigned, because initialize reads mOldMessage and
        // mOnMessageTyped.
        initialize();
    }

    private void initialize() {
        MonteserratRegularEdit alarmMessage = findViewById(R.id.alarmMessage);
        MonteserratBoldView btnOk = findViewById(R.id.dialog_btn);

        if (mOldMessage != null) {
            alarmMessage.setText(mOldMessage);
            // Puts the cursor after the pre-filled text instead of at its start.
            alarmMessage.setSelection(alarmMessage.getText().length());
        }

        btnOk.setOnClickListener(view -> {
            // The text is passed on exactly as typed, so clearing the field sends an empty string
            // to the callback.
            String message = alarmMessage.getText().toString();
            mOnMessageTyped.onMessageTyped(message);

            dismiss();
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.alarm_message_dialog;
    }
}
