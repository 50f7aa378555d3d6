/*
 * Binds the caller's list of articles to RecyclerView rows. onCreateViewHolder inflates a row, and
 * its holder looks up the title and image views once. onBindViewHolder fills those views for a
 * position and attaches a click handler. The handler first stores the article in the shared slot
 * on lawofattraction's companion and only then navigates, so the destination screen can read the
 * slot as soon as it opens. The adapter keeps the caller's list reference rather than a copy, so
 * changes to that list show only after the caller notifies the adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldavex.lawofattraction.MainActivity;
import com.aldavex.lawofattraction.R;
import com.aldavex.lawofattraction.lawofattraction;

import java.util.ArrayList;

/**
 * Shows articles (lawofattraction.ArticleItem) as article_item rows. A tap makes the row's article
 * the selected one and opens the Article screen.
 */
public final class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {
    private Context context;
    private ArrayList<lawofattraction.ArticleItem> items;
    private MainActivity activity;

    public ArticleAdapter(Context mContext, MainActivity activity, ArrayList<lawofattraction.ArticleItem> item) {
        this.context = mContext;
        this.activity = activity;
        this.items = item;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; a null list would throw here on the first layout pass.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        lawofattraction.ArticleItem item = this.items.get(position);
        holder.title.setText(item.getTitle());
        // Glide crops the image to fill the view and shows placeholder_app until the image
        // arrives; calling into on a recycled holder replaces that view's earlier request.
        Glide.with(this.context).load(item.getImg()).centerCrop().placeholder(R.drawable.placeholder_app).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            lawofattraction.Companion.setSelectedItem(item);
            Navigation.findNavController(this.activity, R.id.nav_host_fragment).navigate(R.id.articleFragment);
        });
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.article_item, parent, false));
    }

    public static final class ArticleViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView image;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.article_item_title);
            this.image = itemView.findViewById(R.id.article_item_image);
        }
    }
}
