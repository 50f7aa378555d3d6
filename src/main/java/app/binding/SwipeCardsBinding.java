/*
 * Wraps one inflated screen layout whose root is a RelativeLayout and keeps a direct, non-null
 * reference to each of its identified child views, so callers reach them as fields instead of
 * repeated lookups. Control enters through inflate, which inflates the layout and hands the root
 * to bind, or through bind directly with a root that is already inflated. bind looks up the IDs in
 * a fixed order, stops at the first one that cannot be found and throws, and only when all are
 * present passes them to the private constructor. Instances cannot be changed after construction,
 * while the views themselves stay part of the hierarchy rooted at getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.aldavex.lawofattraction.BlurView;

/**
 * Objects are created only through bind, so every public field refers to a view that was found
 * under the root at bind time and none is ever null.
 */
public final class SwipeCardsBinding {
  /**
   * Kept private and exposed through getRoot; its RelativeLayout type matches the cast in bind, so
   * a root of another class never reaches the constructor.
   */
  private final RelativeLayout rootView;

  /**
   * Public final fields are each assigned once in the constructor from the views found in bind;
   * the references cannot be reassigned, but the views they point to remain mutable.
   */
  public final TextView ageText;

  public final TextView countText;

  public final EditText searchInput;

  public final TextView hintText;

  public final RelativeLayout bannerLayout;

  public final LinearLayout chipBar;

  public final RecyclerView gridRecycler;

  public final ImageView closeIcon;

  public final ImageView backIcon;

  public final ImageView badgeImage;

  public final ImageView downIcon;

  public final Button actionButton;

  public final ImageView thumbImage;

  public final RelativeLayout bottomLayout;

  public final RelativeLayout cardContainer;

  public final ImageView logoImage;

  /**
   * Held as the Lottie library's view type, so animation calls can be made on it directly without
   * a further cast.
   */
  public final LottieAnimationView confettiAnimation;

  public final TextView distanceText;

  public final RelativeLayout cardLayout;

  public final LinearLayout buttonBar;

  public final TextView firstLabel;

  public final RelativeLayout contentLayout;

  public final RelativeLayout dimLayout;

  public final RecyclerView secondRecycler;

  public final ImageView leftIcon;

  public final CardView firstCard;

  public final CardView summaryCard;

  public final CardView secondCard;

  public final RelativeLayout emptyLayout;

  public final LottieAnimationView swipeAnimation;

  public final LottieAnimationView successAnimation;

  public final RelativeLayout filterLayout;

  public final LinearLayout infoBar;

  public final ImageView rightIcon;

  public final RelativeLayout toolbarLayout;

  public final LinearLayout listContainer;

  public final RecyclerView recyclerView;

  public final RelativeLayout progressLayout;

  public final LinearLayout footerLayout;

  public final RelativeLayout menuLayout;

  public final RelativeLayout sideLayout;

  public final RelativeLayout sortLayout;

  public final TextView secondLabel;

  public final TextView primaryLabel;

  public final CardView thirdCard;

  public final ImageView starIcon;

  public final ImageView placeholderImage;

  public final TextView hintLabel;

  public final TextView secondaryLabel;

  public final ImageView upIcon;

  public final LinearLayout tabBar;

  public final LottieAnimationView loadingAnimation;

  /**
   * Typed as the app's own BlurView class; bind casts the view found at this ID to it, so the
   * layout must declare that class or a subclass there.
   */
  public final BlurView blurView;

  public final RelativeLayout overlayLayout;

  public final RelativeLayout panelLayout;

  public final TextView nameText;

  /**
   * Stored with the fling-swipe library's adapter view type; the cast in bind requires the view at
   * this ID to be that class or a subclass.
   */
  public final SwipeFlingAdapterView swipeFlingView;

  public final LottieAnimationView swipeLottie;

  public final ImageView avatarImage;

  public final TextView statusText;

  public final TextView tagText;

  public final TextView priceText;

  public final TextView bioText;

  public final TextView timeText;

  public final TextView titleText;

  public final TextView subtitleText;

  public final Button likeButton;

