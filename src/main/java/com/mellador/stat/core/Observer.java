/*
 * Callback with no payload that a request uses to report success through onNext or failure through
 * onError.
 */
package com.mellador.stat.core;

public interface Observer {

    void onNext();

    void onError();
}
