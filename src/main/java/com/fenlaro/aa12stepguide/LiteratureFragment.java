/*
 * Lists literature under three tabs, each tab loading a matching set of title, subtitle and
 * file-name string arrays into a new LiteratureAdapter shown in a flexbox grid. A tapped item's
 * bundle is stored, then either MainActivity is asked for an interstitial, whose end arrives as an
 * "ADMOB"/"FINISHED" EventBus message, or the next step runs at once. startNextAction then opens a
 * web page for the "reflections" item or navigates with the bundle as arguments. The fragment
 * registers with EventBus in onCreateView and unregisters in onDestroyView.
 */
package com.fenlaro.aa12stepguide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiteratureFragment extends Fragment implements LiteratureAdapter.ItemClickListener {
    private static final String TAG = "LiteratureFragment";

    private RecyclerView recyclerView;
    private LiteratureAdapter adapter;
    private Context mContext;
    /**
     * Index of the tab whose data was last loaded, -1 before any load; kept on the instance, so a
     * recreated view reloads that tab's data.
     */
    private int mLastPosition = -1;

    private View root;
    /**
     * Kept in a field because, when an advert is shown, startNextAction runs later from the event
     * handler and needs the tapped item.
     */
    private Bundle bundleToExecute;
    /**
     * Latest instance, set in onCreateView and used by setData as the adapter's click listener.
     */
    private static LiteratureFragment literatureFragment;

    private ArrayList<String> mTitles;
    private ArrayList<String> mSubTitles;
    private ArrayList<String> mFileNames;


    /**
     * Delivered on the main thread, so starting an activity or navigating from here runs on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.d(TAG, "onMessageEvent: Received");
        if (event.message.equals("ADMOB")) {
            if (event.action.equals("FINISHED")) {
                startNextAction();
            }
        }
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        root = inflater.inflate(R.layout.fragment_literature, container, false);
        mContext = root.getContext();


        // EventBus throws if the same subscriber registers twice, so a recreated view checks
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        EventBus.getDefault().post(new MessageEvent("BOTTOM_NAV_SHOW", "", new Bundle()));
        // Must be set before setData runs, which hands this reference to each new adapter.
        literatureFragment = this;


        ViewPagerItemAdapter pagerItemAdapter = new ViewPagerItemAdapter(
                ViewPagerItems.with(root.getContext())
                        .add("Big Book", R.layout.layout_blank)
                        .add("Stories Edition 1", R.layout.layout_blank)
                        .add("Stories Edition 2", R.layout.layout_blank)
                        .create());


        ViewPager viewPager = root.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerItemAdapter);

        SmartTabLayout viewPagerTab = root.findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

        // Each tab switch rebuilds the adapter with that tab's arrays.
        viewPagerTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                setData(position);
            }
        });


        // set up the RecyclerView


        recyclerView = root.findViewById(R.id.rvAnimals);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(root.getContext());
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);


        Log.d(TAG, "onCreateView: ");


        // On first creation tab 0 is loaded; afterwards the last loaded tab is loaded again.
        if (mLastPosition == -1) {
            setData(0);
        } else {
            setData(mLastPosition);
        }

        // The adapter only exists once setData has run above.
        adapter.setClickListener(this);


        EventBus.getDefault().post(new MessageEvent("BOTTOM_NAV_SHOW", "", new Bundle()));

        return root;
    }


    @Override
    public void onItemClick(View view, int position) {

        // A tap that _Functions.doubleClicked reports as a repeat is ignored.
        if (_Functions.doubleClicked(mContext)) {
            return;
        }

        bundleToExecute = adapter.getItem(position);

        // If the advert path is taken, navigation waits for the "FINISHED" event; otherwise it
        // happens now.
        if (_Functions.canShowLiteratureAdvert(mContext)) {
            Log.d(TAG, "onItemClick: Can Show");
            ((MainActivity) Objects.requireNonNull(getActivity())).showInterstitial();
        } else {
            Log.d(TAG, "onItemClick: Cannot Show");
            startNextAction();
        }


    }

    private void startNextAction() {
        // Objects.equals keeps a missing "filename" from throwing and sends it down the navigation
        // branch.
        if (Objects.equals(bundleToExecute.getString("filename"), "reflections")) {
            Log.d(TAG, "startNextAction: reflections");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.aa.org/pages/en_US/daily-reflection")));

        } else {
            Log.d(TAG, "startNextAction: Navigating");
            // The bundle holds the item's "title" and "filename" as destination arguments.
            Navigation.findNavController(root).navigate(R.id.action_leaderboard_to_userProfile, bundleToExecute);

        }

    }


    /**
     * The three arrays of a tab must be the same length, as the adapter reads all of them by one
     * position. A position other than 0 to 2 keeps the lists already loaded.
     */
    private void setData(int position) {

        if (position == 0) {
            mTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_bigbook)));
            mSubTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_bigbook_pages)));
            mFileNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_bigbook_files)));
        } else if (position == 1) {
            mTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_bigbook_stories1)));
            mSubTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_bigbook_stories1_pages)));
            mFileNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_bigbook_stories1_files)));
        } else if (position == 2) {
            mTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_bigbook_stories2)));
            mSubTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_bigbook_stories2_pages)));
            mFileNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.array_bigbook_stories2_files)));
        }

        // A new adapter is built on every call, so the click listener is attached again.
        adapter = new LiteratureAdapter(root.getContext(), mTitles,mSubTitles,mFileNames);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(literatureFragment);
        // The animation runs only when the tab changes; on first load mLastPosition is -1, so tab
        // 0 animates and 0 is stored.
        if (mLastPosition != position) {
            runLayoutAnimation(recyclerView);
            mLastPosition = position;
        }

    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so a destroyed view no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * notifyDataSetChanged makes the rows lay out again, so the scheduled animation plays on the
     * new rows.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();

        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

    }
}