  /**
   * Private so that only bind, after checking each lookup, can create an instance; it performs no
   * checks of its own. Argument order must match the call in bind exactly: many parameters share a
   * type, such as the TextView and RelativeLayout arguments, so a swapped pair would still compile
   * and silently bind the wrong view to a field.
   */
  private SwipeCardsBinding(RelativeLayout rootView, TextView ageText, TextView countText,
      EditText searchInput, TextView hintText, RelativeLayout bannerLayout, LinearLayout chipBar,
      RecyclerView gridRecycler, ImageView closeIcon, ImageView backIcon, ImageView badgeImage,
      ImageView downIcon, Button actionButton, ImageView thumbImage, RelativeLayout bottomLayout,
      RelativeLayout cardContainer, ImageView logoImage, LottieAnimationView confettiAnimation,
      TextView distanceText, RelativeLayout cardLayout, LinearLayout buttonBar,
      TextView firstLabel, RelativeLayout contentLayout, RelativeLayout dimLayout,
      RecyclerView secondRecycler, ImageView leftIcon, CardView firstCard, CardView summaryCard,
      CardView secondCard, RelativeLayout emptyLayout, LottieAnimationView swipeAnimation,
      LottieAnimationView successAnimation, RelativeLayout filterLayout, LinearLayout infoBar,
      ImageView rightIcon, RelativeLayout toolbarLayout, LinearLayout listContainer,
      RecyclerView recyclerView, RelativeLayout progressLayout, LinearLayout footerLayout,
      RelativeLayout menuLayout, RelativeLayout sideLayout, RelativeLayout sortLayout,
      TextView secondLabel, TextView primaryLabel, CardView thirdCard, ImageView starIcon,
      ImageView placeholderImage, TextView hintLabel, TextView secondaryLabel, ImageView upIcon,
      LinearLayout tabBar, LottieAnimationView loadingAnimation, BlurView blurView,
      RelativeLayout overlayLayout, RelativeLayout panelLayout, TextView nameText,
      SwipeFlingAdapterView swipeFlingView, LottieAnimationView swipeLottie,
      ImageView avatarImage, TextView statusText, TextView tagText, TextView priceText,
      TextView bioText, TextView timeText, TextView titleText, TextView subtitleText,
      Button likeButton) {
    // The same root object passed to bind is stored, so getRoot hands back exactly the view the
    // caller inflated or supplied.
    this.rootView = rootView;
    this.ageText = ageText;
    this.countText = countText;
    this.searchInput = searchInput;
    this.hintText = hintText;
    this.bannerLayout = bannerLayout;
    this.chipBar = chipBar;
    this.gridRecycler = gridRecycler;
    this.closeIcon = closeIcon;
    this.backIcon = backIcon;
    this.badgeImage = badgeImage;
    this.downIcon = downIcon;
    this.actionButton = actionButton;
    this.thumbImage = thumbImage;
    this.bottomLayout = bottomLayout;
    this.cardContainer = cardContainer;
    this.logoImage = logoImage;
    this.confettiAnimation = confettiAnimation;
    this.distanceText = distanceText;
    this.cardLayout = cardLayout;
    this.buttonBar = buttonBar;
    this.firstLabel = firstLabel;
    this.contentLayout = contentLayout;
    this.dimLayout = dimLayout;
    this.secondRecycler = secondRecycler;
    this.leftIcon = leftIcon;
    this.firstCard = firstCard;
    this.summaryCard = summaryCard;
    this.secondCard = secondCard;
    this.emptyLayout = emptyLayout;
    this.swipeAnimation = swipeAnimation;
    this.successAnimation = successAnimation;
    this.filterLayout = filterLayout;
    this.infoBar = infoBar;
    this.rightIcon = rightIcon;
    this.toolbarLayout = toolbarLayout;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.progressLayout = progressLayout;
    this.footerLayout = footerLayout;
    this.menuLayout = menuLayout;
    this.sideLayout = sideLayout;
    this.sortLayout = sortLayout;
    this.secondLabel = secondLabel;
    this.primaryLabel = primaryLabel;
    this.thirdCard = thirdCard;
    this.starIcon = starIcon;
    this.placeholderImage = placeholderImage;
    this.hintLabel = hintLabel;
    this.secondaryLabel = secondaryLabel;
    this.upIcon = upIcon;
    this.tabBar = tabBar;
    this.loadingAnimation = loadingAnimation;
    this.blurView = blurView;
    this.overlayLayout = overlayLayout;
    this.panelLayout = panelLayout;
    this.nameText = nameText;
    this.swipeFlingView = swipeFlingView;
    this.swipeLottie = swipeLottie;
    this.avatarImage = avatarImage;
    this.statusText = statusText;
    this.tagText = tagText;
    this.priceText = priceText;
    this.bioText = bioText;
    this.timeText = timeText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.likeButton = likeButton;
  }

