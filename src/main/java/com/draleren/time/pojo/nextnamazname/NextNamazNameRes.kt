/*
 * Gson model of the reply carrying the next prayer time.
 */
package com.draleren.time.pojo.nextnamazname

class NextNamazNameRes(val data: NextNamazData?)

class NextNamazData(val next_time: String?)
