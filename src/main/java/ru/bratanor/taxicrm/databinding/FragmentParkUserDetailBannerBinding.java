/*
 * Wraps the inflated banner layout and gives typed access to its root ConstraintLayout, a rounded
 * image view and a web view. Callers get an instance from either inflate overload or from bind on
 * an existing view; bind looks up both child views and fails if either is absent.
 */
package ru.bratanor.taxicrm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import ru.bratanor.taxicrm.R;
import ru.bratanor.taxicrm.domain.custom_views.LollipopFixedWebView;

public final class FragmentParkUserDetailBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView banner;

  @NonNull
  public final LollipopFixedWebView bannerGif;

  private FragmentParkUserDetailBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView banner, @NonNull LollipopFixedWebView bannerGif) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerGif = bannerGif;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentParkUserDetailBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new root is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParkUserDetailBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; attaching is done by addView below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_park_user_detail_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParkUserDetailBannerBinding bind(@NonNull View rootView) {
    // id keeps the last ID looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.banner;
      RoundedImageView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerGif;
      LollipopFixedWebView bannerGif = rootView.findViewById(id);
      if (bannerGif == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, else it throws
      // ClassCastException.
      return new FragmentParkUserDetailBannerBinding((ConstraintLayout) rootView, banner,
          bannerGif);
    }
    // Turns the numeric ID into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
