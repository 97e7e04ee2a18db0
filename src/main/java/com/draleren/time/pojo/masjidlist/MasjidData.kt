/*
 * Gson models of the masjid list reply; defaults for every parameter leave absent keys null or
 * false.
 */
package com.draleren.time.pojo.masjidlist

data class MasjidData(
    val masjid_id: Int? = null,
    val masjid_name: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val is_favourite: Boolean = false
)

class MasjidListRes(val data: ArrayList<MasjidData>?)
