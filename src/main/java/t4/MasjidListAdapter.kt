/*
 * Turns a list of masjids into rows and sends row, map and star taps to the MasjidItemListener
 * given at construction.
 */
package t4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.draleren.time.R
import com.draleren.time.pojo.masjidlist.MasjidData

import o4.MasjidItemListener

class MasjidListAdapter(private val listener: MasjidItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list = ArrayList<MasjidData>()
    private var sourceList = ArrayList<MasjidData>()

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row.
     */
    fun updateList(list: ArrayList<MasjidData>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun updateSourceList(list: ArrayList<MasjidData>) {
        sourceList = list
    }

    /**
     * All rows share one view type and a bare holder, so each bind looks child views up by id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_masjid, parent, false)) {}

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val masjid = list[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tvMasjidName).text = masjid.masjid_name
        // Listeners are reset on every bind so a recycled row acts on the masjid it shows now.
        view.setOnClickListener { listener.openMasjidDetails(masjid) }
        view.findViewById<View>(R.id.ivMap).setOnClickListener { listener.openMap(masjid) }
        view.findViewById<ImageView>(R.id.ivFavourite).apply {
            setImageResource(if (masjid.is_favourite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
            // Hands over a flipped copy and leaves this item as it was, so the star changes only
            // after new data is bound.
            setOnClickListener { listener.onMasjidUpdated(masjid.copy(is_favourite = !masjid.is_favourite)) }
        }
    }
}
