/*
 * Shows a single-column list of articles backed by the shared companion list items. Article data
 * is held in ArticleItem, whose @SerializedName keys let Gson map JSON fields onto it, with
 * volumes defaulting to 1.0 and views to 0. The view binding exists only between onCreateView and
 * onDestroyView. onViewCreated runs after inflation, sets the host's toolbar and attaches an
 * ArticleAdapter over items.
 */
package com.aldavex.lawofattraction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ArticleAdapter
import binding.FragmentLawofattractionBinding
import com.google.gson.annotations.SerializedName

/**
 * A fragment representing a list of Items.
 */
class lawofattraction: Fragment() {    private var _binding: FragmentLawofattractionBinding? = null

    /**
     * Throws if read outside the span from onCreateView to onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    class ArticleItem(
        @SerializedName("id") var id: String? = "",
        @SerializedName("title") var title: String? = "" ,
        @SerializedName("content") var content: String? = "",
        @SerializedName("img") var img: String? = "",
        @SerializedName("music") var music: String = "",
        @SerializedName("voice") var voice: String? = "",
        @SerializedName("musicvol") var musicvol: Float? = 1.0F,
        @SerializedName("voicevol") var voicevol: Float? = 1.0F,
        @SerializedName("views") var views: Int = 0
    )
    companion object {
        /**
         * Companion state outlives any fragment instance, so the adapter shows whatever items
         * holds when the view is built; selectedItem is shared the same way.
         */
        val items = ArrayList<ArticleItem>()
        var selectedItem: ArticleItem? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentLawofattractionBinding.inflate(inflater, container, false)
        return binding.root

    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be hosted by MainActivity, as the casts here and at adapter creation
        // require.
        MainActivity.setCurrentText("")
        (activity as MainActivity).updateToolbar(false, getString(R.string.affirmationsfrey))

        val recyclerView: RecyclerView = binding.recyclerView
        recyclerView.setHasFixedSize(true)
        // A span count of 1 lays the items out as a single column.
        recyclerView.layoutManager = GridLayoutManager(context, 1)

        // context is null only while the fragment is detached, in which case no adapter is set.
        val adapter = context?.let { ArticleAdapter(it,  activity as MainActivity, items) }
        recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()
    }


}
