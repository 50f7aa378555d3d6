/*
 * Holds typed views for the gratitude layout. inflate builds the view tree and passes its root to
 * bind. bind looks up every required child by id and either builds an instance holding all of them
 * or throws with the name of the first id it could not find. The private constructor only stores
 * references, so instances come from bind alone and every public field is non-null. Callers read
 * the fields directly and use getRoot for the top view, which must be a RelativeLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.aldavex.lawofattraction.R;

/**
 * Holds typed references to the required views of the gratitude layout: the gratitude journal.
 */
public final class GratitudeBinding {
  /**
   * The inflated top view; getRoot is the only way callers reach it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field is final and set once from bind's lookups, so a caller holding an instance can use
   * any of them without a null check.
   */
  @NonNull public final RelativeLayout contentLayout;
  @NonNull public final TextView dateText;
  @NonNull public final LinearLayout promptLayout;
  @NonNull public final Button dismissButton;
  @NonNull public final LinearLayout formLayout;
  /**
   * The three inputs and the four item text views are separate fields, not a list, so code that
   * fills or reads them names each one.
   */
  @NonNull public final EditText input1;
  @NonNull public final EditText input2;
  @NonNull public final EditText input3;
  @NonNull public final Button saveButton;
  @NonNull public final Button addEntryButton;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final RelativeLayout entryPrompt;
  /**
   * Typed as the Lottie library's view, so its animation methods can be called without a cast.
   */
  @NonNull public final LottieAnimationView animationView;
  @NonNull public final TextView item1;
  @NonNull public final TextView item2;
  @NonNull public final TextView item3;
  @NonNull public final TextView item4;
  @NonNull public final TextView doneButton;
  @NonNull public final RelativeLayout entryActionsLayout;
  @NonNull public final Button shareButton;
  @NonNull public final Button deleteButton;
  /**
   * The tutorial views are separate fields per step: a content layout and a dot image for each,
   * plus extra text views for step three.
   */
  @NonNull public final RelativeLayout tutorialLayout;
  @NonNull public final TextView tutorialIntro;
  @NonNull public final LinearLayout step1Content;
  @NonNull public final LinearLayout step2Content;
  @NonNull public final LinearLayout step3Content;
  @NonNull public final TextView step3Prefix;
  @NonNull public final TextView step3Line;
  @NonNull public final TextView step3Button;
  @NonNull public final ImageView step1Dot;
  @NonNull public final ImageView step2Dot;
  @NonNull public final ImageView step3Dot;
  @NonNull public final TextView tutorialText;
  @NonNull public final Button tutorialBackButton;
  @NonNull public final Button tutorialNextButton;

