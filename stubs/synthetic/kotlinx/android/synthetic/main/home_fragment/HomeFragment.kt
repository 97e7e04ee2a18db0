// Stand-in for the Kotlin Android Extensions accessors of layout home_fragment.
package kotlinx.android.synthetic.main.home_fragment

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.draleren.time.R

/**
 * No caching, unlike real accessors.
 */
val Fragment.imageViewPager: ViewPager get() = requireView().findViewById(R.id.imageViewPager)
