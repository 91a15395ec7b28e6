package com.hb.paper.net.model.exam;

import java.io.Serializable;

/**
 * 交卷结果（调用方只取出，不读其字段）
 */
public class SubmitAnwerResultData implements Serializable {
}
