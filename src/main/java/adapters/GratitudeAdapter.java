/*
 * Binds gratitude.Entry items to rows that show a date line and a numbered text of the entry's
 * three gratitudes. Each holder looks up its two text views once, when it is created. Binding
 * fills those views and attaches a click handler that passes the entry to the callback held in
 * gratitude's companion. The list is the caller's own reference, so entries added later appear
 * only after the caller notifies the adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldavex.lawofattraction.MainActivity;
import com.aldavex.lawofattraction.R;
import com.aldavex.lawofattraction.gratitude;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Shows gratitude entries as gratitude_item rows, in the list's order. A tap hands the entry to
 * gratitude.listener, read at tap time.
 */
public final class GratitudeAdapter extends RecyclerView.Adapter<GratitudeAdapter.EntryViewHolder> {
    private Context context;
    private ArrayList<gratitude.Entry> items;
    private MainActivity activity;

    public GratitudeAdapter(Context mContext, MainActivity activity, ArrayList<gratitude.Entry> item) {
        this.context = mContext;
        this.activity = activity;
        this.items = item;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(EntryViewHolder holder, int position) {
        gratitude.Entry item = this.items.get(position);
        holder.date.setText(item.getDate());
        // Builds three numbered lines: grat1 "sun", grat2 "tea" and grat3 "rest" give "1. sun\n2.
        // tea\n3. rest". A null value prints as the text null, by Java string concatenation.
        holder.text.setText("1. " + item.getGrat1() + "\n2. " + item.getGrat2() + "\n3. " + item.getGrat3());
        holder.itemView.setOnClickListener(v -> {
            // The listener is copied into a local so that the null check and the call use the same
            // reference; with no listener set, the tap is ignored.
            Function1<gratitude.Entry, Unit> listener = gratitude.Companion.getListener();
            if (listener != null) {
                listener.invoke(item);
            }
        });
    }

    @Override
    public EntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EntryViewHolder(LayoutInflater.from(this.context).inflate(R.layout.gratitude_item, parent, false));
    }

    public static final class EntryViewHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView text;

        public EntryViewHolder(View itemView) {
            super(itemView);
            this.date = itemView.findViewById(R.id.grat_item_date);
            this.text = itemView.findViewById(R.id.grat_item_text);
        }
    }
}
