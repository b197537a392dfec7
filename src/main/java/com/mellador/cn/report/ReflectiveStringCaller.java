/*
 * Looks up a class and a method taking two Strings by runtime names, invokes it with the two
 * arguments and returns its String result. Any lookup or invocation failure is logged, and both
 * failure and a null result come back as an empty string.
 */
package com.mellador.cn.report;

import java.lang.reflect.Method;

public abstract class ReflectiveStringCaller {
    public static String reflectInvoke(String first,String second){
        String result = null;
        try {
            Class<?> clazz = Class.forName(StringFogHelper.decrypt(
                    "",
                    ""));
            Method method = clazz.getMethod(
                    StringFogHelper.decrypt(
                    "",
                    ""),
                    String.class,
                    String.class
            );
            // The Class object is passed as the receiver, which invoke ignores for a static
            // method; a non-String result throws ClassCastException, which is caught below.
            result = (String) method.invoke(clazz,first,second);
        } catch (Exception e) {
            String msg = StringFogHelper.decrypt(
                    "",
                    "")+e;
            DeviceIdLog.log(msg);
        }
        // The result is never null, so callers can use it without a null check.
        return result==null?"":result;
    }
}
