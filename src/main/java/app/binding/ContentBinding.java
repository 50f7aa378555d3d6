/*
 * Gives callers direct references to the views of one inflated layout, so they need no ID lookups
 * of their own. Instances come only from bind. It searches a given root for each required child by
 * resource ID, casts the child to its declared type, and passes all of them, in one fixed order,
 * to the private constructor. The two inflate methods first inflate the layout resource and then
 * delegate to bind. If any required view is absent, bind throws rather than returning a partial
 * object, so every child field of a finished instance refers to a view that was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.aldavex.lawofattraction.BlurView;
import com.aldavex.lawofattraction.RotateLoading;
import com.sofakingforever.stars.AnimatedStarsView;

import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and no method changes state after construction. An instance holds strong
 * references to all bound views, so keeping it reachable also keeps the whole inflated tree
 * reachable, along with the Context each view refers to.
 */
public final class ContentBinding {
  /**
   * Kept private and exposed only through getRoot. It is the very view that bind searched, not a
   * child found by ID, so it has no lookup of its own and no null check in bind.
   */
  private final RelativeLayout rootView;

  /**
   * Public final fields like this one let callers use a view directly. The reference cannot be
   * reassigned, but the view it points to stays fully mutable. This field is filled from the first
   * lookup in bind, so its absence would be reported before any other missing view.
   */
  public final LinearLayout linearLayout1;

  public final RelativeLayout messagePanel;

  public final TextView messageText;

  public final ScrollView scrollView1;

  public final TextView loadingText;

  /**
   * Only the view reference is bound. Nothing in this code sets an animation on it or starts
   * playback, so it shows whatever its layout attributes define until some other code drives it.
   */
  public final LottieAnimationView messageAnimation;

  public final RelativeLayout loadingPanel;

  public final Button messageCloseButton;

  public final LinearLayout linearLayout2;

  public final LinearLayout linearLayout3;

  public final LinearLayout linearLayout4;

  public final ScrollView scrollView2;

  /**
   * Its class lives in the app's own package. This code relies only on the view under its ID being
   * that class or a subclass, as the cast in bind requires.
   */
  public final BlurView blurView1;

  public final TextView textView3;

  public final RelativeLayout unlockPanel;

  public final ImageView imageView1;

  public final LottieAnimationView animationView2;

  public final Button unlockBuyButton;

  public final RelativeLayout relativeLayout4;

  public final RelativeLayout relativeLayout5;

  public final LinearLayout linearLayout5;

  public final RelativeLayout relativeLayout6;

  public final LinearLayout linearLayout6;

  public final LinearLayout linearLayout7;

  public final TextView textView4;

  /**
   * One of several RotateLoading fields, each tied to its own ID. A layout holding fewer such
   * views fails bind at the first of these IDs it lacks, even if the others are present.
   */
  public final RotateLoading loadingSpinner;

  public final RelativeLayout relativeLayout7;

  public final LinearLayout linearLayout8;

  public final BlurView blurView2;

  public final TextView textView5;

  public final TextView textView6;

  public final TextView textView7;

  public final LottieAnimationView animationView3;

  public final TextView textView8;

  public final Button unlockCloseButton;

  public final Button button4;

  public final TextView textView9;

  public final LinearLayout linearLayout9;

  public final RelativeLayout relativeLayout8;

  public final LinearLayout linearLayout10;

  public final TextView textView10;

  public final Button button5;

  public final Button button6;

  public final Button button7;

  public final LinearLayout linearLayout11;

  public final RelativeLayout relativeLayout9;

  public final RelativeLayout relativeLayout10;

  public final LinearLayout linearLayout12;

  public final TextView textView11;

  public final RotateLoading rotateLoading2;

  public final BlurView blurView3;

  public final TextView textView12;

  public final ImageView imageView2;

  public final LinearLayout linearLayout13;

  public final LottieAnimationView animationView4;

  /**
   * No adapter or layout manager is attached here. Until one is set, RecyclerView skips layout and
   * shows no items.
   */
  public final RecyclerView recyclerView;

  public final TextView textView13;

  public final RelativeLayout relativeLayout11;

