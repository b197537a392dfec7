/*
 * Contract for the statistics client: report events, obtain a device uuid with optional listeners,
 * and follow the host's pause, resume and release.
 */
package com.mellador.stat.core;

import android.content.Context;

import com.mellador.stat.callback.UuidListener;
import com.mellador.stat.core.data.bean.Event;

public interface StatManager {

    void send(Event event);

    void send();

    void checkUuid(UuidListener uuidListener);

    void checkUuid();

    void onPause(Context context);

    void onResume(Context context);

    void release();
}
