/*
 * Fallback OAID source that reports itself unsupported and, given a non-null getter, answers each
 * request through onOAIDGetError with an "Unsupported" OAIDException.
 */
package com.mellador.stat.utils.oaid.impl;

import com.mellador.stat.utils.oaid.IGetter;
import com.mellador.stat.utils.oaid.IOAID;
import com.mellador.stat.utils.oaid.OAIDException;

class DefaultImpl implements IOAID {
    @Override
    public void doGet(IGetter getter) {
        if (getter == null) {
            return;
        }
        getter.onOAIDGetError(new OAIDException("Unsupported"));
    }

    @Override
    public boolean supported() {
        return false;
    }
}
