/*
 * Shows a reminder dialog for one song. It displays the title and artist and pre-checks controls
 * from an incoming choice code. Change listeners keep a song box, an artist box and a no-reminder
 * button consistent. On the action button it turns the checked state back into a code and hands it
 * to the reminder callback before closing. The codes are 1 for song, 2 for artist, 3 for both, and
 * 4 for no reminder on confirm.
 */
package com.zalmevia.radios.channel.reminder;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.radios.R;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.channel.ChannelActivity;
import com.zalmevia.radios.fonts.MonteserratBoldView;
import com.zalmevia.radios.fonts.MonteserratLightView;

public class ReminderDialog extends BaseDialog {

    @BindView(R.id.songButton)
    CheckBox mSongButton;
    @BindView(R.id.artistButton)
    CheckBox mArtistButton;
    @BindView(R.id.noReminderButton)
    RadioButton mNoReminderButton;
    @BindView(R.id.dialog_btn)
    MonteserratBoldView mActionButton;

    @BindView(R.id.song_title)
    MonteserratBoldView mSongTitle;
    @BindView(R.id.artist)
    MonteserratLightView mArtist;

    /**
     * Choice code: 1 song, 2 artist, 3 both; init treats 0, 4 or any other value as no reminder.
     */
    private int mSelectedChoice = 0;
    private ChannelActivity.OnReminderActivate mActivateReminder;
    private String title;
    private String artist;

    public ReminderDialog(Context context, String topText, String bottomText, String title,
                          String artist, DialogButtonAction action, int choice, ChannelActivity.OnReminderActivate activateReminder) {
        super(context, topText, bottomText, action);
        this.mActivateReminder = activateReminder;
        // The fields are stored before init runs, because init reads the choice, title and artist.
        this.mSelectedChoice = choice;
        this.title = title;
        this.artist = artist;
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected int getContentView() {
        return R.layout.reminder_dialog;
    }

    private void init() {
        if (mSelectedChoice == 1) {
            mSongButton.setChecked(true);
        } else if (mSelectedChoice == 2) {
            mArtistButton.setChecked(true);
        } else if (mSelectedChoice == 3) {
            mArtistButton.setChecked(true);
            mSongButton.setChecked(true);
        } else {
            mNoReminderButton.setChecked(true);
        }

        mSongTitle.setText(title);
        mArtist.setText(artist);

        // Checking a box clears no-reminder. Unchecking it while the artist box is also clear
        // selects no-reminder again, so one of the three stays selected.
        mSongButton.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mNoReminderButton.setChecked(false);
            } else if (!mArtistButton.isChecked()) {
                mNoReminderButton.setChecked(true);
            }
        });

        mArtistButton.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mNoReminderButton.setChecked(false);
            } else if (!mSongButton.isChecked()) {
                mNoReminderButton.setChecked(true);
            }
        });
        // Selecting no-reminder clears both boxes. Their listeners then try to select no-reminder,
        // which is already on, so setChecked changes nothing and no loop occurs.
        mNoReminderButton.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                mSongButton.setChecked(false);
                mArtistButton.setChecked(false);
            } else {
                if (!mSongButton.isChecked() && !mArtistButton.isChecked()) {
                    mNoReminderButton.setChecked(true);
                }
            }
        });
        mActionButton.setOnClickListener(view -> {
            // Both boxes checked win over either one alone: song and artist checked gives 3, song
            // only gives 1.
            if (mSongButton.isChecked() && mArtistButton.isChecked()) {
                mSelectedChoice = 3;
                dismissDialog(3);
            } else if (mSongButton.isChecked()) {
                mSelectedChoice = 1;
                dismissDialog(1);
            } else if (mArtistButton.isChecked()) {
                mSelectedChoice = 2;
                dismissDialog(2);
            } else if (mNoReminderButton.isChecked()) {
                mSelectedChoice = 4;
                dismissDialog(4);
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.molimo_vas_da_izaberete_podsetnik), Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void dismissDialog(int choice) {
        // The callback runs before dismiss, so mActivateReminder must be non-null or the click
        // throws before the dialog closes.
        mActivateReminder.activateReminder(choice);
        dismiss();
    }
}
