/*
 * Adapts the affirmation card list to a BaseAdapter for the swipe view. getView reuses convertView
 * when one is given, fills in the card's text and, when the card has a background, its text color
 * and picture. showBackground is shared with the background picker so a background looks the same
 * in both places. A picture URL goes through HttpResponse.resolve before Glide loads it, while a
 * background without a picture gets a top-to-bottom gradient of its two colors.
 */
package com.aldavex.lawofattraction

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import net.HttpResponse

/**
 * The swipe deck of Affirmations: each card shows its affirmation over its background. The deck
 * list is Affirmations' own, so removing its first card and notifying drops the top card.
 */
class CardAdapter(private val context: Context, private val cards: ArrayList<Affirmations.Card>) : BaseAdapter() {

    override fun getCount() = cards.size

    override fun getItem(position: Int): Any = cards[position]

    /**
     * The id is the position, so every card's id shifts whenever the top card is removed.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflated with its parent: SwipeFlingAdapterView reads the card's margins from its params.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.aff_card, parent, false)
        val card = cards[position]
        val text = view.findViewById<TextView>(R.id.aff_card_text)
        text.text = card.text
        card.background?.let {
            // textColor must be a color string that parseColor accepts, such as #FFFFFF; otherwise
            // the call throws.
            text.setTextColor(Color.parseColor(it.textColor))
            showBackground(view.findViewById(R.id.aff_card_image), it)
        }
        return view
    }

    companion object {
        /** Shows a background in an image view: its picture when it has one, else its gradient. */
        fun showBackground(image: ImageView, background: Affirmations.Background) {
            if (background.imageUrl.isNotEmpty()) {
                Glide.with(image.context).load(HttpResponse.resolve(background.imageUrl)).centerCrop().into(image)
            } else {
                // Clearing first cancels any earlier picture load into this view, so an image that
                // arrives late cannot cover the gradient.
                Glide.with(image.context).clear(image)
                image.setImageDrawable(GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(Color.parseColor(background.startColor), Color.parseColor(background.endColor))
                ))
            }
        }
    }
}
