package com.mellador.cn.report

/**
 * 信息流布局回调（FeedAdManager 创建，未使用其成员）
 */
class LayoutCallback(private val manager: FeedAdManager)
