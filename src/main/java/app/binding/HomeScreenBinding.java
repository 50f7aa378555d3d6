/*
 * Wraps the views of the home_screen layout in one object of final fields, so callers reach each
 * child through a field instead of repeating ID lookups. inflate builds the layout from
 * R.layout.home_screen, optionally adds it to a parent, and passes the root to bind; bind can also
 * be called directly on a root inflated elsewhere. bind looks up each child by its R.id value in a
 * fixed order, stops at the first one that is absent and throws with that ID's resource name, and
 * otherwise hands every found view to the private constructor. Because the fields are final, a
 * binding stays tied to the one root it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jetradarmobile.snowfall.SnowfallView;
import com.aldavex.lawofattraction.BlurView;
import com.aldavex.lawofattraction.R;
import com.aldavex.lawofattraction.RotateLoading;
import com.sofakingforever.stars.AnimatedStarsView;

import androidx.viewbinding.ViewBindings;

/**
 * Holds one final reference per child view; bind only constructs an instance after every lookup
 * has succeeded, so no field of a returned binding is null.
 */
public final class HomeScreenBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same object that rootLayout holds,
     * because bind passes the cast root for both.
     */
    private final RelativeLayout rootView;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final LinearLayout contentLayout;

    public final RelativeLayout headerLayout;

    /**
     * Filled from the view with ID battery_limit_negative_buttton, so the field name and the ID do
     * not line up; search bind by ID, not by field name, when changing the layout.
     */
    public final ImageView iconFirst;

    /**
     * Filled from the view with ID battery_limit_positive_buttton; the layout must declare that ID
     * as this snowfall view class, or the assignment in bind fails with a cast error instead of
     * the missing-view message.
     */
    public final SnowfallView snowfallView;

    public final BlurView blurTop;

    public final CardView cardView;

    public final BlurView blurBottom;

    public final RecyclerView recyclerFirst;

    public final EditText searchInput;

    public final ImageView iconSecond;

    public final ImageView iconThird;

    public final ImageView iconFourth;

    public final ImageView iconFifth;

    public final Button primaryButton;

    public final ImageView iconSixth;

    public final RelativeLayout sectionLayout;

    public final TextView labelThird;

    public final DatePicker datePicker;

    public final LinearLayout rowLayout;

    public final TextView labelFourth;

    public final ImageView iconSeventh;

    public final TextView labelFifth;

    public final TextView labelSixth;

    public final LinearLayout footerLayout;

    /**
     * Filled from the view with ID greeting_text, which the layout must declare as an ImageView
     * for the typed assignment in bind to succeed.
     */
    public final ImageView iconEighth;

    public final ImageView iconNinth;

    public final RelativeLayout bannerLayout;

    public final Button secondaryButton;

    public final LinearLayout bottomLayout;

    public final LinearLayout buttonRow;

    public final ImageView iconTenth;

    public final TextView labelSeventh;

    public final TextView labelEighth;

    public final TextView labelNinth;

    /**
     * Filled from the view with ID textView_display and typed as ImageView, so the layout element
     * under that ID has to be an ImageView.
     */
    public final ImageView iconEleventh;

    public final LinearLayout listLayout;

    public final ScrollView scrollView;

    public final LinearLayout formLayout;

    public final ImageView iconTwelfth;

    public final LinearLayout toolbarLayout;

    /**
     * Not found by ID at all: bind casts the root it was given and stores it here, so this field
     * and getRoot return the same view.
     */
    public final RelativeLayout rootLayout;

    public final RecyclerView recyclerSecond;

    public final TextView labelTenth;

    public final Button tertiaryButton;

    public final LinearLayout panelLayout;

    public final ImageView iconThirteenth;

    public final ProgressBar progressBar;

    public final RelativeLayout emptyLayout;

    public final LinearLayout stackLayout;

    public final BlurView blurThird;

    public final RecyclerView recyclerThird;

    public final TextView labelEleventh;

    public final TextView labelTwelfth;

    public final RelativeLayout gridLayout;

    /**
     * Filled from the view with ID z_mode_home_text, which the layout must declare as the
     * RotateLoading class.
     */
    public final RotateLoading loadingView;

    public final RelativeLayout bodyLayout;

    public final RelativeLayout footerBar;

    public final ImageView iconFourteenth;

    public final AnimatedStarsView starsFirst;

    public final AnimatedStarsView starsSecond;

    public final AnimatedStarsView starsThird;

    public final RelativeLayout menuLayout;

    public final Button cancelButton;

    public final Button confirmButton;

    public final LinearLayout optionsLayout;

    public final LinearLayout groupLayout;

    public final LinearLayout sideLayout;

    public final Switch switchFirst;

    public final Switch switchSecond;

    public final Switch switchThird;

    public final TimePicker timePicker;

    public final RelativeLayout extraLayout;

    public final TextView labelThirteenth;

    public final LinearLayout endLayout;

    public final TextView labelFourteenth;

    /**
     * Filled from the view with ID categories; bind looks it up between iconFifth and
     * primaryButton, yet it is the last constructor argument, so its place in the lookup order and
     * in the argument list differ.
     */
    public final BlurView blurFourth;

    /**
     * Called only from bind, once every lookup has returned a non-null view. The argument order
     * must match the call at the end of bind exactly; many parameters share a type (TextView,
     * ImageView, LinearLayout, RelativeLayout), so swapping two of them would still compile but
     * would bind the wrong views to those fields.
     */
    private HomeScreenBinding(RelativeLayout rootView, TextView primaryText, TextView secondaryText,
            LinearLayout contentLayout, RelativeLayout headerLayout, ImageView iconFirst,
            SnowfallView snowfallView, BlurView blurTop, CardView cardView, BlurView blurBottom,
            RecyclerView recyclerFirst, EditText searchInput, ImageView iconSecond, ImageView iconThird,
            ImageView iconFourth, ImageView iconFifth, Button primaryButton, ImageView iconSixth,
            RelativeLayout sectionLayout, TextView labelThird, DatePicker datePicker,
            LinearLayout rowLayout, TextView labelFourth, ImageView iconSeventh, TextView labelFifth,
            TextView labelSixth, LinearLayout footerLayout, ImageView iconEighth, ImageView iconNinth,
            RelativeLayout bannerLayout, Button secondaryButton, LinearLayout bottomLayout,
            LinearLayout buttonRow, ImageView iconTenth, TextView labelSeventh, TextView labelEighth,
            TextView labelNinth, ImageView iconEleventh, LinearLayout listLayout, ScrollView scrollView,
            LinearLayout formLayout, ImageView iconTwelfth, LinearLayout toolbarLayout,
            RelativeLayout rootLayout, RecyclerView recyclerSecond, TextView labelTenth,
            Button tertiaryButton, LinearLayout panelLayout, ImageView iconThirteenth,
            ProgressBar progressBar, RelativeLayout emptyLayout, LinearLayout stackLayout,
            BlurView blurThird, RecyclerView recyclerThird, TextView labelEleventh,
            TextView labelTwelfth, RelativeLayout gridLayout, RotateLoading loadingView,
            RelativeLayout bodyLayout, RelativeLayout footerBar, ImageView iconFourteenth,
            AnimatedStarsView starsFirst, AnimatedStarsView starsSecond, AnimatedStarsView starsThird,
            RelativeLayout menuLayout, Button cancelButton, Button confirmButton,
            LinearLayout optionsLayout, LinearLayout groupLayout, LinearLayout sideLayout,
            Switch switchFirst, Switch switchSecond, Switch switchThird, TimePicker timePicker,
            RelativeLayout extraLayout, TextView labelThirteenth, LinearLayout endLayout,
            TextView labelFourteenth, BlurView blurFourth) {
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.iconFirst = iconFirst;
        this.snowfallView = snowfallView;
        this.blurTop = blurTop;
        this.cardView = cardView;
        this.blurBottom = blurBottom;
        this.recyclerFirst = recyclerFirst;
        this.searchInput = searchInput;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.primaryButton = primaryButton;
        this.iconSixth = iconSixth;
        this.sectionLayout = sectionLayout;
        this.labelThird = labelThird;
        this.datePicker = datePicker;
        this.rowLayout = rowLayout;
        this.labelFourth = labelFourth;
        this.iconSeventh = iconSeventh;
        this.labelFifth = labelFifth;
        this.labelSixth = labelSixth;
        this.footerLayout = footerLayout;
        this.iconEighth = iconEighth;
        this.iconNinth = iconNinth;
        this.bannerLayout = bannerLayout;
        this.secondaryButton = secondaryButton;
        this.bottomLayout = bottomLayout;
        this.buttonRow = buttonRow;
        this.iconTenth = iconTenth;
        this.labelSeventh = labelSeventh;
        this.labelEighth = labelEighth;
        this.labelNinth = labelNinth;
        this.iconEleventh = iconEleventh;
        this.listLayout = listLayout;
        this.scrollView = scrollView;
        this.formLayout = formLayout;
        this.iconTwelfth = iconTwelfth;
        this.toolbarLayout = toolbarLayout;
        this.rootLayout = rootLayout;
        this.recyclerSecond = recyclerSecond;
        this.labelTenth = labelTenth;
        this.tertiaryButton = tertiaryButton;
        this.panelLayout = panelLayout;
        this.iconThirteenth = iconThirteenth;
        this.progressBar = progressBar;
        this.emptyLayout = emptyLayout;
        this.stackLayout = stackLayout;
        this.blurThird = blurThird;
        this.recyclerThird = recyclerThird;
        this.labelEleventh = labelEleventh;
        this.labelTwelfth = labelTwelfth;
        this.gridLayout = gridLayout;
        this.loadingView = loadingView;
        this.bodyLayout = bodyLayout;
        this.footerBar = footerBar;
        this.iconFourteenth = iconFourteenth;
        this.starsFirst = starsFirst;
        this.starsSecond = starsSecond;
        this.starsThird = starsThird;
        this.menuLayout = menuLayout;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.optionsLayout = optionsLayout;
        this.groupLayout = groupLayout;
        this.sideLayout = sideLayout;
        this.switchFirst = switchFirst;
        this.switchSecond = switchSecond;
        this.switchThird = switchThird;
        this.timePicker = timePicker;
        this.extraLayout = extraLayout;
        this.labelThirteenth = labelThirteenth;
        this.endLayout = endLayout;
        this.labelFourteenth = labelFourteenth;
        this.blurFourth = blurFourth;
    }

    /**
     * Returns the view bind received, typed as RelativeLayout; this is the top of the inflated
     * hierarchy, not one of the looked-up children.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates the home_screen layout and binds it in one step; parent may be null only when
     * attachToParent is false, because the attach branch calls addView on it.
     */
    public static HomeScreenBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false, so inflate returns the layout's own root rather than
        // parent; a non-null parent still lets the inflater build layout params suited to that
        // parent for the root.
        View root = inflater.inflate(R.layout.home_screen, parent, false);
        // Attaching is done by hand after inflating, so the returned root is always the layout's
        // top view whichever way the flag is set. For example, with attachToParent true the root
        // is added as parent's last child before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        // The lookups start only after any addView, so the root is already inside parent when bind
        // checks its children.
        return bind(root);
    }

    /**
     * Binds an existing view tree to a new instance. rootView must be a RelativeLayout and must
     * contain a view for every ID listed below, each of the declared type; otherwise an exception
     * is thrown and no binding is returned.
     */
    public static HomeScreenBinding bind(View rootView) {
        // Every child view is required; the first one missing ends the lookup with an exception naming its ID.
        int id;
        // Every lookup that finds nothing breaks out of this labeled block with id still holding
        // the ID that failed; only a run in which all lookups succeed reaches the return at the
        // end of the block, so the code after the block runs only on failure.
        missingId: {
            // Assigning id before the first possible break makes it definitely assigned on every
            // path out of the block, which is what lets the error code after the block read it.
            id = R.id.aod_date;
            // findChildViewById searches the root's descendants and returns null when no view has
            // this ID; the generic result is cast to the variable's type on assignment, so a view
            // that exists but has the wrong class throws ClassCastException here rather than
            // reaching the missing-view message.
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }

            // Lookups run in this fixed order and stop at the first miss, so when several views
            // are absent only the earliest one in this sequence is reported. For example, if both
            // aod_time and version are missing, the message names aod_time.
            id = R.id.aod_time;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            id = R.id.battery_info;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.battery_level;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = R.id.battery_limit_negative_buttton;
            ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
            if (iconFirst == null) {
                break missingId;
            }

            id = R.id.battery_limit_positive_buttton;
            // The declared type of the local variable decides the cast, so the view with this ID
            // must be the snowfall class even though the ID mentions a button.
            SnowfallView snowfallView = ViewBindings.findChildViewById(rootView, id);
            if (snowfallView == null) {
                break missingId;
            }

            id = R.id.blur;
            BlurView blurTop = ViewBindings.findChildViewById(rootView, id);
            if (blurTop == null) {
                break missingId;
            }

            id = R.id.blurView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.blurView_controls;
            BlurView blurBottom = ViewBindings.findChildViewById(rootView, id);
            if (blurBottom == null) {
                break missingId;
            }

            id = R.id.cardList;
            RecyclerView recyclerFirst = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFirst == null) {
                break missingId;
            }

            id = R.id.card_detail;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.card_search;
            ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
            if (iconSecond == null) {
                break missingId;
            }

            id = R.id.cardpaket_bottom;
            ImageView iconThird = ViewBindings.findChildViewById(rootView, id);
            if (iconThird == null) {
                break missingId;
            }

            id = R.id.cardpaket_left;
            ImageView iconFourth = ViewBindings.findChildViewById(rootView, id);
            if (iconFourth == null) {
                break missingId;
            }

            id = R.id.cardpaket_right;
            ImageView iconFifth = ViewBindings.findChildViewById(rootView, id);
            if (iconFifth == null) {
                break missingId;
            }

            // This lookup fills blurFourth; moving it would change which ID is reported when
            // several views are missing, though not the built binding.
            id = R.id.categories;
            BlurView blurFourth = ViewBindings.findChildViewById(rootView, id);
            if (blurFourth == null) {
                break missingId;
            }

            id = R.id.color_select;
            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }

            id = R.id.count;
            ImageView iconSixth = ViewBindings.findChildViewById(rootView, id);
            if (iconSixth == null) {
                break missingId;
            }

            id = R.id.date_layout;
            RelativeLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionLayout == null) {
                break missingId;
            }

            id = R.id.date_text;
            TextView labelThird = ViewBindings.findChildViewById(rootView, id);
            if (labelThird == null) {
                break missingId;
            }

            id = R.id.datepicker;
            DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            id = R.id.details;
            LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout == null) {
                break missingId;
            }

            id = R.id.details_text;
            TextView labelFourth = ViewBindings.findChildViewById(rootView, id);
            if (labelFourth == null) {
                break missingId;
            }

            id = R.id.done;
            ImageView iconSeventh = ViewBindings.findChildViewById(rootView, id);
            if (iconSeventh == null) {
                break missingId;
            }

            id = R.id.edittxt_background;
            TextView labelFifth = ViewBindings.findChildViewById(rootView, id);
            if (labelFifth == null) {
                break missingId;
            }

            id = R.id.edittxt_title;
            TextView labelSixth = ViewBindings.findChildViewById(rootView, id);
            if (labelSixth == null) {
                break missingId;
            }

            id = R.id.footer;
            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            // Read into iconEighth as an ImageView; the layout element with ID greeting_text must
            // therefore be an ImageView.
            id = R.id.greeting_text;
            ImageView iconEighth = ViewBindings.findChildViewById(rootView, id);
            if (iconEighth == null) {
                break missingId;
            }

            id = R.id.header_icon;
            ImageView iconNinth = ViewBindings.findChildViewById(rootView, id);
            if (iconNinth == null) {
                break missingId;
            }

            id = R.id.header_info;
            RelativeLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (bannerLayout == null) {
                break missingId;
            }

            id = R.id.show_hide;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.show_time;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.starticon_close;
            LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }

            id = R.id.table_more;
            ImageView iconTenth = ViewBindings.findChildViewById(rootView, id);
            if (iconTenth == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView labelSeventh = ViewBindings.findChildViewById(rootView, id);
            if (labelSeventh == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView labelEighth = ViewBindings.findChildViewById(rootView, id);
            if (labelEighth == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView labelNinth = ViewBindings.findChildViewById(rootView, id);
            if (labelNinth == null) {
                break missingId;
            }

            // Read into iconEleventh as an ImageView, which fixes the type the layout must give
            // the element with ID textView_display.
            id = R.id.textView_display;
            ImageView iconEleventh = ViewBindings.findChildViewById(rootView, id);
            if (iconEleventh == null) {
                break missingId;
            }

            id = R.id.text_layer;
            LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
            if (listLayout == null) {
                break missingId;
            }

            id = R.id.text_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.timerpicker;
            LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
            if (formLayout == null) {
                break missingId;
            }

            id = R.id.timing_illustrator;
            ImageView iconTwelfth = ViewBindings.findChildViewById(rootView, id);
            if (iconTwelfth == null) {
                break missingId;
            }

            id = R.id.toolbar;
            LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            // The root itself is cast here instead of being looked up; if rootView is not a
            // RelativeLayout, this throws ClassCastException, and it only runs after every earlier
            // lookup has succeeded.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            // Lookups continue after the cast, so a root of the wrong class is reported only when
            // the earlier children were all found; a miss among those earlier IDs is reported
            // first as a missing view.
            id = R.id.topSlapViewNoTips;
            RecyclerView recyclerSecond = ViewBindings.findChildViewById(rootView, id);
            if (recyclerSecond == null) {
                break missingId;
            }

            id = R.id.version;
            TextView labelTenth = ViewBindings.findChildViewById(rootView, id);
            if (labelTenth == null) {
                break missingId;
            }

            id = R.id.way_to_connect;
            Button tertiaryButton = ViewBindings.findChildViewById(rootView, id);
            if (tertiaryButton == null) {
                break missingId;
            }

            id = R.id.weather;
            LinearLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = R.id.weatherIcon_right;
            ImageView iconThirteenth = ViewBindings.findChildViewById(rootView, id);
            if (iconThirteenth == null) {
                break missingId;
            }

            id = R.id.widgetProgress;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.world;
            RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = R.id.world_weather;
            LinearLayout stackLayout = ViewBindings.findChildViewById(rootView, id);
            if (stackLayout == null) {
                break missingId;
            }

            id = R.id.xmodeBlur;
            BlurView blurThird = ViewBindings.findChildViewById(rootView, id);
            if (blurThird == null) {
                break missingId;
            }

            id = R.id.xmodeList;
            RecyclerView recyclerThird = ViewBindings.findChildViewById(rootView, id);
            if (recyclerThird == null) {
                break missingId;
            }

            id = R.id.xmodeTitle;
            TextView labelEleventh = ViewBindings.findChildViewById(rootView, id);
            if (labelEleventh == null) {
                break missingId;
            }

            id = R.id.x_mode_home;
            TextView labelTwelfth = ViewBindings.findChildViewById(rootView, id);
            if (labelTwelfth == null) {
                break missingId;
            }

            id = R.id.x_mode_home_label;
            RelativeLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
            if (gridLayout == null) {
                break missingId;
            }

            // Read into loadingView with the RotateLoading type, so the element with ID
            // z_mode_home_text must be that loading view class.
            id = R.id.z_mode_home_text;
            RotateLoading loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.zenMode;
            RelativeLayout bodyLayout = ViewBindings.findChildViewById(rootView, id);
            if (bodyLayout == null) {
                break missingId;
            }

            id = R.id.zenMode_nav;
            RelativeLayout footerBar = ViewBindings.findChildViewById(rootView, id);
            if (footerBar == null) {
                break missingId;
            }

            id = R.id.zenicon;
            ImageView iconFourteenth = ViewBindings.findChildViewById(rootView, id);
            if (iconFourteenth == null) {
                break missingId;
            }

            id = R.id.zenmode_starViewBottom;
            AnimatedStarsView starsFirst = ViewBindings.findChildViewById(rootView, id);
            if (starsFirst == null) {
                break missingId;
            }

            id = R.id.zenmode_starViewLeft;
            AnimatedStarsView starsSecond = ViewBindings.findChildViewById(rootView, id);
            if (starsSecond == null) {
                break missingId;
            }

            id = R.id.zenmode_starViewRight;
            AnimatedStarsView starsThird = ViewBindings.findChildViewById(rootView, id);
            if (starsThird == null) {
                break missingId;
            }

            id = R.id.zoom_menu;
            RelativeLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuLayout == null) {
                break missingId;
            }

            id = R.id.zoom_menu_cancel;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.zoom_menu_confirm;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.zoom_menu_indicators;
            LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
            if (optionsLayout == null) {
                break missingId;
            }

            id = R.id.zoom_menu_left;
            LinearLayout groupLayout = ViewBindings.findChildViewById(rootView, id);
            if (groupLayout == null) {
                break missingId;
            }

            id = R.id.zoom_menu_right;
            LinearLayout sideLayout = ViewBindings.findChildViewById(rootView, id);
            if (sideLayout == null) {
                break missingId;
            }

            // The three switch lookups fill switchFirst, switchSecond and switchThird in this
            // order; that order is the only link between the IDs and the numbered field names.
            id = R.id.zoom_panel_breathing_switch;
            Switch switchFirst = ViewBindings.findChildViewById(rootView, id);
            if (switchFirst == null) {
                break missingId;
            }

            id = R.id.zoom_panel_mirror_switch;
            Switch switchSecond = ViewBindings.findChildViewById(rootView, id);
            if (switchSecond == null) {
                break missingId;
            }

            id = R.id.zoom_panel_music_vis_switch;
            Switch switchThird = ViewBindings.findChildViewById(rootView, id);
            if (switchThird == null) {
                break missingId;
            }

            // Only the framework TimePicker type is accepted here; the wrapper, the timer text and
            // the toggle row that follow are separate views, each required on its own.
            id = R.id.zoom_panel_time_picker;
            TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
            if (timePicker == null) {
                break missingId;
            }

            id = R.id.zoom_panel_timer_wrapper;
            RelativeLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
            if (extraLayout == null) {
                break missingId;
            }

            id = R.id.zoom_panel_timer_zoom;
            TextView labelThirteenth = ViewBindings.findChildViewById(rootView, id);
            if (labelThirteenth == null) {
                break missingId;
            }

            id = R.id.zoom_panel_toggle_row;
            LinearLayout endLayout = ViewBindings.findChildViewById(rootView, id);
            if (endLayout == null) {
                break missingId;
            }

            // This is the last lookup; passing it means every ID in the block was found and had
            // the expected class.
            id = R.id.zoom_subtitle;
            TextView labelFourteenth = ViewBindings.findChildViewById(rootView, id);
            if (labelFourteenth == null) {
                break missingId;
            }

            // rootView is cast to RelativeLayout again for the rootView field; the cast cannot
            // fail here, because the same cast already succeeded before the later lookups.
            return new HomeScreenBinding((RelativeLayout) rootView, primaryText, secondaryText,
                    contentLayout, headerLayout, iconFirst, snowfallView, blurTop, cardView,
                    blurBottom, recyclerFirst, searchInput, iconSecond, iconThird, iconFourth,
                    iconFifth, primaryButton, iconSixth, sectionLayout, labelThird, datePicker,
                    rowLayout, labelFourth, iconSeventh, labelFifth, labelSixth, footerLayout,
                    iconEighth, iconNinth, bannerLayout, secondaryButton, bottomLayout, buttonRow,
                    iconTenth, labelSeventh, labelEighth, labelNinth, iconEleventh, listLayout,
                    scrollView, formLayout, iconTwelfth, toolbarLayout, rootLayout, recyclerSecond,
                    labelTenth, tertiaryButton, panelLayout, iconThirteenth, progressBar,
                    emptyLayout, stackLayout, blurThird, recyclerThird, labelEleventh,
                    labelTwelfth, gridLayout, loadingView, bodyLayout, footerBar, iconFourteenth,
                    starsFirst, starsSecond, starsThird, menuLayout, cancelButton, confirmButton,
                    optionsLayout, groupLayout, sideLayout, switchFirst, switchSecond, switchThird,
                    timePicker, extraLayout, labelThirteenth, endLayout, labelFourteenth, blurFourth);
        }
        // getResourceName turns the failing int ID back into its full "package:type/entry" name.
        // For example, if aod_date is absent, id still holds R.id.aod_date and the name ends in
        // "id/aod_date", which makes the message readable without looking up the number. It throws
        // Resources.NotFoundException if the ID has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown, not a null binding returned, so callers never get an
        // instance with missing fields; code that needs to survive an incomplete layout has to
        // catch this exception around bind or inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
