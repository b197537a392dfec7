/*
 * ConfigManager.loadOtherConfig passes the OtherConfig here, either at once or after the SDK
 * config is ready.
 */
package com.mellador.stat;

import com.mellador.common.bean.OtherConfig;

public interface ConfigCallback {
    void onConfigLoaded(OtherConfig otherConfig);
}