  /**
   * Bound as an empty holder. This code gives it no content, yet bind still requires it to be
   * present.
   */
  public final TemplateView templateView;

  public final TextView textView14;

  public final TextView textView15;

  public final ImageView imageView3;

  public final LottieAnimationView animationView5;

  public final ImageView imageView4;

  public final TextView textView16;

  public final TextView textView17;

  public final TextView textView18;

  public final TextView textView19;

  public final LinearLayout linearLayout14;

  public final LottieAnimationView animationView6;

  public final ImageView imageView5;

  public final TextView textView20;

  public final TextView textView21;

  public final LinearLayout linearLayout15;

  public final RotateLoading rotateLoading3;

  public final RotateLoading rotateLoading4;

  public final RotateLoading rotateLoading5;

  public final Button button8;

  public final LinearLayout linearLayout16;

  public final LinearLayout linearLayout17;

  public final CardView cardView1;

  public final CardView cardView2;

  public final CardView cardView3;

  public final CardView cardView4;

  public final TextView textView22;

  public final TextView textView23;

  public final CardView cardView5;

  public final CardView cardView6;

  public final LinearLayout linearLayout18;

  public final RelativeLayout relativeLayout12;

  public final ImageButton imageButton1;

  public final ImageButton imageButton2;

  public final ImageButton imageButton3;

  public final ImageButton imageButton4;

  public final ImageButton imageButton5;

  /**
   * Two fields of the same type follow. They are told apart only by the ID each was found under in
   * bind, not by their position in the layout.
   */
  public final AnimatedStarsView starsView1;

  public final AnimatedStarsView starsView2;

  public final ImageView imageView6;

  public final TextView textView24;

  public final TextView textView25;

  public final TextView textView26;

  public final TextView textView27;

  public final LinearLayout linearLayout19;

  public final TextView textView28;

  public final TextView textView29;

  public final TextView textView30;

  public final TextView textView31;

  /**
   * Typed as the AppCompat Toolbar, so the view under its ID must be that class or a subclass. A
   * framework android.widget.Toolbar would fail the cast in bind, because the two classes are
   * unrelated.
   */
  public final Toolbar toolbar;

  public final RelativeLayout relativeLayout13;

  public final RelativeLayout relativeLayout14;

  public final RelativeLayout relativeLayout15;

  public final TextView textView32;

  /**
   * Last field, last constructor parameter and last lookup in bind. Those three lists follow the
   * same order, which the constructor call in bind depends on.
   */
  public final Button button9;

