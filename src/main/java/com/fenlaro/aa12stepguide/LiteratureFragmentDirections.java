/*
 * Static factory for the literature destination's argument-free navigation action; the private
 * constructor prevents instances.
 */
package com.fenlaro.aa12stepguide;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class LiteratureFragmentDirections {
  private LiteratureFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLeaderboardToUserProfile() {
    return new ActionOnlyNavDirections(R.id.action_leaderboard_to_userProfile);
  }
}
