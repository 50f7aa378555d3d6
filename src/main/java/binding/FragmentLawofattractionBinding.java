/*
 * Binds the articles list layout. inflate inflates fragment_lawofattraction, and bind finds its
 * one required RecyclerView by the id blog_recycler_view and wraps it together with the
 * RelativeLayout root. Instances exist only through these two factory methods.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.aldavex.lawofattraction.R;

/**
 * Holds typed references to the required views of fragment_lawofattraction: the articles list.
 */
public final class FragmentLawofattractionBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentLawofattractionBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLawofattractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lawofattraction, parent, false);
    // With attachToParent true, a null parent throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLawofattractionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that the error path after the block can name it.
      id = R.id.blog_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after the list is found; a root of another type throws
      // ClassCastException.
      return new FragmentLawofattractionBinding((RelativeLayout) rootView, recyclerView);
    }
    // Reached only through the break, when no view with id blog_recycler_view exists under the
    // root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
