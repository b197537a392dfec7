/*
 * Gives each thread its own SimpleDateFormat, built on first use with a decrypted pattern and the
 * default locale.
 */
package com.mellador.cn.report;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormatThreadLocal extends ThreadLocal {

    @Override
    public final Object initialValue() {
        return new SimpleDateFormat(StringFogHelper.decrypt("",""), Locale.getDefault());
    }
}
