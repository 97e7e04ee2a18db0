// Stand-in for the Kotlin Android Extensions accessors of layout activity_near_by_masjid.
package kotlinx.android.synthetic.main.activity_near_by_masjid

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.draleren.time.R

/**
 * Searches on every read, unlike the real accessors, which cache views.
 */
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvInfoText: TextView get() = findViewById(R.id.tvInfoText)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.rvNearByMasjid: RecyclerView get() = findViewById(R.id.rvNearByMasjid)
