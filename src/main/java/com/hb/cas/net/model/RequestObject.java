/*
 * Wraps a request's data so that toString serializes it with fastjson; for example, data "x" gives
 * {"data":"x"}.
 */
package com.hb.cas.net.model;

import com.alibaba.fastjson.JSON;

/**
 * 接口请求对象：toString 给出请求的 JSON {"data":..}
 */
public class RequestObject {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
