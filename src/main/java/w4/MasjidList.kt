/*
 * Process-wide last loaded masjid list, replaced whole or edited by id.
 */
package w4

import com.draleren.time.pojo.masjidlist.MasjidData

object MasjidList {

    private var masjidData = ArrayList<MasjidData>()

    fun getMasjidData() = masjidData

    fun setMasjidData(list: ArrayList<MasjidData>) {
        masjidData = list
    }

    fun updateMasjidData(masjid: MasjidData) {
        // An unknown id changes nothing; with duplicate ids only the first is replaced.
        val index = masjidData.indexOfFirst { it.masjid_id == masjid.masjid_id }
        if (index >= 0) masjidData[index] = masjid
    }
}
