/*
 * Actions a masjid row hands back to its screen, each with its masjid.
 */
package o4

import com.draleren.time.pojo.masjidlist.MasjidData

interface MasjidItemListener {
    fun openMasjidDetails(data: MasjidData?)
    fun openMap(data: MasjidData)
    fun onMasjidUpdated(masjidData: MasjidData)
}
