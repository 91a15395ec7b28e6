/*
 * Reflects over a bean's public no-argument getters, inherited ones included but not those of
 * Object, to build a map of form fields, skipping null values.
 */
package com.hb.cas.login;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 把一个 bean 的属性（getXxx）变成表单字段
 */
public class FormDataBuilder {

    public static Map<String, Object> getFields(Object bean) throws Exception {
        Map<String, Object> fields = new HashMap<String, Object>();
        for (Method method : bean.getClass().getMethods()) {
            String name = method.getName();
            if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                    && method.getDeclaringClass() != Object.class) {
                // getUserName becomes userName; a name after get that starts with an underscore,
                // as in get_token, stays _token.
                String field = name.substring(3);
                if (!field.startsWith("_")) {
                    field = Character.toLowerCase(field.charAt(0)) + field.substring(1);
                }
                Object value = method.invoke(bean);
                if (value != null) {
                    fields.put(field, value);
                }
            }
        }
        return fields;
    }
}
