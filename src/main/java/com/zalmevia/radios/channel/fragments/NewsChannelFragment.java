/*
 * Shows a news list in a RecyclerView once the host activity delivers it. getInstance hands out
 * one static instance that onDestroy clears. onAttach registers a listener with the host, either
 * ChannelActivity or otherwise HomeActivity. That listener fills recyclerNews, which onCreateView
 * binds, so the data must arrive after the view exists. Tapping an item opens NewsActivity with
 * that item's id.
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
import com.zalmevia.radios.channel.ChannelActivity;
import com.zalmevia.radios.channel.adapters.NewsChannelAdapter;
import com.zalmevia.radios.home.HomeActivity;
import com.zalmevia.radios.shared_screens.news.NewsActivity;

public class NewsChannelFragment extends Fragment {

  /**
   * One shared instance. After the first call, getInstance returns the same object until that
   * one is destroyed.
   */
  private static NewsChannelFragment mInstance = null;
  /**
   * Root view, inflated and bound on the first onCreateView only and reused afterwards, so
   * bindings happen once per instance.
   */
  private View mRoot;
  @BindView(R.id.recycler_news)
  RecyclerView recyclerNews;
  private NewsChannelAdapter newsAdapter;

  public static NewsChannelFragment getInstance() {
    if (mInstance == null) {
      mInstance = new NewsChannelFragment();
    }
    return mInstance;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (mRoot == null) {
      mRoot = inflater.inflate(R.layout.fragment_channels_news, container, false);
      ButterKnife.bind(this, mRoot);
    }
    return mRoot;
  }

  /**
   * Only delegates to the superclass, and no setup happens here.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onAttach(Context context) {
    if (context != null) {
      // A host that is not a ChannelActivity is cast to HomeActivity, so any other host type
      // throws ClassCastException.
      if (context instanceof ChannelActivity) {
        ((ChannelActivity) getActivity())
            .setOnFinishLoadNews(
                list -> {
                  // A fresh adapter replaces any earlier one on each delivery. Its clicks open the
                  // news detail screen with the context passed to onAttach.
                  newsAdapter =
                      new NewsChannelAdapter(list, news -> NewsActivity.start(context, news.getId()));
                  // The layout manager uses the attach context captured by the lambda, not
                  // getContext().
                  recyclerNews.setLayoutManager(new LinearLayoutManager(context));
                  recyclerNews.setHasFixedSize(true);
                  recyclerNews.setAdapter(newsAdapter);
                });
      } else {
        ((HomeActivity) getActivity())
            .setOnFinishLoadNews(
                list -> {
                  newsAdapter =
                      new NewsChannelAdapter(
                          list, news -> NewsActivity.start(context, news.getId()));
                  recyclerNews.setLayoutManager(new LinearLayoutManager(context));
                  recyclerNews.setHasFixedSize(true);
                  recyclerNews.setAdapter(newsAdapter);
                });
      }
      super.onAttach(context);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The shared instance goes with its host, so no later host gets its views
    if (mInstance == this) mInstance = null;
  }
}
