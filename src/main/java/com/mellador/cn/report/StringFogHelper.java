/*
 * Base64-decodes both arguments with the DEFAULT flag, passes the bytes to one shared
 * StringFogImpl, and returns the decrypted string.
 */
package com.mellador.cn.report;

import com.github.megatronking.stringfog.Base64;
import com.github.megatronking.stringfog.xor.StringFogImpl;

public abstract class StringFogHelper {

    public static final StringFogImpl stringFog = new StringFogImpl();

    public static String decrypt(String before, String key) {
        return stringFog.decrypt(Base64.decode(before, Base64.DEFAULT), Base64.decode(key, Base64.DEFAULT));
    }
}