  /**
   * Returns the stored root, the same instance on every call; because it is a single view object,
   * the view system rejects adding it to a parent while it already has one.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. Inflation never attaches, and the view is added
   * to parent afterwards only when attachToParent is true, so the view returned by the inflater is
   * the layout's own root rather than parent, which bind needs for its RelativeLayout cast. parent
   * may be null only when attachToParent is false, because addView is then never called.
   */
  public static SwipeCardsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The integer is the layout resource to inflate; parent is still passed so the inflater can
    // build layout parameters for the root from it, even though attaching is deferred.
    View root = inflater.inflate(2131558453, parent, false);
    // Adding the child after inflation gives the same hierarchy as inflating with attachment while
    // keeping the returned view the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws when a required child is missing, so a failure surfaces after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Builds a binding from an existing root. Each child is looked up by resource ID and cast to its
   * declared type; a view found with an incompatible class throws ClassCastException at that step
   * instead of being reported as missing. The cast of rootView itself to RelativeLayout happens
   * only after every lookup succeeds.
   */
  public static SwipeCardsBinding bind(View rootView) {
    // Declared outside the labelled block so it survives a break: it always holds the ID of the
    // lookup attempted last, which on a break is exactly the one that returned null.
    int id;
    // A labelled block stands in for deep nesting: each failed check leaves it through break and
    // skips the return, while success returns from inside, so the code after the block runs only
    // on failure.
    missingId: {
      // Each ID is stored in id before its lookup, never after, so the error path can name the
      // failing view. Lookups run in this fixed order and stop at the first gap: if the first two
      // views are present and the third is absent, id holds the third value when the block exits,
      // and only that one is reported even if later views are also missing.
      id = 2131361865;
      // findChildViewById returns null when no view with this ID is found beneath rootView;
      // casting null succeeds, so the check that follows is what catches absence.
      TextView ageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }

      id = 2131361869;
      TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131361877;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = 2131361886;
      TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = 2131361904;
      RelativeLayout bannerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = 2131361924;
      LinearLayout chipBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (chipBar == null) {
        break missingId;
      }

      id = 2131361953;
      RecyclerView gridRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (gridRecycler == null) {
        break missingId;
      }

      id = 2131361958;
      ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131361973;
      ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131361974;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131361981;
      ImageView downIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downIcon == null) {
        break missingId;
      }

      id = 2131361991;
      // The cast is to the concrete widget class, so changing this element's type in the layout
      // requires changing this declaration and the matching field too.
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131361995;
      ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = 2131361997;
      RelativeLayout bottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131362007;
      RelativeLayout cardContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = 2131362036;
      ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = 2131362056;
      // Animation views are required like every other view; a layout without this element fails
      // the whole bind instead of leaving the field null.
      LottieAnimationView confettiAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (confettiAnimation == null) {
        break missingId;
      }

      id = 2131362090;
      TextView distanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (distanceText == null) {
        break missingId;
      }

      id = 2131362102;
      RelativeLayout cardLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = 2131362111;
      LinearLayout buttonBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = 2131362112;
      TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131362119;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362120;
      RelativeLayout dimLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (dimLayout == null) {
        break missingId;
      }

      id = 2131362121;
      RecyclerView secondRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (secondRecycler == null) {
        break missingId;
      }

      id = 2131362166;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131362168;
      // CardView is the androidx class; the cast requires the layout to use that class or a
      // subclass at this ID.
      CardView firstCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = 2131362169;
      CardView summaryCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (summaryCard == null) {
        break missingId;
      }

