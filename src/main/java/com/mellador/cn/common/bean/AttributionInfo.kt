package com.mellador.cn.common.bean

/**
 * 返回数据
 */
data class AttributionInfo(
        val action_track_url: String,
        val activation_window: Long,
        val active_time: Long,
        val active_touch_time: Long,
        val active_track_url: String,
        val adv_android_id: String,
        val adv_idfv: String,
        val advertiser_id: Long,
        val aid: Long,
        val aid_name: String,
        val callback_param: String,
        val callback_url: String,
        val cid: Long,
        val cid_name: String,
        val code: Int,
        val convert_source: String,
        val demand_id: Long,
        val is_dp_open: Boolean,
        val item_id: Long,
        val last_touch_time: Long,
        val message: String,
        val mid1: Long,
        val mid2: Long,
        val mid3: Long,
        val mid4: Long,
        val mid5: Long,
        val mid6: Long,
        val project_id: Long,
        val project_name: String,
        val promotion_id: Long,
        val promotion_name: String,
        val req_id: String,
        val track_id: String
)
