/*
 * Binds Meditation.MeditationTrack entries into meditation_show rows, each showing a title, a
 * thumbnail and a duration badge. Entries with id -1 get the bundled meditation icon and no badge.
 * All other entries get their duration text and a remote image loaded with Glide. A tap on a row
 * passes its track to the callback held in Meditation.Companion. That callback is read at click
 * time, so one set or cleared after binding still takes effect.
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
import com.aldavex.lawofattraction.MainActivity;
import com.aldavex.lawofattraction.Meditation;
import com.aldavex.lawofattraction.R;
import net.HttpResponse;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class MeditationAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<Meditation.MeditationTrack> items;
    private MainActivity activity;

    public MeditationAdapter(Context mContext, MainActivity activity, ArrayList<Meditation.MeditationTrack> item) {
        this.context = mContext;
        this.activity = activity;
        this.items = item;
    }

    private static final void onItemClick(MeditationAdapter adapter, int position, View v) {
        // When no callback is set, the click does nothing.
        Function1 it = Meditation.Companion.getOnItemSelected();
        if (it != null) {
            Object obj = adapter.items.get(position);
            it.invoke(obj);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MeditationViewHolder) holder, position);
    }

    public void bindItem(MeditationViewHolder holder, int position) {
        // Holders are recycled, so both branches below set the badge's visibility; a row never
        // keeps the state of a track bound to it earlier.
        holder.getTitle().setText(this.items.get(position).getTitle());
        // The subtitle is hidden for every track.
        holder.getSubtitle().setVisibility(View.GONE);
        if (this.items.get(position).getId() == -1) {
            holder.getDuration().setVisibility(View.GONE);
            holder.getThumbnail().setImageResource(R.drawable.ic_meditation);
        } else {
            holder.getDuration().setVisibility(View.VISIBLE);
            TextView duration = holder.getDuration();
            String string = this.context.getString(R.string.zero_of);
            // Put the track's duration in place of the "6" in the template text
            duration.setText(string.replace("6", String.valueOf(this.items.get(position).getDuration())));
            // The image URL goes through HttpResponse.resolve before Glide loads it, and the
            // result is center-cropped to the thumbnail.
            Glide.with(this.context).load(HttpResponse.resolve(this.items.get(position).getImageUrl())).centerCrop().into(holder.getThumbnail());
        }
        View.OnClickListener onClickListener = v -> onItemClick(this, position, v);
        // The listener goes on the whole row root, not just the thumbnail, and keeps the position
        // from this bind.
        holder.getRoot().setOnClickListener(onClickListener);
    }

    @Override
    public MeditationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.meditation_show, parent, false);
        return new MeditationViewHolder(view);
    }

    public static final class MeditationViewHolder extends RecyclerView.ViewHolder {
        private TextView subtitleView;
        private View rootView;
        private TextView titleView;
        private ImageView thumbnail;
        private TextView durationView;

        public MeditationViewHolder(View itemView) {
            super(itemView);
            View title = itemView.findViewById(R.id.title);
            titleView = (TextView) title;
            View subtitle = itemView.findViewById(R.id.subtitle);
            subtitleView = (TextView) subtitle;
            View image = itemView.findViewById(R.id.cardImage);
            thumbnail = (ImageView) image;
            View root = itemView.findViewById(R.id.root);
            rootView = root;
            View badge = itemView.findViewById(R.id.isNew);
            // The duration badge is the view with id isNew in the meditation_show layout.
            durationView = (TextView) badge;
        }

        public final ImageView getThumbnail() {
            return thumbnail;
        }

        public final View getRoot() {
            return rootView;
        }

        public final TextView getSubtitle() {
            return subtitleView;
        }

        public final TextView getTitle() {
            return titleView;
        }

        public final TextView getDuration() {
            return durationView;
        }
    }
}
