/*
 * Binds a column row whose layout is a lone TextView, which serves as both the root and
 * columnNumber.
 */
package ru.bratanor.taxicrm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.bratanor.taxicrm.R;

public final class FColumnsListItemRowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView columnNumber;

  private FColumnsListItemRowBinding(@NonNull TextView rootView, @NonNull TextView columnNumber) {
    this.rootView = rootView;
    this.columnNumber = columnNumber;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FColumnsListItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params; attaching is then done
    // explicitly.
    View root = inflater.inflate(R.layout.f_columns_list_item_row, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root to TextView, so a layout with any other root throws ClassCastException.
   */
  @NonNull
  public static FColumnsListItemRowBinding bind(@NonNull View rootView) {
    // The root is the columnNumber view itself.
    TextView columnNumber = (TextView) rootView;
    return new FColumnsListItemRowBinding(columnNumber, columnNumber);
  }
}