      id = 2131362170;
      CardView secondCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = 2131362176;
      RelativeLayout emptyLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = 2131362194;
      LottieAnimationView swipeAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (swipeAnimation == null) {
        break missingId;
      }

      id = 2131362234;
      LottieAnimationView successAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (successAnimation == null) {
        break missingId;
      }

      id = 2131362262;
      RelativeLayout filterLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = 2131362263;
      LinearLayout infoBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoBar == null) {
        break missingId;
      }

      id = 2131362305;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131362346;
      RelativeLayout toolbarLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = 2131362347;
      LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = 2131362348;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362349;
      RelativeLayout progressLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = 2131362350;
      LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131362359;
      RelativeLayout menuLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = 2131362360;
      RelativeLayout sideLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (sideLayout == null) {
        break missingId;
      }

      id = 2131362361;
      RelativeLayout sortLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (sortLayout == null) {
        break missingId;
      }

      id = 2131362363;
      TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131362364;
      TextView primaryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryLabel == null) {
        break missingId;
      }

      id = 2131362368;
      CardView thirdCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (thirdCard == null) {
        break missingId;
      }

      id = 2131362369;
      ImageView starIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (starIcon == null) {
        break missingId;
      }

      id = 2131362375;
      ImageView placeholderImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (placeholderImage == null) {
        break missingId;
      }

      id = 2131362396;
      TextView hintLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = 2131362397;
      TextView secondaryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      id = 2131362398;
      ImageView upIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (upIcon == null) {
        break missingId;
      }

      id = 2131362450;
      LinearLayout tabBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = 2131362501;
      LottieAnimationView loadingAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = 2131362512;
      BlurView blurView = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = 2131362517;
      RelativeLayout overlayLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = 2131362518;
      RelativeLayout panelLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = 2131362527;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362530;
      // Only the reference is obtained here; no adapter or listener is set on the swipe container
      // by this binding.
      SwipeFlingAdapterView swipeFlingView = (SwipeFlingAdapterView) ViewBindings.findChildViewById(rootView, id);
      if (swipeFlingView == null) {
        break missingId;
      }

      id = 2131362531;
      LottieAnimationView swipeLottie = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (swipeLottie == null) {
        break missingId;
      }

      id = 2131362551;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131362581;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131362606;
      TextView tagText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = 2131362607;
      TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = 2131362608;
      TextView bioText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bioText == null) {
        break missingId;
      }

      id = 2131362609;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131362610;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362611;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362637;
      // Final lookup; reaching the return below means every view variable declared in this block
      // is non-null.
      Button likeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      // The only success path. The root is cast here, after all children are found, so a root of
      // the wrong class fails with ClassCastException only when the children matched. Arguments
      // are positional and must follow the constructor's parameter order.
      return new SwipeCardsBinding((RelativeLayout) rootView, ageText, countText, searchInput,
          hintText, bannerLayout, chipBar, gridRecycler, closeIcon, backIcon, badgeImage,
          downIcon, actionButton, thumbImage, bottomLayout, cardContainer, logoImage,
          confettiAnimation, distanceText, cardLayout, buttonBar, firstLabel, contentLayout,
          dimLayout, secondRecycler, leftIcon, firstCard, summaryCard, secondCard, emptyLayout,
          swipeAnimation, successAnimation, filterLayout, infoBar, rightIcon, toolbarLayout,
          listContainer, recyclerView, progressLayout, footerLayout, menuLayout, sideLayout,
          sortLayout, secondLabel, primaryLabel, thirdCard, starIcon, placeholderImage, hintLabel,
          secondaryLabel, upIcon, tabBar, loadingAnimation, blurView, overlayLayout, panelLayout,
          nameText, swipeFlingView, swipeLottie, avatarImage, statusText, tagText, priceText,
          bioText, timeText, titleText, subtitleText, likeButton);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name for a readable message; it throws Resources.NotFoundException
    // instead if the ID is unknown to the resources of rootView's context.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException rather than by returning null, so callers
    // never receive a partly filled binding; the message names the resource that was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
