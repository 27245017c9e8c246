package com.zalmevia.radios.channel.fragments;

import android.content.Context;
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
   * One shared instance. After the first call, getInstance always returns the same object.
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
              (list, info) -> {
                freqChannelAdapter = new FrequencyChannelAdapter(list, info);
                recyclerFreq.setLayoutManager(new LinearLayoutManager(getContext()));
                DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                // The divider is drawn from a color resource.
                dividerItemDecoration.setDrawable(
                    getContext().getResources().getDrawable(R.color.header_dialog));
                // Each time this callback runs, one more divider decoration is added to the same
                // RecyclerView.
                recyclerFreq.addItemDecoration(dividerItemDecoration);
                recyclerFreq.setHasFixedSize(true);
                recyclerFreq.setAdapter(freqChannelAdapter);
              });
    }
    super.onAttach(context);
  }
}