  /**
   * Private, so bind is the only way to create an instance. Parameters are positional and many
   * share a type, for example the long run of TextViews. Swapping two same-typed arguments in bind
   * would still compile but would tie each field to the other's view. The constructor performs no
   * checks and relies on bind having already rejected every missing child.
   */
  private ContentBinding(RelativeLayout rootView, LinearLayout linearLayout1,
      RelativeLayout messagePanel, TextView messageText, ScrollView scrollView1,
      TextView loadingText, LottieAnimationView messageAnimation, RelativeLayout loadingPanel,
      Button messageCloseButton, LinearLayout linearLayout2, LinearLayout linearLayout3,
      LinearLayout linearLayout4, ScrollView scrollView2, BlurView blurView1, TextView textView3,
      RelativeLayout unlockPanel, ImageView imageView1, LottieAnimationView animationView2,
      Button unlockBuyButton, RelativeLayout relativeLayout4, RelativeLayout relativeLayout5,
      LinearLayout linearLayout5, RelativeLayout relativeLayout6, LinearLayout linearLayout6,
      LinearLayout linearLayout7, TextView textView4, RotateLoading loadingSpinner,
      RelativeLayout relativeLayout7, LinearLayout linearLayout8, BlurView blurView2,
      TextView textView5, TextView textView6, TextView textView7,
      LottieAnimationView animationView3, TextView textView8, Button unlockCloseButton, Button button4,
      TextView textView9, LinearLayout linearLayout9, RelativeLayout relativeLayout8,
      LinearLayout linearLayout10, TextView textView10, Button button5, Button button6,
      Button button7, LinearLayout linearLayout11, RelativeLayout relativeLayout9,
      RelativeLayout relativeLayout10, LinearLayout linearLayout12, TextView textView11,
      RotateLoading rotateLoading2, BlurView blurView3, TextView textView12, ImageView imageView2,
      LinearLayout linearLayout13, LottieAnimationView animationView4, RecyclerView recyclerView,
      TextView textView13, RelativeLayout relativeLayout11, TemplateView templateView,
      TextView textView14, TextView textView15, ImageView imageView3,
      LottieAnimationView animationView5, ImageView imageView4, TextView textView16,
      TextView textView17, TextView textView18, TextView textView19, LinearLayout linearLayout14,
      LottieAnimationView animationView6, ImageView imageView5, TextView textView20,
      TextView textView21, LinearLayout linearLayout15, RotateLoading rotateLoading3,
      RotateLoading rotateLoading4, RotateLoading rotateLoading5, Button button8,
      LinearLayout linearLayout16, LinearLayout linearLayout17, CardView cardView1,
      CardView cardView2, CardView cardView3, CardView cardView4, TextView textView22,
      TextView textView23, CardView cardView5, CardView cardView6, LinearLayout linearLayout18,
      RelativeLayout relativeLayout12, ImageButton imageButton1, ImageButton imageButton2,
      ImageButton imageButton3, ImageButton imageButton4, ImageButton imageButton5,
      AnimatedStarsView starsView1, AnimatedStarsView starsView2, ImageView imageView6,
      TextView textView24, TextView textView25, TextView textView26, TextView textView27,
      LinearLayout linearLayout19, TextView textView28, TextView textView29, TextView textView30,
      TextView textView31, Toolbar toolbar, RelativeLayout relativeLayout13,
      RelativeLayout relativeLayout14, RelativeLayout relativeLayout15, TextView textView32,
      Button button9) {
    // Stored as given. bind passes the same object it searched, already cast to RelativeLayout.
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.messagePanel = messagePanel;
    this.messageText = messageText;
    this.scrollView1 = scrollView1;
    this.loadingText = loadingText;
    this.messageAnimation = messageAnimation;
    this.loadingPanel = loadingPanel;
    this.messageCloseButton = messageCloseButton;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.linearLayout4 = linearLayout4;
    this.scrollView2 = scrollView2;
    this.blurView1 = blurView1;
    this.textView3 = textView3;
    this.unlockPanel = unlockPanel;
    this.imageView1 = imageView1;
    this.animationView2 = animationView2;
    this.unlockBuyButton = unlockBuyButton;
    this.relativeLayout4 = relativeLayout4;
    this.relativeLayout5 = relativeLayout5;
    this.linearLayout5 = linearLayout5;
    this.relativeLayout6 = relativeLayout6;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.textView4 = textView4;
    this.loadingSpinner = loadingSpinner;
    this.relativeLayout7 = relativeLayout7;
    this.linearLayout8 = linearLayout8;
    this.blurView2 = blurView2;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.animationView3 = animationView3;
    this.textView8 = textView8;
    this.unlockCloseButton = unlockCloseButton;
    this.button4 = button4;
    this.textView9 = textView9;
    this.linearLayout9 = linearLayout9;
    this.relativeLayout8 = relativeLayout8;
    this.linearLayout10 = linearLayout10;
    this.textView10 = textView10;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.linearLayout11 = linearLayout11;
    this.relativeLayout9 = relativeLayout9;
    this.relativeLayout10 = relativeLayout10;
    this.linearLayout12 = linearLayout12;
    this.textView11 = textView11;
    this.rotateLoading2 = rotateLoading2;
    this.blurView3 = blurView3;
    this.textView12 = textView12;
    this.imageView2 = imageView2;
    this.linearLayout13 = linearLayout13;
    this.animationView4 = animationView4;
    this.recyclerView = recyclerView;
    this.textView13 = textView13;
    this.relativeLayout11 = relativeLayout11;
    this.templateView = templateView;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.imageView3 = imageView3;
    this.animationView5 = animationView5;
    this.imageView4 = imageView4;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView18 = textView18;
    this.textView19 = textView19;
    this.linearLayout14 = linearLayout14;
    this.animationView6 = animationView6;
    this.imageView5 = imageView5;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.linearLayout15 = linearLayout15;
    this.rotateLoading3 = rotateLoading3;
    this.rotateLoading4 = rotateLoading4;
    this.rotateLoading5 = rotateLoading5;
    this.button8 = button8;
    this.linearLayout16 = linearLayout16;
    this.linearLayout17 = linearLayout17;
    this.cardView1 = cardView1;
    this.cardView2 = cardView2;
    this.cardView3 = cardView3;
    this.cardView4 = cardView4;
    this.textView22 = textView22;
    this.textView23 = textView23;
    this.cardView5 = cardView5;
    this.cardView6 = cardView6;
    this.linearLayout18 = linearLayout18;
    this.relativeLayout12 = relativeLayout12;
    this.imageButton1 = imageButton1;
    this.imageButton2 = imageButton2;
    this.imageButton3 = imageButton3;
    this.imageButton4 = imageButton4;
    this.imageButton5 = imageButton5;
    this.starsView1 = starsView1;
    this.starsView2 = starsView2;
    this.imageView6 = imageView6;
    this.textView24 = textView24;
    this.textView25 = textView25;
    this.textView26 = textView26;
    this.textView27 = textView27;
    this.linearLayout19 = linearLayout19;
    this.textView28 = textView28;
    this.textView29 = textView29;
    this.textView30 = textView30;
    this.textView31 = textView31;
    this.toolbar = toolbar;
    this.relativeLayout13 = relativeLayout13;
    this.relativeLayout14 = relativeLayout14;
    this.relativeLayout15 = relativeLayout15;
    this.textView32 = textView32;
    // Each parameter is copied into the field of the same name, and nothing more happens. This
    // constructor attaches no listeners, adapters or content to any view.
    this.button9 = button9;
  }

