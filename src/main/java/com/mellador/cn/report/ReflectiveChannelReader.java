/*
 * Loads a class by name at construction and creates it with its no-argument constructor. fetchId
 * then calls a method on that instance with the Context and stores the returned string through
 * setOaid on DeviceInfoHolder.deviceInfo. Load errors are only logged, which leaves the instance
 * null so that isAvailable reports false. When the lookup, the call or its result fails,
 * initDeviceId is used instead.
 */
package com.mellador.cn.report;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads the device id through a reflectively loaded class.
 */
public final class ReflectiveChannelReader implements DeviceIdSource {
    public final Context context;
    public final Class handlerClass;
    public final Object handlerInstance;

    public ReflectiveChannelReader(Context context) {
        this.context = context;
        Class clazz = null;
        Object instance = null;

        // Both steps share one try, so if forName succeeds but newInstance throws, handlerClass is
        // kept while handlerInstance stays null.
        try {
            clazz = Class.forName(StringFogHelper.decrypt("", ""));
            instance = clazz.newInstance();
        } catch (Exception e) {
            DeviceIdLog.log(e);
        }
        this.handlerClass = clazz;
        this.handlerInstance = instance;
    }

    @Override
    public boolean isAvailable() {
        return handlerInstance != null;
    }

    @Override
    public void fetchId() {
        DeviceIdentifier deviceIdentifier = DeviceInfoHolder.deviceInfo;
        if (context != null) {
            if (handlerClass != null && handlerInstance != null) {
                try {
                    Method method = handlerClass.getMethod(StringFogHelper.decrypt("", ""), Context.class);
                    // The target method must take a single Context and return a String; any other
                    // return type fails the cast and goes to the catch fallback.
                    String strOaid = (String) method.invoke(handlerInstance,
                            context);

                    if (strOaid == null || strOaid.isEmpty()) {
                        throw new DeviceIdException(StringFogHelper.decrypt("", ""));
                    }
                    DeviceIdLog.log(StringFogHelper.decrypt("", "")
                            + strOaid
                    );
                    deviceIdentifier.setOaid(strOaid);
                } catch (Exception e) {
                    DeviceIdLog.log(e);
                    deviceIdentifier.initDeviceId();
                }
            } else {
                new DeviceIdException(StringFogHelper.decrypt("", ""));
                // With either handler field null, the fallback is applied without attempting the
                // call.
                deviceIdentifier.initDeviceId();
            }
        }
    }


}
