/*
 * Binds the station screen: a LinearLayout with the stage progress bar and the ViewPager2 that
 * pages through the stages. Both views are required.
 */
package ru.bratanor.taxicrm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import ru.bratanor.taxicrm.R;

public final class FragmentFuelStationDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Progress of the stages, set to 1 once the first stage has both a column and a fuel.
   */
  @NonNull
  public final ProgressBar stagesProgress;

  @NonNull
  public final ViewPager2 stagesViewPager;

  private FragmentFuelStationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar stagesProgress, @NonNull ViewPager2 stagesViewPager) {
    this.rootView = rootView;
    this.stagesProgress = stagesProgress;
    this.stagesViewPager = stagesViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFuelStationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; with attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_fuel_station_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFuelStationDetailBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in order, progress bar first, and a break leaves id on the first one
    // missing.
    missingId: {
      id = R.id.stagesProgress;
      ProgressBar stagesProgress = rootView.findViewById(id);
      if (stagesProgress == null) {
        break missingId;
      }

      id = R.id.stagesViewPager;
      ViewPager2 stagesViewPager = rootView.findViewById(id);
      if (stagesViewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, else the cast throws.
      return new FragmentFuelStationDetailBinding((LinearLayout) rootView, stagesProgress,
          stagesViewPager);
    }
    // For example, a layout without the pager puts ru.bratanor.taxicrm:id/stagesViewPager in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
