/*
 * Shows the channel list for the alarm and reports the user's choice through OnChannelSelected.
 * The given list and current channel go to ListOfChannelsAdapter. OK sends the tapped channel, or
 * the current one if nothing was tapped, together with true. The close button sends null with
 * false. If there is neither a tapped nor a current channel, OK shows a toast and keeps the dialog
 * open.
 */
package com.zalmevia.radios.alarm.dialogs.list_of_channels;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmevia.radios.R;
import com.zalmevia.radios.alarm.AlarmActivity;
import com.zalmevia.radios.api.models.HomePOJOModel;
import com.zalmevia.radios.base_activity.BaseDialog;
import com.zalmevia.radios.fonts.MonteserratBoldView;
import com.zalmevia.radios.views.custom_views.DividerItemDecoration;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class ListOfChannelsDialog extends BaseDialog {
    private AVLoadingIndicatorView mProgressBar;
    private AlarmActivity.OnChannelSelected mOnChannelSelected;

    private HomePOJOModel.Channels mSelectedChannel;
    private ArrayList<HomePOJOModel.Channels> mListOfChannels;


    public ListOfChannelsDialog(Context context, String title, String text, DialogButtonAction dialogButtonAction, HomePOJOModel.Channels selectedChannel, ArrayList<HomePOJOModel.Channels> listOfChannels, AlarmActivity.OnChannelSelected onChannelSelected) {
        super(context, title, text, dialogButtonAction);

        mSelectedChannel = selectedChannel;
        mListOfChannels = listOfChannels;
        mOnChannelSelected = onChannelSelected;

        initialize();
    }

    private void initialize() {
        mProgressBar = findViewById(R.id.progress);

        RecyclerView channelList = findViewById(R.id.channelListView);
        MonteserratBoldView btnOk = findViewById(R.id.dialog_btn);

        ImageView closeButton = findViewById(R.id.btnCloseDialog);

        channelList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells RecyclerView that adapter changes don't alter the list view's own size, so item
        // updates skip re-measuring the list.
        channelList.setHasFixedSize(true);
        channelList.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider)));

        ListOfChannelsAdapter channelsAdapter = new ListOfChannelsAdapter(mListOfChannels, mSelectedChannel);
        channelList.setAdapter(channelsAdapter);

        // The list is already in memory, so the progress indicator is hidden and the list shown
        // straight away.
        mProgressBar.setVisibility(View.GONE);
        channelList.setVisibility(View.VISIBLE);

        btnOk.setOnClickListener(v -> {
            // A tapped row takes priority over the channel passed in. getSelectedChannel stays
            // null until a row is tapped.
            if (channelsAdapter.getSelectedChannel() != null) {
                mOnChannelSelected.onChannelSelected(channelsAdapter.getSelectedChannel(), true);
                dismiss();
            } else {
                if (mSelectedChannel != null) {
                    mOnChannelSelected.onChannelSelected(mSelectedChannel, true);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.molimo_vas_odaberite_stanicu), Toast.LENGTH_SHORT).show();
                }
            }

        });

        closeButton.setOnClickListener(v -> {
            // Closing reports null with false, so the caller can tell a dismissal apart from a
            // choice.
            mOnChannelSelected.onChannelSelected(null, false);
            dismiss();
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.channel_list_view;
    }
}
