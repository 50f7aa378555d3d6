/*
 * Looks up every required view of the article layout once and keeps each in a final field, so
 * screen code reaches the views without repeated lookups. Instances come only from the static
 * inflate or bind methods; the private constructor just stores what bind found. bind checks the
 * views in a fixed order. At the first one that is missing, it reports that view's resource name
 * in a NullPointerException. A layout that lacks any listed id therefore fails when it is bound,
 * not later when a screen first uses the view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.aldavex.lawofattraction.R;
import com.aldavex.lawofattraction.RotateLoading;

/**
 * Holds typed references to the required views of the article layout: the Article screen.
 */
public final class ArticleBinding {
  /**
   * The layout's top view. bind casts the given root to RelativeLayout, so a layout with another
   * root type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull public final ImageView backgroundImage;
  @NonNull public final ImageView blurredImage;
  @NonNull public final ScrollView scrollView;
  @NonNull public final RelativeLayout imageLayout;
  @NonNull public final ImageView articleImage;
  @NonNull public final TextView playingOverlay;
  @NonNull public final TextView title;
  @NonNull public final LinearLayout audioLayout;
  /**
   * The audio row: its play button, the RotateLoading spinner, the seek bar and the two time
   * labels, each required under its own id.
   */
  @NonNull public final ImageButton playButton;
  @NonNull public final RotateLoading loadingView;
  @NonNull public final SeekBar seekBar;
  @NonNull public final TextView currentTime;
  @NonNull public final TextView remainingTime;
  @NonNull public final WebView webView;
  @NonNull public final LinearLayout ratingLayout;
  @NonNull public final TextView ratingTitle;
  @NonNull public final LinearLayout starsLayout;
  /**
   * The five stars are separate fields rather than an array, so code that works with them by index
   * has to build its own array from star1 to star5.
   */
  @NonNull public final ImageButton star1;
  @NonNull public final ImageButton star2;
  @NonNull public final ImageButton star3;
  @NonNull public final ImageButton star4;
  @NonNull public final ImageButton star5;
  @NonNull public final TextView ratingHint;
  @NonNull public final Button sendRatingButton;
  @NonNull public final RecyclerView relatedList;

