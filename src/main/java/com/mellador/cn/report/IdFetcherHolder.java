package com.mellador.cn.report;

// 设备 ID 获取器的静态持有者
public abstract class IdFetcherHolder {
    public static DeviceIdSource fetcher;
}
