package com.mellador.cn.report;

/**
 * 将错误码 Map 中的错误码对象化 生成对应的 AdErrorCode标准对象
 */
public abstract class ResultFactory {

    /**
     * 根据给出的错误码返回对应的 AdErrorCode 对象
     */
    public static AdErrorCode create(int errorCode) {
        String message = AdErrorCode.errorCodeMap.get(errorCode);
        return new AdErrorCode(errorCode, message == null ? StringFogHelper.decrypt("", "") : message);
    }
}
