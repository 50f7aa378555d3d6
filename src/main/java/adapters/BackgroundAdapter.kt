/*
 * Binds Affirmations.Background entries to picker tiles. Each tile draws its background through
 * CardAdapter.showBackground, so the picker uses the same picture-or-gradient rules as the swipe
 * deck, and it shows the label under the picture. The click reads Affirmations.backgroundListener
 * only when tapped, so a listener set or cleared after binding still applies, and a null listener
 * makes the tap do nothing.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldavex.lawofattraction.Affirmations
import com.aldavex.lawofattraction.CardAdapter
import com.aldavex.lawofattraction.R

/** The card backgrounds of Affirmations' picker; a tap hands the background to Affirmations.backgroundListener. */
class BackgroundAdapter(
    private val context: Context,
    private val backgrounds: ArrayList<Affirmations.Background>
) : RecyclerView.Adapter<BackgroundAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.aff_background_image)
        val label: TextView = view.findViewById(R.id.aff_background_label)
    }

    override fun getItemCount() = backgrounds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.aff_background_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val background = backgrounds[position]
        CardAdapter.showBackground(holder.image, background)
        holder.label.text = background.label
        // Visibility is set both ways on every bind because holders are recycled; GONE also
        // removes the space an empty label would take.
        holder.label.visibility = if (background.label.isEmpty()) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { Affirmations.backgroundListener?.invoke(background) }
    }
}
