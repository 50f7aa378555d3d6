/*
 * Shows affirmation groups and lets the user toggle which ones are selected. The selected ids live
 * in the shared MainActivity.selectedGroups list, not in the adapter. Binding derives each row's
 * check mark and dimming from that list. A tap runs toggle, which updates the list and the group's
 * sel flag, saves the ids, and reports whether anything changed; the row is rebound only in that
 * case. At the limit, the tap shows a message instead.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldavex.lawofattraction.Affirmations
import com.aldavex.lawofattraction.MainActivity
import com.aldavex.lawofattraction.R

/**
 * A grid of affirmation groups. A tap selects or unselects the group in MainActivity.selectedGroups
 * (saved under "selectedGroups"), at most MainActivity.maxSelectedAffirms of them; personal groups
 * also have a menu button that calls Affirmations.cardListener with the group's id.
 */
class GroupAdapter @JvmOverloads constructor(
    private val context: Context,
    private val activity: MainActivity,
    private val groups: ArrayList<Affirmations.AffirmationGroup>,
    private val personal: Boolean = false
) : RecyclerView.Adapter<GroupAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val color: View = view.findViewById(R.id.aff_group_color)
        val title: TextView = view.findViewById(R.id.aff_group_title)
        val check: ImageView = view.findViewById(R.id.aff_group_check)
        val menu: ImageView = view.findViewById(R.id.aff_group_menu)
    }

    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.aff_group_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val group = groups[position]
        val selected = MainActivity.selectedGroups.contains(group.id)
        holder.title.text = group.title
        // A missing or malformed color string makes parseColor throw; the catch paints the swatch
        // white so the bind does not fail.
        holder.color.setBackgroundColor(try { Color.parseColor(group.color) } catch (e: Exception) { Color.WHITE })
        holder.check.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        // Unselected rows are drawn at 60% opacity so that selected rows stand out.
        holder.itemView.alpha = if (selected) 1f else 0.6f
        holder.menu.visibility = if (personal) View.VISIBLE else View.GONE
        holder.menu.setOnClickListener { Affirmations.cardListener?.invoke(group.id) }
        holder.itemView.setOnClickListener {
            // The position is read when the row is tapped, because the position captured at bind
            // time can be stale once other rows have moved.
            if (toggle(group)) notifyItemChanged(holder.bindingAdapterPosition)
        }
    }

    private fun toggle(group: Affirmations.AffirmationGroup): Boolean {
        // remove returns true only when the id was present, so this one call both tests for the id
        // and unselects it.
        if (MainActivity.selectedGroups.remove(group.id)) {
            group.sel = false
        } else if (MainActivity.selectedGroups.size < MainActivity.maxSelectedAffirms) {
            MainActivity.selectedGroups.add(group.id)
            group.sel = true
        } else {
            activity.showMessage(context.getString(R.string.aff_max_groups, MainActivity.maxSelectedAffirms))
            return false
        }
        // The ids are saved as a string such as "a,b,c". MainActivity.onCreate splits it on commas
        // and drops empty parts, so an empty selection is saved as "" and read back as no groups.
        activity.saveString(MainActivity.selectedGroups.joinToString(","), "selectedGroups")
        return true
    }
}
