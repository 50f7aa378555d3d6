/*
 * Binds a list of Meditation.MusicItem entries into rows that show either a not-yet-downloaded
 * state or a playable one. Each bind decides the state by whether the item's file exists under
 * "musica/" in the app's files directory. A missing file gives a tiny thumbnail, an overlay and a
 * play button; pressing the button hands the download to MainActivity.downloadFile, whose progress
 * and completion callbacks update the same holder. Tapping a thumbnail toggles the item's selected
 * flag, reports it through the selection callback, and swaps the title for a volume seek bar whose
 * changes go to musicVolumeListener. Selection and volume live on the shared items, so a rebind
 * redraws a row from them.
 */
package app.meditation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;


import com.aldavex.lawofattraction.MainActivity;
import com.aldavex.lawofattraction.Meditation;
import com.aldavex.lawofattraction.R;



import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class MeditationAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Receives the seek bar's progress value unchanged, from the listener of every bound row.
     */
    private final Function1 musicVolumeListener;
    private MainActivity activity;
    /**
     * Backs the rows. Each element is cast to Meditation.MusicItem and indexed by adapter
     * position. The caller's list is kept as it is, so its size is the item count.
     */
    private ArrayList items;
    /**
     * Called with the tapped item and Boolean.TRUE or Boolean.FALSE each time a thumbnail toggles
     * selection.
     */
    private final Function2 selection;

    public MeditationAdapter(Context mContext, MainActivity activity, ArrayList item, Function2 selected, Function1 changeMusicVol) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(selected, "selected");
        Intrinsics.checkNotNullParameter(changeMusicVol, "changeMusicVol");
        this.context = mContext;
        this.activity = activity;
        this.items = item;
        this.selection = selected;
        this.musicVolumeListener = changeMusicVol;
    }

    /**
     * Text from the download call is accepted and dropped; only the Unit result is needed to
     * satisfy Function1.
     */
    private static final Unit onDownloadMessage(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    private static final void onPlayClicked(MeditationViewHolder meditationViewHolder, MeditationAdapter meditationAdapter, int position, View view) {
        // Switches the row to its loading look before the download is requested: the indicator is
        // reset to zero and faded in, and the play button is hidden.
        meditationViewHolder.getLoadingIndicator().setVisibility(View.VISIBLE);
        meditationViewHolder.getLoadingIndicator().setProgress(0);
        ProgressBar loadingIndicator = meditationViewHolder.getLoadingIndicator();
        Context context = meditationAdapter.context;
        loadingIndicator.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        meditationViewHolder.getPlayButton().setVisibility(View.GONE);
        // The folder "musica" must match the path bindItem checks, or a finished file still looks
        // missing. holder and position are fixed here, so the callbacks update the holder only
        // while it still shows this row; a row bound again reads its file's state.
        meditationAdapter.activity.downloadFile(meditationAdapter.context, ((Meditation.MusicItem) meditationAdapter.items.get(position)).getUrl(), ((Meditation.MusicItem) meditationAdapter.items.get(position)).getFileName(), progress -> {
            if (meditationViewHolder.getBindingAdapterPosition() == position) updateProgress(meditationViewHolder, ((Integer) progress).intValue());
            return Unit.INSTANCE;
        }, downloaded -> {
            onDownloadStateChanged(meditationViewHolder, meditationAdapter, position, ((Boolean) downloaded).booleanValue());
            return Unit.INSTANCE;
        }, message -> onDownloadMessage((String) message), "musica");
    }

    private static final Unit onDownloadStateChanged(MeditationViewHolder meditationViewHolder, MeditationAdapter meditationAdapter, int position, boolean downloaded) {
        // Success puts the row into the same state as the downloaded branch of bindItem. Failure
        // restores the overlay and play button so the download can be started again. A holder
        // recycled for another row meanwhile is left to that row; a failure is still told.
        if (meditationViewHolder.getBindingAdapterPosition() != position) {
            if (!downloaded) meditationAdapter.activity.showMessage(meditationAdapter.context.getString(R.string.error_to_play));
            return Unit.INSTANCE;
        }
        if (downloaded) {
            // Stops the fade-in started by onPlayClicked so the fade-out can take its place.
            meditationViewHolder.getLoadingIndicator().clearAnimation();
            ProgressBar loadingIndicator = meditationViewHolder.getLoadingIndicator();
            Context context = meditationAdapter.context;
            loadingIndicator.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            meditationViewHolder.getOverlay().setVisibility(View.GONE);
            meditationViewHolder.getPlayButton().setVisibility(View.GONE);
            meditationViewHolder.getLoadingIndicator().setVisibility(View.GONE);
            // Replaces the 3 by 3 preview loaded by bindItem with the same full request that
            // bindItem's downloaded branch uses, looked up through the position captured at click
            // time.
            Glide.with(meditationAdapter.context).load(((Meditation.MusicItem) meditationAdapter.items.get(position)).getImage()).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.5f).placeholder(R.drawable.music_placeholder).into(meditationViewHolder.getThumbnail());
        } else {
            meditationViewHolder.getOverlay().setVisibility(View.VISIBLE);
            meditationViewHolder.getPlayButton().setVisibility(View.VISIBLE);
            meditationViewHolder.getLoadingIndicator().setVisibility(View.GONE);
            MainActivity mainActivity = meditationAdapter.activity;
            String string = meditationAdapter.context.getString(R.string.error_to_play);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            mainActivity.showMessage(string);
        }
        return Unit.INSTANCE;
    }

    /**
     * Reached only through the progress callback in onPlayClicked, after its position check.
     */
    private static final Unit updateProgress(MeditationViewHolder meditationViewHolder, int progress) {
        meditationViewHolder.getLoadingIndicator().setProgress(progress);
        return Unit.INSTANCE;
    }

    /**
     * Read by every bound seek bar listener, so all rows share one volume callback.
     */
    public final Function1 getMusicVolumeListener() {
        return this.musicVolumeListener;
    }

    public void bindItem(MeditationViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Download state is not stored anywhere. The file filesDir/musica/<fileName> is checked on
        // every bind, so a row shows the downloaded look as soon as that file exists.
        if (!new File(this.context.getFilesDir(), "musica/" + ((Meditation.MusicItem) this.items.get(position)).getFileName()).exists()) {
            holder.getPlayButton().setVisibility(View.VISIBLE);
            holder.getOverlay().setVisibility(View.VISIBLE);
            holder.getLoadingIndicator().setVisibility(View.GONE);
            this.activity.addAnimToBtnShare(holder.getPlayButton());
            // The lambda captures this holder and position. A later bind replaces the listener, so
            // a click always acts on the row that was bound last.
            holder.getPlayButton().setOnClickListener(view -> onPlayClicked(holder, this, position, view));
            // Decodes the image at 3 by 3 pixels in RGB_565 with no crossfade, which gives a
            // coarse preview for rows that are not downloaded. lock() freezes the options object.
            Glide.with(this.activity).load(((Meditation.MusicItem) this.items.get(position)).getImage()).dontAnimate().apply(new RequestOptions().override(3, 3).format(DecodeFormat.PREFER_RGB_565).lock()).into(holder.getThumbnail());
        } else {
            holder.getOverlay().setVisibility(View.GONE);
            // Loads the full image, center-cropped, with a half-size thumbnail first and the
            // placeholder shown until either loads. Each branch sets every control, so a recycled
            // holder keeps nothing from its previous row.
            Glide.with(this.context).load(((Meditation.MusicItem) this.items.get(position)).getImage()).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.5f).placeholder(R.drawable.music_placeholder).into(holder.getThumbnail());
            holder.getPlayButton().setVisibility(View.GONE);
            holder.getLoadingIndicator().setVisibility(View.GONE);
        }
        holder.getThumbnail().setOnClickListener(view -> onThumbnailClicked(this, position, holder, view));
        // A new listener is set on every bind. fromUser is ignored, so a setProgress call that
        // changes the value, as in this method and in onThumbnailClicked, also reaches
        // musicVolumeListener.
        holder.getVolumeSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                MeditationAdapter.this.getMusicVolumeListener().invoke(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            }
        });
        holder.getTitleView().setText(((Meditation.MusicItem) this.items.get(position)).getTitle());
        if (((Meditation.MusicItem) this.items.get(position)).isSelected()) {
            holder.getTitleView().setVisibility(View.INVISIBLE);
            holder.getVolumeSeekBar().setVisibility(View.VISIBLE);
            holder.getContainer().setBackgroundResource(R.drawable.music_selected);
            // Volume is stored as a fraction and shown as a percentage that the int cast
            // truncates: 0.7 gives 70, and 0.555 gives 55.
            holder.getVolumeSeekBar().setProgress((int) (((Meditation.MusicItem) this.items.get(position)).getVolume() * 100));
            return;
        }
        // Unselected rows show the title and hide the bar with INVISIBLE, which keeps the bar's
        // space in the layout. Resource 0 clears the selected background.
        holder.getTitleView().setVisibility(View.VISIBLE);
        holder.getVolumeSeekBar().setVisibility(View.INVISIBLE);
        holder.getContainer().setBackgroundResource(0);
    }

    @Override
    public MeditationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the view itself. The parent is still
        // passed so the layout params come from it.
        View itemLayout = LayoutInflater.from(this.context).inflate(R.layout.meditation_music_item, parent, false);
        return new MeditationViewHolder(itemLayout);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        bindItem((MeditationViewHolder) viewHolder, position);
    }

    /**
     * Looks up the seven row views once per inflated layout. Each lookup is checked, so a layout
     * that lacks one of the ids fails when the holder is created rather than on the first bind.
     */
    public static final class MeditationViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ProgressBar loadingIndicator;
        private FrameLayout overlay;
        private ImageView playButton;
        private ImageView thumbnail;
        private TextView titleView;
        private SeekBar volumeSeekBar;

        public MeditationViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View foundTitle = itemView.findViewById(R.id.music_title);
            Intrinsics.checkNotNullExpressionValue(foundTitle, "findViewById(...)");
            this.titleView = (TextView) foundTitle;
            View foundThumbnail = itemView.findViewById(R.id.music_thumbnail);
            Intrinsics.checkNotNullExpressionValue(foundThumbnail, "findViewById(...)");
            this.thumbnail = (ImageView) foundThumbnail;
            View foundContainer = itemView.findViewById(R.id.music_container);
            Intrinsics.checkNotNullExpressionValue(foundContainer, "findViewById(...)");
            this.container = (RelativeLayout) foundContainer;
            View foundSeekBar = itemView.findViewById(R.id.music_volume);
            Intrinsics.checkNotNullExpressionValue(foundSeekBar, "findViewById(...)");
            this.volumeSeekBar = (SeekBar) foundSeekBar;
            View foundPlayButton = itemView.findViewById(R.id.music_play);
            Intrinsics.checkNotNullExpressionValue(foundPlayButton, "findViewById(...)");
            this.playButton = (ImageView) foundPlayButton;
            View foundLoadingIndicator = itemView.findViewById(R.id.music_loading);
            Intrinsics.checkNotNullExpressionValue(foundLoadingIndicator, "findViewById(...)");
            this.loadingIndicator = (ProgressBar) foundLoadingIndicator;
            View foundOverlay = itemView.findViewById(R.id.music_overlay);
            Intrinsics.checkNotNullExpressionValue(foundOverlay, "findViewById(...)");
            this.overlay = (FrameLayout) foundOverlay;
        }

        public final FrameLayout getOverlay() {
            return this.overlay;
        }

        public final RelativeLayout getContainer() {
            return this.container;
        }

        public final ProgressBar getLoadingIndicator() {
            return this.loadingIndicator;
        }

        public final ImageView getPlayButton() {
            return this.playButton;
        }

        public final ImageView getThumbnail() {
            return this.thumbnail;
        }

        public final SeekBar getVolumeSeekBar() {
            return this.volumeSeekBar;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }

    /**
     * Toggles selection based on the item's current flag. The selection callback runs before
     * setSelected, so it still sees the old flag. The view changes in each branch match the
     * selected and unselected branches of bindItem.
     */
    private static final void onThumbnailClicked(MeditationAdapter meditationAdapter, int position, MeditationViewHolder meditationViewHolder, View view) {
        if (((Meditation.MusicItem) meditationAdapter.items.get(position)).isSelected()) {
            Function2 selectionStore = meditationAdapter.selection;
            Object item = meditationAdapter.items.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "get(...)");
            selectionStore.invoke(item, Boolean.FALSE);
            SeekBar volumeSeekBar = meditationViewHolder.getVolumeSeekBar();
            Context context = meditationAdapter.context;
            volumeSeekBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
            TextView titleView = meditationViewHolder.getTitleView();
            Context titleContext = meditationAdapter.context;
            titleView.startAnimation(AnimationUtils.loadAnimation(titleContext, R.anim.fade_in));
            meditationViewHolder.getTitleView().setVisibility(View.VISIBLE);
            meditationViewHolder.getVolumeSeekBar().setVisibility(View.INVISIBLE);
            ((Meditation.MusicItem) meditationAdapter.items.get(position)).setSelected(false);
            meditationViewHolder.getContainer().setBackgroundResource(0);
            return;
        }
        Function2 selectionStore = meditationAdapter.selection;
        Object item = meditationAdapter.items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");
        selectionStore.invoke(item, Boolean.TRUE);
        // A newly selected row starts at 70, and if that changes the bar, the listener forwards 70
        // to musicVolumeListener. Later binds show the item's stored volume instead.
        meditationViewHolder.getVolumeSeekBar().setProgress(70);
        TextView titleView = meditationViewHolder.getTitleView();
        Context titleContext = meditationAdapter.context;
        titleView.startAnimation(AnimationUtils.loadAnimation(titleContext, R.anim.fade_out));
        SeekBar volumeSeekBar = meditationViewHolder.getVolumeSeekBar();
        Context context = meditationAdapter.context;
        volumeSeekBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
        meditationViewHolder.getVolumeSeekBar().setVisibility(View.VISIBLE);
        meditationViewHolder.getTitleView().setVisibility(View.INVISIBLE);
        ((Meditation.MusicItem) meditationAdapter.items.get(position)).setSelected(true);
        meditationViewHolder.getContainer().setBackgroundResource(R.drawable.music_selected);
    }
}
