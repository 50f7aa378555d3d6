/*
 * Holds direct references to the views of one screen layout, so callers reach each child through a
 * field instead of searching by ID again. Control usually enters through inflate, which builds the
 * view tree from a layout resource and passes its root to bind; bind can also be called on a root
 * that is already inflated. bind looks up 36 child views in a fixed order and calls the private
 * constructor only when every one of them is found. Each field is final and assigned once, so an
 * instance keeps the same views for its whole life.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Instances can only be created through inflate or bind, because the constructor is private. Every
 * public field is non-null because bind rejects the whole layout when any one view is missing.
 */
public final class ScreenLayoutBinding {
  /**
   * Kept private and exposed through getRoot. Its type is RelativeLayout because bind casts the
   * root it receives to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView imageBadge;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final ImageView imageBanner;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageFooter;

  @NonNull
  public final RelativeLayout layoutFirst;

  @NonNull
  public final RelativeLayout layoutFourth;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView textCaption;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final RecyclerView recyclerFirst;

  @NonNull
  public final RelativeLayout layoutFifth;

  @NonNull
  public final RecyclerView recyclerSecond;

  @NonNull
  public final RecyclerView recyclerThird;

  @NonNull
  public final TextView textLabel;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final RelativeLayout layoutSixth;

  @NonNull
  public final RelativeLayout layoutSeventh;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final RelativeLayout layoutEighth;

  @NonNull
  public final Switch switchToggle;

  @NonNull
  public final ImageView imageStatus;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final RelativeLayout layoutNinth;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textValue;

  @NonNull
  public final LinearLayout layoutThird;

  @NonNull
  public final RelativeLayout layoutTenth;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final RelativeLayout layoutEleventh;

  /**
   * Only stores the references it is given. All lookups and checks happen in bind, which passes
   * the arguments in the same order as the field declarations.
   */
  private ScreenLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageAvatar,
      @NonNull RelativeLayout buttonsLayout, @NonNull RelativeLayout container,
      @NonNull ImageView imageBadge, @NonNull RelativeLayout contentLayout,
      @NonNull CardView cardView, @NonNull LinearLayout layoutSecond,
      @NonNull ImageView imageBanner, @NonNull ImageView imageFirst,
      @NonNull ImageView imageFooter, @NonNull RelativeLayout layoutFirst,
      @NonNull RelativeLayout layoutFourth, @NonNull LottieAnimationView animationView,
      @NonNull TextView textCaption, @NonNull ImageView imageIcon,
      @NonNull RecyclerView recyclerFirst, @NonNull RelativeLayout layoutFifth,
      @NonNull RecyclerView recyclerSecond, @NonNull RecyclerView recyclerThird,
      @NonNull TextView textLabel, @NonNull ImageView imageSecond,
      @NonNull RelativeLayout layoutSixth, @NonNull RelativeLayout layoutSeventh,
      @NonNull TextView textSubtitle, @NonNull RelativeLayout layoutEighth,
      @NonNull Switch switchToggle, @NonNull ImageView imageStatus,
      @NonNull ProgressBar progressBar, @NonNull Button actionButton,
      @NonNull RelativeLayout layoutNinth, @NonNull TextView textTitle,
      @NonNull TextView textValue, @NonNull LinearLayout layoutThird,
      @NonNull RelativeLayout layoutTenth, @NonNull ImageView imageThird,
      @NonNull RelativeLayout layoutEleventh) {
    // The root is stored along with its children so that getRoot returns the same object that bind
    // searched.
    this.rootView = rootView;
    this.imageAvatar = imageAvatar;
    this.buttonsLayout = buttonsLayout;
    this.container = container;
    this.imageBadge = imageBadge;
    this.contentLayout = contentLayout;
    this.cardView = cardView;
    this.layoutSecond = layoutSecond;
    this.imageBanner = imageBanner;
    this.imageFirst = imageFirst;
    this.imageFooter = imageFooter;
    this.layoutFirst = layoutFirst;
    this.layoutFourth = layoutFourth;
    this.animationView = animationView;
    this.textCaption = textCaption;
    this.imageIcon = imageIcon;
    this.recyclerFirst = recyclerFirst;
    this.layoutFifth = layoutFifth;
    this.recyclerSecond = recyclerSecond;
    this.recyclerThird = recyclerThird;
    this.textLabel = textLabel;
    this.imageSecond = imageSecond;
    this.layoutSixth = layoutSixth;
    this.layoutSeventh = layoutSeventh;
    this.textSubtitle = textSubtitle;
    this.layoutEighth = layoutEighth;
    this.switchToggle = switchToggle;
    this.imageStatus = imageStatus;
    this.progressBar = progressBar;
    this.actionButton = actionButton;
    this.layoutNinth = layoutNinth;
    this.textTitle = textTitle;
    this.textValue = textValue;
    this.layoutThird = layoutThird;
    this.layoutTenth = layoutTenth;
    this.imageThird = imageThird;
    this.layoutEleventh = layoutEleventh;
  }

  /**
   * Returns the root the children were found under. If the binding came from inflate with
   * attachToParent false, this root has no parent yet, and the caller must add it to a parent or
   * display it.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout resource and binds it in one call. When attachToParent is true, the new
   * root is also added to parent.
   */
  @NonNull
  public static ScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the parent build layout params for the root
    // from the layout's attributes without attaching it. It also makes LayoutInflater return the
    // inflated root itself rather than parent, and bind needs that root.
    View root = inflater.inflate(2131558457, parent, false);
    // The root is attached by hand here rather than through the inflate call above, so that the
    // line above still returns the root. The binding is the same whichever way the root is
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups run after any attach, but they only search the root's own subtree, so attaching
    // does not change which views are found.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, or the cast at the end throws ClassCastException. It must
   * also contain a view with each expected ID and of the matching type, or the typed assignment
   * fails. It may be a freshly inflated root or one the caller already holds.
   */
  @NonNull
  public static ScreenLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts binding.
    int id;
    // The labeled block gives every failed lookup one shared exit: breaking out skips the
    // constructor call and falls through to the error code after the block.
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that failed. For
      // example, if the first two views are found and the third is not, id stays 2131361885 and
      // the error names that resource.
      id = 2131361883;
      // ViewBindings.findChildViewById searches the views under rootView for this ID. It returns
      // null when no view matches, and the check below turns that null into a break.
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = 2131361884;
      RelativeLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = 2131361885;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131361906;
      ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      id = 2131361938;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131361948;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131361959;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = 2131361981;
      ImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageBanner == null) {
        break missingId;
      }

      id = 2131361985;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = 2131361991;
      ImageView imageFooter = ViewBindings.findChildViewById(rootView, id);
      if (imageFooter == null) {
        break missingId;
      }

      id = 2131362060;
      RelativeLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = 2131362177;
      RelativeLayout layoutFourth = ViewBindings.findChildViewById(rootView, id);
      if (layoutFourth == null) {
        break missingId;
      }

      // This lookup is typed as LottieAnimationView, so the view with this ID must be that class
      // or a subclass.
      id = 2131362234;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131362239;
      TextView textCaption = ViewBindings.findChildViewById(rootView, id);
      if (textCaption == null) {
        break missingId;
      }

      id = 2131362240;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = 2131362241;
      RecyclerView recyclerFirst = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFirst == null) {
        break missingId;
      }

      id = 2131362242;
      RelativeLayout layoutFifth = ViewBindings.findChildViewById(rootView, id);
      if (layoutFifth == null) {
        break missingId;
      }

      id = 2131362246;
      RecyclerView recyclerSecond = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSecond == null) {
        break missingId;
      }

      id = 2131362247;
      RecyclerView recyclerThird = ViewBindings.findChildViewById(rootView, id);
      if (recyclerThird == null) {
        break missingId;
      }

      id = 2131362250;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = 2131362288;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = 2131362289;
      RelativeLayout layoutSixth = ViewBindings.findChildViewById(rootView, id);
      if (layoutSixth == null) {
        break missingId;
      }

      id = 2131362290;
      RelativeLayout layoutSeventh = ViewBindings.findChildViewById(rootView, id);
      if (layoutSeventh == null) {
        break missingId;
      }

      id = 2131362309;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = 2131362330;
      RelativeLayout layoutEighth = ViewBindings.findChildViewById(rootView, id);
      if (layoutEighth == null) {
        break missingId;
      }

      id = 2131362352;
      // A platform Switch is expected here; a view of another type under this ID would fail the
      // typed assignment.
      Switch switchToggle = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle == null) {
        break missingId;
      }

      id = 2131362354;
      ImageView imageStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageStatus == null) {
        break missingId;
      }

      id = 2131362382;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362406;
      // actionButton is typed as Button, so a view of another type under this ID would fail the
      // typed assignment.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362484;
      RelativeLayout layoutNinth = ViewBindings.findChildViewById(rootView, id);
      if (layoutNinth == null) {
        break missingId;
      }

      id = 2131362523;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = 2131362580;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      id = 2131362633;
      LinearLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = 2131362634;
      RelativeLayout layoutTenth = ViewBindings.findChildViewById(rootView, id);
      if (layoutTenth == null) {
        break missingId;
      }

      id = 2131362635;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = 2131362636;
      RelativeLayout layoutEleventh = ViewBindings.findChildViewById(rootView, id);
      if (layoutEleventh == null) {
        break missingId;
      }

      // This line runs only if all 36 lookups succeeded, so every argument is non-null. The cast
      // of rootView is the step that requires the root to be a RelativeLayout.
      return new ScreenLayoutBinding((RelativeLayout) rootView, imageAvatar, buttonsLayout,
          container, imageBadge, contentLayout, cardView, layoutSecond, imageBanner, imageFirst,
          imageFooter, layoutFirst, layoutFourth, animationView, textCaption, imageIcon,
          recyclerFirst, layoutFifth, recyclerSecond, recyclerThird, textLabel, imageSecond,
          layoutSixth, layoutSeventh, textSubtitle, layoutEighth, switchToggle, imageStatus,
          progressBar, actionButton, layoutNinth, textTitle, textValue, layoutThird, layoutTenth,
          imageThird, layoutEleventh);
    }
    // The resource name is read only on this failure path, so successful binds never pay for the
    // lookup. If id has no resource name, getResourceName throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised rather than a null return, so a layout that is missing a
    // view fails at bind time and the message names the ID that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