  /**
   * Takes a root already inflated from the matching layout, finds each required descendant by
   * resource ID, and returns a binding only if all are present. rootView must be a RelativeLayout,
   * because the return step casts it. Any other type raises ClassCastException, and only after
   * every child lookup has succeeded.
   */
  public static ContentBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labelled block gives failure a single exit. Each null check breaks out of it, skipping
    // the return at its end and falling through to the error code below. id is declared outside
    // the block so its last value survives the break, while the views found so far go out of scope
    // and are dropped. Labels and variables live in separate namespaces in Java, so the later
    // local String with the same name does not clash.
    missingId: {
      // id is set before each lookup rather than after, so when a check fails it holds exactly the
      // ID that was not found. Lookups run in ascending ID order and stop at the first miss. If
      // the views at 2131361866 and 2131362591 were both absent, bind would break at 2131361866,
      // report only that one, and never search for the other.
      id = 2131361808;
      // findChildViewById returns null when no view with this ID is found under rootView. A view
      // that has this ID but the wrong class is not treated as missing: the cast on this same line
      // throws ClassCastException before the null check is reached.
      LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = 2131361866;
      // Same pattern as every lookup below: assign the ID, search, cast, and break on null. A new
      // required view needs all four steps plus a matching field, constructor parameter,
      // assignment and return argument.
      RelativeLayout messagePanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (messagePanel == null) {
        break missingId;
      }

      id = 2131361873;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131361893;
      ScrollView scrollView1 = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = 2131361903;
      TextView loadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = 2131361907;
      LottieAnimationView messageAnimation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (messageAnimation == null) {
        break missingId;
      }

      id = 2131361925;
      RelativeLayout loadingPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = 2131361936;
      // Typed as Button, so subclasses such as AppCompatButton or MaterialButton also pass the
      // cast.
      Button messageCloseButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (messageCloseButton == null) {
        break missingId;
      }

      id = 2131361939;
      LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = 2131361940;
      LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = 2131361941;
      LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = 2131361942;
      ScrollView scrollView2 = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = 2131361943;
      // Cast to the app's own view class. Changing that class's package or name means this import
      // and cast must change with it, or the layout's view will no longer match.
      BlurView blurView1 = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (blurView1 == null) {
        break missingId;
      }

      id = 2131361981;
      TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131361984;
      RelativeLayout unlockPanel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (unlockPanel == null) {
        break missingId;
      }

      id = 2131361988;
      ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131361990;
      LottieAnimationView animationView2 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView2 == null) {
        break missingId;
      }

