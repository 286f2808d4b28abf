/*
 * Builds the navigation directions from the settings screen to the store screen, carrying no
 * arguments.
 */
package com.fenlaro.aa12stepguide;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class SettingFragmentDirections {
    private SettingFragmentDirections() {
    }

    public static NavDirections actionSettingsToStore() {
        return new ActionOnlyNavDirections(R.id.action_settings_to_store);
    }
}