  /**
   * Takes the root and every child in the order bind finds them and assigns them in that order.
   * Adding a view means adding a field, a parameter, an assignment and a lookup together.
   */
  private GratitudeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout contentLayout,
      @NonNull TextView dateText, @NonNull LinearLayout promptLayout, @NonNull Button dismissButton,
      @NonNull LinearLayout formLayout, @NonNull EditText input1, @NonNull EditText input2,
      @NonNull EditText input3, @NonNull Button saveButton, @NonNull Button addEntryButton,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout entryPrompt,
      @NonNull LottieAnimationView animationView, @NonNull TextView item1, @NonNull TextView item2,
      @NonNull TextView item3, @NonNull TextView item4, @NonNull TextView doneButton,
      @NonNull RelativeLayout entryActionsLayout, @NonNull Button shareButton,
      @NonNull Button deleteButton, @NonNull RelativeLayout tutorialLayout,
      @NonNull TextView tutorialIntro, @NonNull LinearLayout step1Content,
      @NonNull LinearLayout step2Content, @NonNull LinearLayout step3Content,
      @NonNull TextView step3Prefix, @NonNull TextView step3Line, @NonNull TextView step3Button,
      @NonNull ImageView step1Dot, @NonNull ImageView step2Dot, @NonNull ImageView step3Dot,
      @NonNull TextView tutorialText, @NonNull Button tutorialBackButton,
      @NonNull Button tutorialNextButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dateText = dateText;
    this.promptLayout = promptLayout;
    this.dismissButton = dismissButton;
    this.formLayout = formLayout;
    this.input1 = input1;
    this.input2 = input2;
    this.input3 = input3;
    this.saveButton = saveButton;
    this.addEntryButton = addEntryButton;
    this.recyclerView = recyclerView;
    this.entryPrompt = entryPrompt;
    this.animationView = animationView;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.doneButton = doneButton;
    this.entryActionsLayout = entryActionsLayout;
    this.shareButton = shareButton;
    this.deleteButton = deleteButton;
    this.tutorialLayout = tutorialLayout;
    this.tutorialIntro = tutorialIntro;
    this.step1Content = step1Content;
    this.step2Content = step2Content;
    this.step3Content = step3Content;
    this.step3Prefix = step3Prefix;
    this.step3Line = step3Line;
    this.step3Button = step3Button;
    this.step1Dot = step1Dot;
    this.step2Dot = step2Dot;
    this.step3Dot = step3Dot;
    this.tutorialText = tutorialText;
    this.tutorialBackButton = tutorialBackButton;
    this.tutorialNextButton = tutorialNextButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GratitudeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout's own root, not the parent, is returned; passing
    // parent still lets its layout params apply.
    View root = inflater.inflate(R.layout.gratitude, parent, false);
    if (attachToParent) {
      // parent is marked @Nullable, but this branch calls addView on it, so attaching requires a
      // real parent or a NullPointerException follows.
      parent.addView(root);
    }
    // bind throws if any required id is absent, so a returned binding is always complete.
    return bind(root);
  }

  @NonNull
  public static GratitudeBinding bind(@NonNull View rootView) {
    // Each lookup assigns its id here as it runs, so after a failed lookup this holds the id of
    // the missing view for the error message.
    int id;
    // A labeled block: any lookup that returns null breaks out to the error path below it. A
    // complete set ends the block with a return, so the error path is reached only through a
    // break.
    missingId: {
      // Lookups run in field order, so when several ids are missing the message names the first
      // one in this order.
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id = R.id.grat_content_layout);
      if (contentLayout == null) break missingId;
      TextView dateText = ViewBindings.findChildViewById(rootView, id = R.id.grat_date_text);
      if (dateText == null) break missingId;
      LinearLayout promptLayout = ViewBindings.findChildViewById(rootView, id = R.id.grat_prompt_layout);
      if (promptLayout == null) break missingId;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id = R.id.grat_dismiss_button);
      if (dismissButton == null) break missingId;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id = R.id.grat_form_layout);
      if (formLayout == null) break missingId;
      EditText input1 = ViewBindings.findChildViewById(rootView, id = R.id.grat_input1);
      if (input1 == null) break missingId;
      EditText input2 = ViewBindings.findChildViewById(rootView, id = R.id.grat_input2);
      if (input2 == null) break missingId;
      EditText input3 = ViewBindings.findChildViewById(rootView, id = R.id.grat_input3);
      if (input3 == null) break missingId;
      Button saveButton = ViewBindings.findChildViewById(rootView, id = R.id.grat_save_button);
      if (saveButton == null) break missingId;
      Button addEntryButton = ViewBindings.findChildViewById(rootView, id = R.id.grat_add_entry_button);
      if (addEntryButton == null) break missingId;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id = R.id.grat_recycler_view);
      if (recyclerView == null) break missingId;
      RelativeLayout entryPrompt = ViewBindings.findChildViewById(rootView, id = R.id.grat_entry_prompt);
      if (entryPrompt == null) break missingId;
      // The lookup's generic result is cast to the declared type at the assignment, so a view of
      // another class under this id fails with a ClassCastException, not a null.
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id = R.id.grat_animation_view);
      if (animationView == null) break missingId;
      TextView item1 = ViewBindings.findChildViewById(rootView, id = R.id.grat_item1);
      if (item1 == null) break missingId;
      TextView item2 = ViewBindings.findChildViewById(rootView, id = R.id.grat_item2);
      if (item2 == null) break missingId;
      TextView item3 = ViewBindings.findChildViewById(rootView, id = R.id.grat_item3);
      if (item3 == null) break missingId;
      TextView item4 = ViewBindings.findChildViewById(rootView, id = R.id.grat_item4);
      if (item4 == null) break missingId;
      TextView doneButton = ViewBindings.findChildViewById(rootView, id = R.id.grat_done_button);
      if (doneButton == null) break missingId;
      RelativeLayout entryActionsLayout = ViewBindings.findChildViewById(rootView, id = R.id.grat_entry_actions_layout);
      if (entryActionsLayout == null) break missingId;
      Button shareButton = ViewBindings.findChildViewById(rootView, id = R.id.grat_share_button);
      if (shareButton == null) break missingId;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id = R.id.grat_delete_button);
      if (deleteButton == null) break missingId;
      // The tutorial views are required like the rest, so a layout without them cannot be bound.
      RelativeLayout tutorialLayout = ViewBindings.findChildViewById(rootView, id = R.id.grat_tutorial_layout);
      if (tutorialLayout == null) break missingId;
      TextView tutorialIntro = ViewBindings.findChildViewById(rootView, id = R.id.grat_tutorial_intro);
      if (tutorialIntro == null) break missingId;
      LinearLayout step1Content = ViewBindings.findChildViewById(rootView, id = R.id.grat_step1_content);
      if (step1Content == null) break missingId;
      LinearLayout step2Content = ViewBindings.findChildViewById(rootView, id = R.id.grat_step2_content);
      if (step2Content == null) break missingId;
      LinearLayout step3Content = ViewBindings.findChildViewById(rootView, id = R.id.grat_step3_content);
      if (step3Content == null) break missingId;
      TextView step3Prefix = ViewBindings.findChildViewById(rootView, id = R.id.grat_step3_prefix);
      if (step3Prefix == null) break missingId;
      TextView step3Line = ViewBindings.findChildViewById(rootView, id = R.id.grat_step3_line);
      if (step3Line == null) break missingId;
      TextView step3Button = ViewBindings.findChildViewById(rootView, id = R.id.grat_step3_button);
      if (step3Button == null) break missingId;
      ImageView step1Dot = ViewBindings.findChildViewById(rootView, id = R.id.grat_step1_dot);
      if (step1Dot == null) break missingId;
      ImageView step2Dot = ViewBindings.findChildViewById(rootView, id = R.id.grat_step2_dot);
      if (step2Dot == null) break missingId;
      ImageView step3Dot = ViewBindings.findChildViewById(rootView, id = R.id.grat_step3_dot);
      if (step3Dot == null) break missingId;
      TextView tutorialText = ViewBindings.findChildViewById(rootView, id = R.id.grat_tutorial_text);
      if (tutorialText == null) break missingId;
      Button tutorialBackButton = ViewBindings.findChildViewById(rootView, id = R.id.grat_tutorial_back_button);
      if (tutorialBackButton == null) break missingId;
      Button tutorialNextButton = ViewBindings.findChildViewById(rootView, id = R.id.grat_tutorial_next_button);
      if (tutorialNextButton == null) break missingId;
      // Every lookup succeeded. The root is cast to RelativeLayout, which throws
      // ClassCastException for any other root type, and the views go to the constructor in its
      // parameter order.
      return new GratitudeBinding((RelativeLayout) rootView, contentLayout, dateText, promptLayout,
          dismissButton, formLayout, input1, input2, input3, saveButton, addEntryButton,
          recyclerView, entryPrompt, animationView, item1, item2, item3, item4, doneButton,
          entryActionsLayout, shareButton, deleteButton, tutorialLayout, tutorialIntro,
          step1Content, step2Content, step3Content, step3Prefix, step3Line, step3Button, step1Dot,
          step2Dot, step3Dot, tutorialText, tutorialBackButton, tutorialNextButton);
    }
    // The numeric id is turned into its full resource name, in the package:type/entry form, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown as a NullPointerException, so a missing view shows up as the same
    // exception type as a null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
