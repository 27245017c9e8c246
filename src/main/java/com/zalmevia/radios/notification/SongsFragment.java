/*
 * Shows the songs handed over by the hosting NotificationActivity, lets the user tick rows and
 * removes the ticked ones when the remove button is pressed. onAttach registers a callback with
 * the activity that builds a fresh NotificationAdapter for each delivered list. The adapter's
 * select and unselect callbacks fill two parallel lists of songs and adapter positions, and the
 * bottom remove bar slides in on the first selection and hides when the selection empties. The
 * root view is inflated once and reused by later onCreateView calls, and getInstance shares one
 * fragment until it is destroyed.
 */
package com.zalmevia.radios.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.radios.R;
import com.zalmevia.radios.api.models.Songs;
import com.zalmevia.radios.views.custom_views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongsFragment extends Fragment {


    /**
     * Bottom bar holding the remove button; setBottomViewVisibility slides it in and out, and its
     * GONE state is what selectSong checks to detect the first selection.
     */
    @BindView(R.id.rv_show_remove_btn)
    View rvShowBtn;
    @BindView(R.id.btn_remove)
    View removeBtn;
    @BindView(R.id.empty_list)
    View rvEmptyList;
    /**
     * Loaded once together with the root view; animation is used when the bar is shown and
     * animationEnd when it is hidden.
     */
    private Animation animation;
    private Animation animationEnd;
    private NotificationAdapter adapter;
    RecyclerView recyclerView;
    /**
     * songsForRemoving and songsPositions are kept parallel: entry i of one belongs to entry i of
     * the other, and unselectSong relies on this to drop the same index from both.
     */
    List<Songs> songsForRemoving;
    List<Integer> songsPositions;

    private static SongsFragment mInstance;

    /**
     * Lazily created singleton, so the cached root view and the selection lists are shared by
     * every caller until it is destroyed; the next call then makes a new one.
     */
    public static SongsFragment getInstance() {
        if (mInstance == null) {
            mInstance = new SongsFragment();
        }
        return mInstance;
    }

    /**
     * Once set, later onCreateView calls return this view and skip inflating, binding and wiring
     * the remove button.
     */
    private View mRoot;

    public SongsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both lists are replaced on every onCreateView, also when the cached root is reused, so a
        // recreated view starts with no selection.
        songsForRemoving = new ArrayList<>();
        songsPositions = new ArrayList<>();
        if (mRoot == null) {
            mRoot = inflater.inflate(R.layout.fragment_songs, container, false);
            recyclerView = mRoot.findViewById(R.id.rv_songs);
            // Binding fills rvShowBtn, removeBtn and rvEmptyList, so it has to come before
            // removeBtn gets its listener.
            ButterKnife.bind(this, mRoot);
            songsForRemoving = new ArrayList<>();
            songsPositions = new ArrayList<>();

            animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.activity_bottom_front);
            animationEnd = AnimationUtils.loadAnimation(getContext(),
                    R.anim.activity_down_front);

            // The lambda reads the list fields when it is clicked, not when it is created, so it
            // sees the lists that onCreateView or this handler last put in place.
            removeBtn.setOnClickListener(view -> {
                setBottomViewVisibility(false);
                ((NotificationActivity) getActivity()).removeSongs(songsForRemoving, new ArrayList<>());
                // remove from the end so earlier positions stay valid
                Collections.sort(songsPositions);
                // Example: positions [5, 2, 7] sort to [2, 5, 7] and are removed as 7, 5, 2, so
                // index 2 still names the row that was selected.
                for (int i = songsPositions.size()-1; i >= 0; i--) {
                    adapter.removeFromList(songsPositions.get(i));
                }
                // Fresh lists, so the next selection round starts empty.
                songsForRemoving = new ArrayList<>();
                songsPositions = new ArrayList<>();
            });

        }
        return mRoot;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        // Each attach registers the callback again; every delivery of songs builds a new adapter
        // and replaces the old one on the RecyclerView.
        if (context != null) {
            ((NotificationActivity) getActivity()).setOnFinishLoadSongs(songs -> {
                if (songs.size() > 0) {
                    rvEmptyList.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new NotificationAdapter(songs, new NotificationAdapter.OnClickForRemove() {
                        @Override
                        public void selectSong(Songs song, int position) {
                            // Only the first selection slides the bar in; later ones just add to
                            // the lists.
                            if (rvShowBtn.getVisibility() == View.GONE) {
                                setBottomViewVisibility(true);
                            }
                            songsForRemoving.add(song);
                            songsPositions.add(position);
                        }

                        @Override
                        public void unselectSong(Songs song, int position) {
                            // The position is matched by value, then removed by its index i, since
                            // List.remove(int) takes an index; only the first matching entry
                            // leaves the two lists.
                            for (int i = 0; i < songsPositions.size() ; i++) {
                                if (position == songsPositions.get(i)){
                                    songsPositions.remove(i);
                                    songsForRemoving.remove(i);
                                    break;
                                }
                            }
                            // Deselecting the last song hides the bar again.
                            if (songsForRemoving.size()==0) {
                                setBottomViewVisibility(false);
                            }
                        }

                        @Override
                        public void showEmptyList() {
                            rvEmptyList.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            setBottomViewVisibility(false);
                        }
                    });
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider));
                    // One divider decoration, however often the songs arrive
                    if (recyclerView.getItemDecorationCount() == 0)
                        recyclerView.addItemDecoration(dividerItemDecoration);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                } else {
                    // An empty delivery shows the placeholder instead of the list and hides the
                    // bar.
                    rvEmptyList.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    setBottomViewVisibility(false);
                }
            });

            super.onAttach(context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with its host, so no later host gets its views
        if (mInstance == this) mInstance = null;
    }

    /**
     * Showing starts the bar one height below its place and transparent, moves it up while fading
     * to 0.6 over 500 ms, then sets full opacity; hiding starts animationEnd and sets the bar to
     * GONE straight away.
     */
    public void setBottomViewVisibility(boolean isShow) {
        if (isShow) {
            animation.setStartOffset(0);
            animation.setDuration(500);

            // Example: a bar 56 px high starts 56 px down, and translationY(0) below brings it
            // back to its laid-out spot.
            rvShowBtn.setTranslationY(rvShowBtn.getHeight());
            animation.setDuration(500);
            rvShowBtn.setAnimation(animation);

            rvShowBtn.setVisibility(View.VISIBLE);
            rvShowBtn.setAlpha(0);
            rvShowBtn.animate()
                    .setDuration(500)
                    .translationY(0)
                    .alpha(0.6f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // A view's animate() hands back the same animator each time and the
                            // listener stays on it, so it is cleared here to keep later animations
                            // from rerunning this handler.
                            rvShowBtn.animate().setListener(null);
                            rvShowBtn.setAlpha(1);
                        }
                    });


        } else {

            animationEnd.setStartOffset(100);
            animationEnd.setDuration(500);

            rvShowBtn.setAlpha(1f);
            rvShowBtn.animate()
                    .alpha(0.9f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            rvShowBtn.setAlpha(0.6f);
                        }
                    });

            rvShowBtn.startAnimation(animationEnd);

            // The bar becomes GONE at once, without waiting for animationEnd, and that GONE state
            // is what lets selectSong slide it in again.
            rvShowBtn.setVisibility(View.GONE);

        }
    }
}
