/*
 * Binds a list of AppCard entries into card_show tiles, each with a title and an icon. bindItem
 * first tries a drawable bundled with the app whose name matches the icon file, falls back to
 * loading the icon URL with Glide, and on any other failure resets the tile to a placeholder. A
 * tap on the icon reads the entry at its bound position again and passes that entry's app id and
 * link to MainActivity.openApp.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.aldavex.lawofattraction.MainActivity;
import com.aldavex.lawofattraction.R;

import models.AppCard;

import java.util.ArrayList;
import java.util.Objects;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows AppCard entries as card_show tiles. Tapping the image opens the item's app through
 * MainActivity.openApp.
 */
public final class CardAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The list is kept as passed, not copied, so counts, binds and clicks all read the caller's
     * list as it is at that moment.
     */
    private ArrayList<AppCard> items;
    private MainActivity activity;

    public CardAdapter(Context mContext, MainActivity activity, ArrayList<AppCard> item) {
        this.context = mContext;
        this.activity = activity;
        this.items = item;
    }

    /**
     * Both the app id and the link must be non-null; requireNonNull throws before openApp is
     * reached when either is missing.
     */
    private static final void onItemClick(CardAdapter adapter, int position, View v) {
        MainActivity mainActivity = adapter.activity;
        String appId = adapter.items.get(position).getAppId();
        Objects.requireNonNull(appId);
        String appUrl = adapter.items.get(position).getBitlyLink();
        Objects.requireNonNull(appUrl);
        mainActivity.openApp(appId, appUrl);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CardViewHolder instances.
        bindItem((CardViewHolder) holder, position);
    }

    public void bindItem(CardViewHolder holder, int position) {
        // Any exception is swallowed. The tile then shows the placeholder and has no click
        // listener, so it keeps nothing of an earlier bind.
        try {
            holder.getTitle().setText(this.items.get(position).getTitle());
            // Use a bundled drawable named after the icon file; load the icon URL when there is none
            try {
                String iconName = this.items.get(position).getImage();
                Objects.requireNonNull(iconName);
                // The resource name is the icon file name up to its first dot, so "sun.png" looks
                // up drawable "sun". An unknown name yields id 0, and getDrawable(0) throws
                // Resources.NotFoundException, which sends control to the Glide branch below.
                int drawableId = this.context.getResources().getIdentifier(iconName.split("\\.")[0], "drawable", this.context.getApplicationInfo().packageName);
                holder.getImage().setImageDrawable(this.context.getResources().getDrawable(drawableId));
            } catch (Exception e) {
                RequestManager requestManager = Glide.with(this.context);
                String iconUrl = this.items.get(position).getImgLink();
                // A null icon URL throws out of this catch into the outer one, which clears the
                // tile.
                Objects.requireNonNull(iconUrl);
                // The request decodes as RGB_565 at 150x150 pixels, center-crops, shows the
                // placeholder while loading and skips the fade-in.
                requestManager.load(iconUrl).centerCrop().placeholder(R.drawable.placeholder_app).format(DecodeFormat.PREFER_RGB_565).apply(new RequestOptions().override(150, 150)).dontAnimate().into(holder.getImage());
            }
            // The lambda captures the position given at this bind, so a click reads whatever entry
            // sits at that index when it happens.
            View.OnClickListener onClickListener = v -> onItemClick(this, position, v);
            holder.getImage().setOnClickListener(onClickListener);
        } catch (Exception e2) {
            holder.getImage().setImageResource(R.drawable.placeholder_app);
            holder.getImage().setOnClickListener(null);
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // only supplies layout params.
        View view = LayoutInflater.from(this.context).inflate(R.layout.card_show, parent, false);
        return new CardViewHolder(view);
    }

    public static final class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView imageView;

        public CardViewHolder(View itemView) {
            super(itemView);
            View title = itemView.findViewById(R.id.title);
            this.titleView = (TextView) title;
            View image = itemView.findViewById(R.id.image);
            this.imageView = (ImageView) image;
        }

        public final ImageView getImage() {
            return this.imageView;
        }

        public final TextView getTitle() {
            return this.titleView;
        }
    }
}
