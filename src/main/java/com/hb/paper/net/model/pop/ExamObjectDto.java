/*
 * Names the object an answer belongs to by its id and a type string; both fields are null until
 * set.
 */
package com.hb.paper.net.model.pop;

import java.io.Serializable;

/**
 * 弹题答题所属对象（如课程、课件），type 为对象类型
 */
public class ExamObjectDto implements Serializable {
    private String objectId;
    private String type;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
