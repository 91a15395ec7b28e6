package com.hb.cas.net.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 接口返回对象：{"head":{"code":..,"message":..},"data":..}
 */
public class ResultObject implements Serializable {
    /**
     * Starts as an empty header, so getHead() is non-null unless setHead(null) is called.
     */
    private ResultHeader head = new ResultHeader();
    private Object data;

    /**
     * Converts the data part of a reply into the given model; null when there is no reply or data.
     */
    public static <T> T getData(ResultObject result, Class<T> type) {
        if (result == null || result.getData() == null) {
            return null;
        }
        // data holds parsed JSON rather than an instance of type. Writing it out and parsing it
        // again builds the model.
        return JSON.parseObject(JSON.toJSONString(result.getData()), type);
    }

    public ResultHeader getHead() {
        return head;
    }

    public void setHead(ResultHeader head) {
        this.head = head;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