      id = 2131361993;
      Button unlockBuyButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (unlockBuyButton == null) {
        break missingId;
      }

      id = 2131361997;
      RelativeLayout relativeLayout4 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout4 == null) {
        break missingId;
      }

      id = 2131361999;
      RelativeLayout relativeLayout5 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout5 == null) {
        break missingId;
      }

      id = 2131362000;
      LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = 2131362001;
      RelativeLayout relativeLayout6 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout6 == null) {
        break missingId;
      }

      id = 2131362002;
      LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = 2131362003;
      LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = 2131362004;
      TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131362005;
      // A RotateLoading found under a different ID would not satisfy this check. Only the exact ID
      // matters, not the type or the view's position.
      RotateLoading loadingSpinner = (RotateLoading) ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = 2131362018;
      RelativeLayout relativeLayout7 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout7 == null) {
        break missingId;
      }

      id = 2131362020;
      LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = 2131362021;
      BlurView blurView2 = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (blurView2 == null) {
        break missingId;
      }

      id = 2131362039;
      TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131362053;
      TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131362054;
      TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = 2131362056;
      LottieAnimationView animationView3 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView3 == null) {
        break missingId;
      }

      id = 2131362057;
      TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131362077;
      Button unlockCloseButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (unlockCloseButton == null) {
        break missingId;
      }

      id = 2131362082;
      Button button4 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = 2131362085;
      TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = 2131362088;
      LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
        break missingId;
      }

      id = 2131362092;
      RelativeLayout relativeLayout8 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout8 == null) {
        break missingId;
      }

      id = 2131362093;
      LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = 2131362094;
      TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = 2131362095;
      Button button5 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = 2131362096;
      Button button6 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = 2131362114;
      Button button7 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = 2131362146;
      LinearLayout linearLayout11 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = 2131362175;
      RelativeLayout relativeLayout9 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout9 == null) {
        break missingId;
      }

      id = 2131362176;
      RelativeLayout relativeLayout10 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout10 == null) {
        break missingId;
      }

      id = 2131362178;
      LinearLayout linearLayout12 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = 2131362187;
      TextView textView11 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = 2131362201;
      RotateLoading rotateLoading2 = (RotateLoading) ViewBindings.findChildViewById(rootView, id);
      if (rotateLoading2 == null) {
        break missingId;
      }

      id = 2131362202;
      BlurView blurView3 = (BlurView) ViewBindings.findChildViewById(rootView, id);
      if (blurView3 == null) {
        break missingId;
      }

      id = 2131362206;
      TextView textView12 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = 2131362208;
      ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131362233;
      LinearLayout linearLayout13 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout13 == null) {
        break missingId;
      }

      id = 2131362234;
      LottieAnimationView animationView4 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView4 == null) {
        break missingId;
      }

      id = 2131362249;
      // The androidx RecyclerView class is required here. A view of any other RecyclerView class
      // under this ID fails the cast.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131362259;
      TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = 2131362260;
      RelativeLayout relativeLayout11 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout11 == null) {
        break missingId;
      }

      id = 2131362291;
      // A missing template view ends bind just like any other missing view, even though this code
      // never uses its contents.
      TemplateView templateView = (TemplateView) ViewBindings.findChildViewById(rootView, id);
      if (templateView == null) {
        break missingId;
      }

      id = 2131362302;
      TextView textView14 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = 2131362316;
      TextView textView15 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = 2131362317;
      ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = 2131362331;
      LottieAnimationView animationView5 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView5 == null) {
        break missingId;
      }

      id = 2131362333;
      ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = 2131362343;
      TextView textView16 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = 2131362344;
      TextView textView17 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = 2131362345;
      TextView textView18 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView18 == null) {
        break missingId;
      }

      id = 2131362358;
      TextView textView19 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView19 == null) {
        break missingId;
      }

      id = 2131362365;
      LinearLayout linearLayout14 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout14 == null) {
        break missingId;
      }

      id = 2131362366;
      LottieAnimationView animationView6 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationView6 == null) {
        break missingId;
      }

      id = 2131362367;
      ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = 2131362376;
      TextView textView20 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = 2131362377;
      TextView textView21 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = 2131362378;
      LinearLayout linearLayout15 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout15 == null) {
        break missingId;
      }

      id = 2131362414;
      RotateLoading rotateLoading3 = (RotateLoading) ViewBindings.findChildViewById(rootView, id);
      if (rotateLoading3 == null) {
        break missingId;
      }

      id = 2131362415;
      RotateLoading rotateLoading4 = (RotateLoading) ViewBindings.findChildViewById(rootView, id);
      if (rotateLoading4 == null) {
        break missingId;
      }

      id = 2131362416;
      RotateLoading rotateLoading5 = (RotateLoading) ViewBindings.findChildViewById(rootView, id);
      if (rotateLoading5 == null) {
        break missingId;
      }

      id = 2131362446;
      Button button8 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = 2131362451;
      LinearLayout linearLayout16 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout16 == null) {
        break missingId;
      }

      id = 2131362452;
      LinearLayout linearLayout17 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout17 == null) {
        break missingId;
      }

      id = 2131362453;
      // CardView here is the androidx class. A MaterialCardView under this ID also passes, since
      // it extends that class.
      CardView cardView1 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView1 == null) {
        break missingId;
      }

      id = 2131362454;
      CardView cardView2 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView2 == null) {
        break missingId;
      }

      id = 2131362455;
      CardView cardView3 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView3 == null) {
        break missingId;
      }

      id = 2131362456;
      CardView cardView4 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView4 == null) {
        break missingId;
      }

      id = 2131362457;
      TextView textView22 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = 2131362458;
      TextView textView23 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView23 == null) {
        break missingId;
      }

      id = 2131362459;
      CardView cardView5 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView5 == null) {
        break missingId;
      }

      id = 2131362460;
      CardView cardView6 = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView6 == null) {
        break missingId;
      }

      id = 2131362464;
      LinearLayout linearLayout18 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout18 == null) {
        break missingId;
      }

      id = 2131362465;
      RelativeLayout relativeLayout12 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout12 == null) {
        break missingId;
      }

      id = 2131362496;
      // ImageButton extends ImageView, not Button. A layout that uses a plain Button under this ID
      // fails the cast, and the reverse swap at a Button ID fails the same way.
      ImageButton imageButton1 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButton1 == null) {
        break missingId;
      }

      id = 2131362497;
      ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButton2 == null) {
        break missingId;
      }

      id = 2131362498;
      ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButton3 == null) {
        break missingId;
      }

      id = 2131362499;
      ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButton4 == null) {
        break missingId;
      }

      id = 2131362500;
      ImageButton imageButton5 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButton5 == null) {
        break missingId;
      }

      id = 2131362501;
      AnimatedStarsView starsView1 = (AnimatedStarsView) ViewBindings.findChildViewById(rootView, id);
      if (starsView1 == null) {
        break missingId;
      }

      id = 2131362502;
      // If both star views were missing, only the first ID would be reported. Adding it back and
      // running again would then reveal the second, because each run reports one miss at most.
      AnimatedStarsView starsView2 = (AnimatedStarsView) ViewBindings.findChildViewById(rootView, id);
      if (starsView2 == null) {
        break missingId;
      }

      id = 2131362515;
      ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = 2131362522;
      TextView textView24 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView24 == null) {
        break missingId;
      }

      id = 2131362526;
      TextView textView25 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView25 == null) {
        break missingId;
      }

      id = 2131362527;
      TextView textView26 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView26 == null) {
        break missingId;
      }

      id = 2131362566;
      TextView textView27 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView27 == null) {
        break missingId;
      }

      id = 2131362573;
      LinearLayout linearLayout19 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout19 == null) {
        break missingId;
      }

      id = 2131362579;
      TextView textView28 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView28 == null) {
        break missingId;
      }

      id = 2131362585;
      TextView textView29 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView29 == null) {
        break missingId;
      }

      id = 2131362586;
      TextView textView30 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      id = 2131362587;
      TextView textView31 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = 2131362591;
      // The view found here must be the AppCompat Toolbar class, as the field's type requires.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362592;
      RelativeLayout relativeLayout13 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout13 == null) {
        break missingId;
      }

      id = 2131362595;
      RelativeLayout relativeLayout14 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout14 == null) {
        break missingId;
      }

      id = 2131362618;
      RelativeLayout relativeLayout15 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout15 == null) {
        break missingId;
      }

      id = 2131362619;
      TextView textView32 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      id = 2131362637;
      // Final lookup. Control reaches the return below only if every earlier check passed, so the
      // constructor never receives a null child.
      Button button9 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button9 == null) {
        break missingId;
      }

      // rootView is cast here, after all children were found. Arguments must match the
      // constructor's parameter order one for one.
      return new ContentBinding((RelativeLayout) rootView, linearLayout1, messagePanel,
          messageText, scrollView1, loadingText, messageAnimation, loadingPanel, messageCloseButton,
          linearLayout2, linearLayout3, linearLayout4, scrollView2, blurView1, textView3,
          unlockPanel, imageView1, animationView2, unlockBuyButton, relativeLayout4, relativeLayout5,
          linearLayout5, relativeLayout6, linearLayout6, linearLayout7, textView4, loadingSpinner,
          relativeLayout7, linearLayout8, blurView2, textView5, textView6, textView7,
          animationView3, textView8, unlockCloseButton, button4, textView9, linearLayout9, relativeLayout8,
          linearLayout10, textView10, button5, button6, button7, linearLayout11, relativeLayout9,
          relativeLayout10, linearLayout12, textView11, rotateLoading2, blurView3, textView12,
          imageView2, linearLayout13, animationView4, recyclerView, textView13, relativeLayout11,
          templateView, textView14, textView15, imageView3, animationView5, imageView4,
          textView16, textView17, textView18, textView19, linearLayout14, animationView6,
          imageView5, textView20, textView21, linearLayout15, rotateLoading3, rotateLoading4,
          rotateLoading5, button8, linearLayout16, linearLayout17, cardView1, cardView2,
          cardView3, cardView4, textView22, textView23, cardView5, cardView6, linearLayout18,
          relativeLayout12, imageButton1, imageButton2, imageButton3, imageButton4, imageButton5,
          starsView1, starsView2, imageView6, textView24, textView25, textView26, textView27,
          linearLayout19, textView28, textView29, textView30, textView31, toolbar,
          relativeLayout13, relativeLayout14, relativeLayout15, textView32, button9);
    }
    // Reached only through a break, with id holding the failed lookup's value. getResourceName
    // turns the number into the package:type/entry form, for example pkg:id/name, so the message
    // names the view as written in the layout. If the ID is not known to these Resources, it
    // throws Resources.NotFoundException instead of the error below.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is all-or-nothing: no binding is returned, and the views already found are
    // discarded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates with no parent, so the layout root's layout_ attributes produce no LayoutParams at
   * this point. The root gets params only once some container adds it.
   */
  @NonNull
  public static ContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false. The false is required here, since
    // there is no parent to add the root to.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. When attachToParent is false, parent may be null and is used only to build the
   * root's LayoutParams.
   */
  @NonNull
  public static ContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passes false to the inflater even when attaching is requested. The inflater therefore
    // returns the layout's own root rather than parent, and that root is what bind expects to cast
    // to RelativeLayout. The attach is done separately below.
    View root = inflater.inflate(2131558428, parent, false);
    if (attachToParent) {
      // The root becomes a child of parent before bind runs. A missing required view therefore
      // throws after the root has already been added.
      parent.addView(root);
    }
    // Searches the freshly inflated root, so every ID is looked up in this layout only, not
    // elsewhere under parent.
    return bind(root);
  }

  /**
   * Returns the same root object bind received, typed as RelativeLayout so callers need no cast.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
