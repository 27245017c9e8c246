/*
 * Generated ButterKnife binder: it looks up each annotated view of a ReminderDialog by id and
 * assigns it to the matching field, and unbind clears those fields again.
 */
package com.zalmevia.radios.channel.reminder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalmevia.radios.R;
import com.zalmevia.radios.fonts.MonteserratBoldView;
import com.zalmevia.radios.fonts.MonteserratLightView;

public class ReminderDialog_ViewBinding implements Unbinder {
  private ReminderDialog target;

  public ReminderDialog_ViewBinding(ReminderDialog target) {
    // Without an explicit root, lookups run against the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ReminderDialog_ViewBinding(ReminderDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.mSongButton = Utils.findRequiredViewAsType(source, R.id.songButton, "field 'mSongButton'", CheckBox.class);
    target.mArtistButton = Utils.findRequiredViewAsType(source, R.id.artistButton, "field 'mArtistButton'", CheckBox.class);
    target.mNoReminderButton = Utils.findRequiredViewAsType(source, R.id.noReminderButton, "field 'mNoReminderButton'", RadioButton.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.dialog_btn, "field 'mActionButton'", MonteserratBoldView.class);
    target.mSongTitle = Utils.findRequiredViewAsType(source, R.id.song_title, "field 'mSongTitle'", MonteserratBoldView.class);
    target.mArtist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'mArtist'", MonteserratLightView.class);
  }

  @Override
  public void unbind() {
    ReminderDialog target = this.target;
    // A second unbind call throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binder no longer holds the
    // dialog.
    this.target = null;

    target.mSongButton = null;
    target.mArtistButton = null;
    target.mNoReminderButton = null;
    target.mActionButton = null;
    target.mSongTitle = null;
    target.mArtist = null;
  }
}
