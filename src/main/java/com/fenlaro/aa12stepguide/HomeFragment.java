/*
 * Builds the readings list: one row per title in R.array.readings, paired by index with
 * R.array.readings_files, and then a final calculator row. A tap reads the row's
 * HomeFragmentListData type to pick where to go. Type 1 goes to the calculator, and any other type
 * goes to the HTML page with the row's title and file name as arguments.
 */
package com.fenlaro.aa12stepguide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import org.greenrobot.eventbus.EventBus;

/**
 * The readings, the start of the main screen: each reading opens in ShowHtmlFragment, which opens
 * the web page for "reflections", and the last row opens the sobriety calculator.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // Asks MainActivity, through EventBus, to show the bottom bar, since another screen may
        // have hidden it.
        EventBus.getDefault().post(new MessageEvent("BOTTOM_NAV_SHOW", "", new Bundle()));

        String[] titles = getResources().getStringArray(R.array.readings);
        String[] files = getResources().getStringArray(R.array.readings_files);
        HomeFragmentListAdapter adapter = new HomeFragmentListAdapter(root.getContext(), R.layout.row_layout);
        for (int i = 0; i < titles.length; i++) {
            // Titles and files are matched by index, so readings_files needs at least as many
            // entries as readings or this throws. Type 2 marks a page row.
            adapter.add(new HomeFragmentListData(R.drawable.ic_pray, titles[i], i, 2, files[i]));
        }
        // Index titles.length puts this row last. Type 1 sends it to the calculator, so its empty
        // text is never read.
        adapter.add(new HomeFragmentListData(R.drawable.ic_calendar, "Sobriety Calculator", titles.length, 1, ""));

        ListView lv = root.findViewById(R.id.listView);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            HomeFragmentListData data = adapter.getItem(position);
            if (data.type == 1) {
                Navigation.findNavController(root).navigate(HomeFragmentDirections.actionReadingsToCalculator());
            } else {
                Bundle args = new Bundle();
                args.putString("title", data.title);
                args.putString("filename", data.text);
                // Only the action's id is taken from the generated directions, and the arguments
                // are built by hand under the keys title and filename.
                Navigation.findNavController(root).navigate(HomeFragmentDirections.actionReadingsToShowHtml().getActionId(), args);
            }
        });
        return root;
    }
}