  private ArticleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull ImageView blurredImage, @NonNull ScrollView scrollView,
      @NonNull RelativeLayout imageLayout, @NonNull ImageView articleImage,
      @NonNull TextView playingOverlay, @NonNull TextView title, @NonNull LinearLayout audioLayout,
      @NonNull ImageButton playButton, @NonNull RotateLoading loadingView, @NonNull SeekBar seekBar,
      @NonNull TextView currentTime, @NonNull TextView remainingTime, @NonNull WebView webView,
      @NonNull LinearLayout ratingLayout, @NonNull TextView ratingTitle,
      @NonNull LinearLayout starsLayout, @NonNull ImageButton star1, @NonNull ImageButton star2,
      @NonNull ImageButton star3, @NonNull ImageButton star4, @NonNull ImageButton star5,
      @NonNull TextView ratingHint, @NonNull Button sendRatingButton,
      @NonNull RecyclerView relatedList) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.blurredImage = blurredImage;
    this.scrollView = scrollView;
    this.imageLayout = imageLayout;
    this.articleImage = articleImage;
    this.playingOverlay = playingOverlay;
    this.title = title;
    this.audioLayout = audioLayout;
    this.playButton = playButton;
    this.loadingView = loadingView;
    this.seekBar = seekBar;
    this.currentTime = currentTime;
    this.remainingTime = remainingTime;
    this.webView = webView;
    this.ratingLayout = ratingLayout;
    this.ratingTitle = ratingTitle;
    this.starsLayout = starsLayout;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.ratingHint = ratingHint;
    this.sendRatingButton = sendRatingButton;
    this.relatedList = relatedList;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the parent only supplies layout params; attaching,
    // when asked for, is done separately below.
    View root = inflater.inflate(R.layout.article, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable, but with attachToParent true a null parent throws here;
      // callers that pass true must also pass a parent.
      parent.addView(root);
    }
    // bind runs after the root is attached, so a missing view throws with the root already added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static ArticleBinding bind(@NonNull View rootView) {
    // id is assigned inside each lookup expression, so when a break leaves the block it still
    // holds the id of the view that was not found.
    int id;
    // A labeled block: any missing view breaks out to the error path below, and the return inside
    // the block is reached only when all views were found.
    missingId: {
      // findChildViewById searches the root's descendants by id and returns null when none
      // matches. Its result is cast to the declared type, so a view of another type under this id
      // throws ClassCastException instead of the missing-view error.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id = R.id.article_background_image);
      if (backgroundImage == null) break missingId;
      ImageView blurredImage = ViewBindings.findChildViewById(rootView, id = R.id.article_blurred_image);
      if (blurredImage == null) break missingId;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id = R.id.article_scroll_view);
      if (scrollView == null) break missingId;
      RelativeLayout imageLayout = ViewBindings.findChildViewById(rootView, id = R.id.article_image_layout);
      if (imageLayout == null) break missingId;
      ImageView articleImage = ViewBindings.findChildViewById(rootView, id = R.id.article_article_image);
      if (articleImage == null) break missingId;
      TextView playingOverlay = ViewBindings.findChildViewById(rootView, id = R.id.article_playing_overlay);
      if (playingOverlay == null) break missingId;
      TextView title = ViewBindings.findChildViewById(rootView, id = R.id.article_title);
      if (title == null) break missingId;
      LinearLayout audioLayout = ViewBindings.findChildViewById(rootView, id = R.id.article_audio_layout);
      if (audioLayout == null) break missingId;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id = R.id.article_play_button);
      if (playButton == null) break missingId;
      // The same rule holds for the app's own RotateLoading class: the layout must declare exactly
      // that type under article_loading_view.
      RotateLoading loadingView = ViewBindings.findChildViewById(rootView, id = R.id.article_loading_view);
      if (loadingView == null) break missingId;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id = R.id.article_seek_bar);
      if (seekBar == null) break missingId;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id = R.id.article_current_time);
      if (currentTime == null) break missingId;
      TextView remainingTime = ViewBindings.findChildViewById(rootView, id = R.id.article_remaining_time);
      if (remainingTime == null) break missingId;
      WebView webView = ViewBindings.findChildViewById(rootView, id = R.id.article_web_view);
      if (webView == null) break missingId;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id = R.id.article_rating_layout);
      if (ratingLayout == null) break missingId;
      TextView ratingTitle = ViewBindings.findChildViewById(rootView, id = R.id.article_rating_title);
      if (ratingTitle == null) break missingId;
      LinearLayout starsLayout = ViewBindings.findChildViewById(rootView, id = R.id.article_stars_layout);
      if (starsLayout == null) break missingId;
      ImageButton star1 = ViewBindings.findChildViewById(rootView, id = R.id.article_star1);
      if (star1 == null) break missingId;
      ImageButton star2 = ViewBindings.findChildViewById(rootView, id = R.id.article_star2);
      if (star2 == null) break missingId;
      ImageButton star3 = ViewBindings.findChildViewById(rootView, id = R.id.article_star3);
      if (star3 == null) break missingId;
      ImageButton star4 = ViewBindings.findChildViewById(rootView, id = R.id.article_star4);
      if (star4 == null) break missingId;
      ImageButton star5 = ViewBindings.findChildViewById(rootView, id = R.id.article_star5);
      if (star5 == null) break missingId;
      TextView ratingHint = ViewBindings.findChildViewById(rootView, id = R.id.article_rating_hint);
      if (ratingHint == null) break missingId;
      Button sendRatingButton = ViewBindings.findChildViewById(rootView, id = R.id.article_send_rating_button);
      if (sendRatingButton == null) break missingId;
      RecyclerView relatedList = ViewBindings.findChildViewById(rootView, id = R.id.article_related_list);
      if (relatedList == null) break missingId;
      // Reached only after all 25 lookups succeed; the root is cast here, so a wrong root type
      // shows up only once every child exists.
      return new ArticleBinding((RelativeLayout) rootView, backgroundImage, blurredImage,
          scrollView, imageLayout, articleImage, playingOverlay, title, audioLayout, playButton,
          loadingView, seekBar, currentTime, remainingTime, webView, ratingLayout, ratingTitle,
          starsLayout, star1, star2, star3, star4, star5, ratingHint, sendRatingButton,
          relatedList);
    }
    // Turns the numeric id into its full resource name, of the form package:id/article_star3, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers that catch that type also catch a layout
    // mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
