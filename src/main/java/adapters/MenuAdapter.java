/*
 * Fills list_show_menu rows from MenuFragment.MenuItem entries, showing each label with an icon
 * and an action button. A checked item is drawn dimmed with a tick, and its button is disabled. An
 * unchecked item gets the info icon and an enabled Details button. The activity is used only to
 * find the navigation controller; the context supplies the layout inflater and the Details string.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.aldavex.lawofattraction.MainActivity;
import com.aldavex.lawofattraction.MenuFragment;
import com.aldavex.lawofattraction.R;

import java.util.ArrayList;

/**
 * Shows MenuFragment.MenuItem entries as list_show_menu rows. The Details button navigates the
 * R.id.nav_host_fragment host to the item's destination.
 */
public final class MenuAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MenuFragment.MenuItem> items;
    private MainActivity activity;

    public MenuAdapter(Context mContext, MainActivity activity, ArrayList<MenuFragment.MenuItem> item) {
        this.context = mContext;
        this.activity = activity;
        this.items = item;
    }

    /**
     * The controller is looked up on each click; findNavController throws if the activity has no
     * nav_host_fragment view or that view holds no NavController.
     */
    private static final void onButtonClick(MenuAdapter adapter, int position, View v) {
        Navigation.findNavController(adapter.activity, R.id.nav_host_fragment).navigate(adapter.items.get(position).getDestinationId());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MenuViewHolder) holder, position);
    }

    public void bindItem(MenuViewHolder holder, int position) {
        holder.getTitle().setText(this.items.get(position).getLabel());
        // Recycled rows may come from either state, so each branch sets the icon, button text,
        // enabled state and row alpha to its own values.
        if (this.items.get(position).getChecked()) {
            holder.getIcon().setImageResource(R.drawable.ic_checked);
            holder.getButton().setText("✓");
            holder.getRoot().setAlpha(0.5f);
            // The listener below is still attached, but a disabled button does not deliver clicks,
            // so a checked item cannot navigate.
            holder.getButton().setEnabled(false);
        } else {
            holder.getButton().setEnabled(true);
            holder.getRoot().setAlpha(1.0f);
            holder.getButton().setText(this.context.getString(R.string.Details));
            holder.getIcon().setImageResource(R.drawable.ic_info_icon);
            // Visibility is set only in this branch; the checked branch leaves it as it was.
            holder.getButton().setVisibility(View.VISIBLE);
        }
        // The captured position is the one from bind time; the destination is read from the list
        // when the click happens.
        View.OnClickListener onClickListener = v -> onButtonClick(this, position, v);
        holder.getButton().setOnClickListener(onClickListener);
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.list_show_menu, parent, false);
        return new MenuViewHolder(view);
    }

    public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        private Button actionButton;
        private ImageView iconView;
        private View rootView;
        private TextView titleView;

        public MenuViewHolder(View itemView) {
            super(itemView);
            View title = itemView.findViewById(R.id.menuTitle);
            this.titleView = (TextView) title;
            View icon = itemView.findViewById(R.id.uncheck);
            this.iconView = (ImageView) icon;
            View button = itemView.findViewById(R.id.menuBtn);
            this.actionButton = (Button) button;
            View root = itemView.findViewById(R.id.root);
            this.rootView = root;
        }

        public final View getRoot() {
            return this.rootView;
        }

        public final TextView getTitle() {
            return this.titleView;
        }

        public final Button getButton() {
            return this.actionButton;
        }

        public final ImageView getIcon() {
            return this.iconView;
        }
    }
}
