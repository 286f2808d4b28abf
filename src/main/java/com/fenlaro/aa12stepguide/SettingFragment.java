/*
 * Shows the settings screen as a one-row list, reusing the home layout and the row adapter. Any
 * tap on it navigates to the store.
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
 * The settings: the row to the store.
 */
public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the readings layout for its listView, and posts BOTTOM_NAV_SHOW so the bottom bar
        // is visible here.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        EventBus.getDefault().post(new MessageEvent("BOTTOM_NAV_SHOW", "", new Bundle()));

        HomeFragmentListAdapter adapter = new HomeFragmentListAdapter(root.getContext(), R.layout.row_layout);
        adapter.add(new HomeFragmentListData(R.drawable.ic_buy, "In-App Purchases", 0, 1, ""));
        ListView lv = root.findViewById(R.id.listView);
        lv.setAdapter(adapter);
        // The listener ignores the position, so with the single row every tap leads to the store.
        // Adding rows would need a position check here.
        lv.setOnItemClickListener((parent, view, position, id) ->
                Navigation.findNavController(root).navigate(SettingFragmentDirections.actionSettingsToStore()));
        return root;
    }
}
