/*
 * Generic envelope that gson fills from each backend answer. T is the data type, fixed by the
 * return type of the ApiService method that was called.
 */
package com.gardelix.base.framework;

import java.io.Serializable;

/**
 * The backend's answer: a code ("0" is success), a message and the data.
 */
public class InfoResult<T> implements Serializable {

    private String code;

    private String msg;

    private T data;

    /**
     * Compares as text, so a null code, or any other text such as "00", is a failure.
     */
    public boolean isSuccess() {
        return "0".equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
