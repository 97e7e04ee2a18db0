/*
 * Pages through three fixed banner drawables, making an ImageView per page and using that view as
 * the page's key object.
 */
package w4

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.draleren.time.R

class ImagePagerAdapter(private val context: Context) : PagerAdapter() {

    private val images = intArrayOf(R.drawable.banner_1, R.drawable.banner_2, R.drawable.banner_3)

    override fun getCount() = images.size

    /**
     * instantiateItem returns the added view itself, so identity is the match the pager needs.
     */
    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int) = ImageView(context).apply {
        setImageResource(images[position])
        container.addView(this)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}
