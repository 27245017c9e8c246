/*
 * Shows an awards list in a RecyclerView once the host activity delivers the loaded data.
 * getInstance hands out one static instance, which onDestroy clears. onAttach registers a listener
 * with the host, and that listener builds the adapter and sets up recyclerAwards. The host must
 * therefore deliver the list only after onCreateView has bound the view. Tapping a row opens
 * AwardsActivity for that award's id.
 */
package com.zalmevia.radios.channel.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.Awards;
import com.zalmevia.radios.channel.ChannelActivity;
import com.zalmevia.radios.channel.adapters.AwardsChannelAdapter;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.shared_screens.awards.AwardsActivity;

import java.util.List;

public class AwardsChannelFragment extends Fragment {

  /**
   * One shared instance. After the first call, getInstance returns the same object until that
   * one is destroyed.
   */
  private static AwardsChannelFragment mInstance = null;
  /**
   * Root view, inflated and bound on the first onCreateView only. Later calls return this same
   * view, so ButterKnife binds once per instance.
   */
  private View mView;
  private List<Awards> awards;
  @BindView(R.id.recycler_news)
  RecyclerView recyclerAwards;
  private AwardsChannelAdapter awardsChannelAdapter;

  public static AwardsChannelFragment getInstance() {
    if (mInstance == null) {
      mInstance = new AwardsChannelFragment();
    }
    return mInstance;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (mView == null) {
      mView = inflater.inflate(R.layout.fragment_channels_news, container, false);
      ButterKnife.bind(this, mView);
    }
    return mView;
  }

  @Override
  public void onAttach(Context context) {
    if (context != null) {
      // ChannelActivity hosts get the ChannelActivity listener. Every other host is cast to
      // HomeActivity, which throws ClassCastException for any other host type.
      if (context instanceof ChannelActivity) {
        ((ChannelActivity) getActivity())
            .setOnFinishLoadAwards(
                list -> {
                  // Each delivery builds a new adapter from the given list, replacing the one
                  // before. Its click handler opens the award's detail screen using the context
                  // passed to onAttach.
                  awardsChannelAdapter =
                      new AwardsChannelAdapter(
                          list, awards -> AwardsActivity.start(context, awards.getId()));
                  recyclerAwards.setLayoutManager(new LinearLayoutManager(getContext()));
                  // The recycler's own size does not depend on its item count, which lets
                  // RecyclerView skip re-measuring itself when the data changes.
                  recyclerAwards.setHasFixedSize(true);
                  recyclerAwards.setAdapter(awardsChannelAdapter);
                });
      } else {
        ((HomeActivity) getActivity())
            .setOnFinishLoadAwards(
                list -> {
                  awardsChannelAdapter =
                      new AwardsChannelAdapter(
                          list, awards -> AwardsActivity.start(context, awards.getId()));
                  recyclerAwards.setLayoutManager(new LinearLayoutManager(getContext()));
                  recyclerAwards.setHasFixedSize(true);
                  recyclerAwards.setAdapter(awardsChannelAdapter);
                });
      }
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
