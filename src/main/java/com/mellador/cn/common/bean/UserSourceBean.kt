package com.mellador.cn.common.bean

data class UserSourceBean(
    val source: String?,
    val plan_id: String?,
    val active_time: String?,
    val advertiser_id: String?,
    val aid_id: String?,
    val campaign_id: String?
)
