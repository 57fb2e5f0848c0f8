/*
 * Runtime exception carrying a numeric error code with its message; BaseSubscriber forwards both
 * to showError.
 */
package com.pelrevex.comic.usecase.error;

/**
 * 错误信息描述
 */
public class ApiException extends RuntimeException {

    private int code;

    public int getCode() {
        return code;
    }

    public ApiException(int errorCode, String errorMsg) {
        super(errorMsg);
        code = errorCode;
    }
}
