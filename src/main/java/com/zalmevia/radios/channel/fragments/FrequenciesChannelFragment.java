package com.zalmevia.radios.channel.fragments;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.radios.R;
import com.zalmevia.radios.channel.ChannelActivity;
import com.zalmevia.radios.channel.adapters.FrequencyChannelAdapter;

public class FrequenciesChannelFragment extends Fragment {

  /**
   * One shared instance. After the first call, getInstance returns the same object until that
   * one is destroyed.
   */
  private static FrequenciesChannelFragment mInstance = null;
  private View mView;
  @BindView(R.id.recycler_news)
  RecyclerView recyclerFreq;
  private FrequencyChannelAdapter freqChannelAdapter;

  public static FrequenciesChannelFragment getInstance() {
    if (mInstance == null) {
      mInstance = new FrequenciesChannelFragment();
    }
    return mInstance;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is inflated and bound only once per instance and then reused on every later
    // onCreateView.
    if (mView == null) {
      mView = inflater.inflate(R.layout.fragment_channels_news, container, false);
      ButterKnife.bind(this, mView);
    }
    return mView;
  }

  @Override
  public void onAttach(Context context) {
    if (context != null) {
      ((ChannelActivity) getActivity())
          .setOnFinishLoadFreq(
              (list, color) -> {
                freqChannelAdapter = new FrequencyChannelAdapter(list, color);
                recyclerFreq.setLayoutManager(new LinearLayoutManager(getContext()));
                DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                // The divider is drawn in a color resource's color, one pixel high: a plain color
                // drawable has no height of its own, so nothing would be drawn.
                GradientDrawable divider = new GradientDrawable();
                divider.setColor(getContext().getResources().getColor(R.color.header_dialog));
                divider.setSize(0, 1);
                dividerItemDecoration.setDrawable(divider);
                // Each time this callback runs, one more divider decoration is added to the same
                // RecyclerView.
                recyclerFreq.addItemDecoration(dividerItemDecoration);
                recyclerFreq.setHasFixedSize(true);
                recyclerFreq.setAdapter(freqChannelAdapter);
              });
    }
    super.onAttach(context);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The shared instance goes with its host, so no later host gets its views
    if (mInstance == this) mInstance = null;
  }
}
