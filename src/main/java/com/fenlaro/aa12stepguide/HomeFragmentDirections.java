/*
 * Static factories for the home destination's argument-free navigation actions, each wrapping one
 * action id for NavController.navigate; the private constructor prevents instances.
 */
package com.fenlaro.aa12stepguide;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class HomeFragmentDirections {
  private HomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionReadingsToShowHtml() {
    return new ActionOnlyNavDirections(R.id.action_readings_to_showHtml);
  }

  @NonNull
  public static NavDirections actionReadingsToCalculator() {
    return new ActionOnlyNavDirections(R.id.action_readings_to_calculator);
  }
}
