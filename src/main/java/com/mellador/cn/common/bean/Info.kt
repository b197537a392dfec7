/*
 * Data record of eleven string fields: adcode, city, district, province, nation names, gps,
 * ip_address and isp.
 */
package com.mellador.cn.common.bean

data class Info(
    val adcode: String,
    val city: String,
    val district: String,
    val global: String,
    val gps: String,
    val ip_address: String,
    val isp: String,
    val nation: String,
    val nation_name_en: String,
    val nation_name_en_abbr: String,
    val province: String
) {
    /**
     * Replaces the data class's generated toString and lists the fields in declaration order.
     */
    override fun toString(): String {
        return "Info(adcode=$adcode, city=$city, district=$district, global=$global, gps=$gps, ip_address=$ip_address" +
                "" + "$isp, nation=$nation, nation_name_en=$nation_name_en, nation_name_en_abbr=$nation_name_en_abbr, province=$province)"
    }
}
