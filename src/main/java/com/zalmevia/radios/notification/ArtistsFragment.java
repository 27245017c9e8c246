/*
 * Shows the subscribed artists as a selectable list and lets the user remove the chosen ones in
 * one request. The host NotificationActivity hands the artists to the callback registered in
 * onAttach, and that callback builds a NotificationAdapter. The adapter's select and unselect
 * callbacks keep two parallel lists, songsForRemoving and songsPositions, and show or hide the
 * bottom remove bar. Pressing remove sends the chosen items to the activity, deletes their rows
 * from the adapter and starts both lists afresh. The root view is inflated once and reused each
 * time the view is recreated.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class ArtistsFragment extends Fragment {

    private View mRoot;
    private NotificationAdapter adapter;
    private static ArtistsFragment mInstance;
    /**
     * animation slides the remove bar in, and animationEnd plays while it hides. Both are loaded
     * once, together with the root view.
     */
    private Animation animation,animationEnd;

    @BindView(R.id.btn_remove) View btnRemove;
    @BindView(R.id.empty_list) View rvEmptyList;

    /**
     * This list runs parallel with songsPositions: index i in both refers to the same selected
     * row, so the two lists must always be added to and removed from together.
     */
    List<Songs> songsForRemoving;
    List<Integer> songsPositions;

    RecyclerView recyclerView;

    @BindView(R.id.rv_show_remove_btn) View rvShowBtn;

    /**
     * Lazily creates one shared instance on first call, and a new one after it is destroyed.
     */
    public static ArtistsFragment getInstance(){
        if (mInstance == null) mInstance = new ArtistsFragment();
        return mInstance;
    }

    public ArtistsFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The selection starts fresh on every view creation, even when the cached root is returned
        // below.
        songsForRemoving = new ArrayList<>();
        songsPositions = new ArrayList<>();

        // The root and its bindings are kept across view recreations, so later calls return the
        // same view without inflating or binding again.
        if (mRoot == null){
            mRoot = inflater.inflate(R.layout.fragment_songs, container,false);
            recyclerView = mRoot.findViewById(R.id.rv_songs);
            ButterKnife.bind(this,mRoot);
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.activity_bottom_front);
            animationEnd = AnimationUtils.loadAnimation(getContext(), R.anim.activity_down_front);
            btnRemove.setOnClickListener(view -> {

                setBottomViewVisibility(false);

                // Ascending order lets the loop below remove from the highest position down. For
                // selected positions 3 and 1, removing 3 first leaves 1 where it was, while
                // removing 1 first would shift the item at 3 down to 2.
                Collections.sort(songsPositions);

                ((NotificationActivity)getActivity()).removeSongs(new ArrayList<>(),songsForRemoving);


                for (int i = songsPositions.size()-1; i >= 0; i--) {
                    adapter.removeFromList(songsPositions.get(i));
                }

                songsForRemoving = new ArrayList<>();
                songsPositions = new ArrayList<>();

            });
        }

        return mRoot;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(@NonNull Context context) {

        // Each time the host delivers artists, the callback builds a new adapter over the given
        // list.
        if (context != null){
            ((NotificationActivity) getActivity()).setOnFinishLoadArtist(artists -> {
                // A non-empty list shows the rows. An empty list shows the placeholder and hides
                // the remove bar.
                if (artists.size() > 0){
                    rvEmptyList.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new NotificationAdapter(artists, new NotificationAdapter.OnClickForRemove() {
                        @Override
                        public void selectSong(Songs song, int position) {
                            // Only the first selection slides the bar in; later selections just
                            // extend the lists.
                            if (rvShowBtn.getVisibility() == View.GONE){
                                setBottomViewVisibility(true);
                            }

                            songsForRemoving.add(song);
                            songsPositions.add(position);
                        }

                        @Override
                        public void unselectSong(Songs song, int position) {

                            // Finds the row by its position, then removes index i from both lists.
                            // On the Integer list, remove(int) drops by index and not by value,
                            // which keeps the two lists aligned.
                            for (int i = 0; i < songsPositions.size(); i++) {
                                if (position == songsPositions.get(i)){
                                    songsPositions.remove(i);
                                    songsForRemoving.remove(i);
                                    break;
                                }
                            }

                            // The bar hides once nothing is left selected.
                            if (songsForRemoving.size() == 0){
                                setBottomViewVisibility(false);
                            }
                        }

                        @Override
                        public void showEmptyList() {
                            // The adapter calls this after its last row has been removed.
                            setBottomViewVisibility(false);
                            rvEmptyList.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    });
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider));
                    // One divider decoration, however often the songs arrive
                    if (recyclerView.getItemDecorationCount() == 0)
                        recyclerView.addItemDecoration(dividerItemDecoration);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                }else {
                    rvEmptyList.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    setBottomViewVisibility(false);
                }



            });
            super.onAttach(context);
        }
    }

    /**
     * Showing: the bar starts shifted down by its own height and fully transparent, then moves up
     * to 0 and fades to 0.6 over 500 ms, and is set fully opaque at the end. Hiding: a fade to 0.9
     * and animationEnd are started, and visibility is then set to GONE straight away.
     */
    public void setBottomViewVisibility(boolean isVisible){
        if (isVisible){
            animation.setStartOffset(0);
            animation.setDuration(500);
            // getHeight is 0 until the bar has been laid out. In that case nothing slides and only
            // the fade runs.
            rvShowBtn.setTranslationY(rvShowBtn.getHeight());


            animation.setDuration(500);
            rvShowBtn.setAnimation(animation);

            rvShowBtn.setVisibility(View.VISIBLE);
            rvShowBtn.setAlpha(0.0f);

            rvShowBtn.animate()
                    .setDuration(500)
                    .translationY(0)
                    .alpha(0.6f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // A view's animator keeps its listener for later animate() calls, so
                            // the listener is cleared here before it can run again.
                            rvShowBtn.animate().setListener(null);
                            rvShowBtn.setAlpha(1);
                        }
                    });
        }else {
            animationEnd.setStartOffset(100);
            animationEnd.setDuration(500);

            rvShowBtn.setAlpha(1.0f);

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

            rvShowBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with its host, so no later host gets its views
        if (mInstance == this) mInstance = null;
    }

}
