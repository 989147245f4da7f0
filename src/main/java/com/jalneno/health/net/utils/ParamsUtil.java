/*
 * Turns an object's non-null fields into a map from field name to the value's toString, reading
 * private fields through reflection.
 */
package com.jalneno.health.net.utils;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * @ClassName: ParamsUtil
 * @Description 将对象中非空字段转换为参数表
 */
public class ParamsUtil {
    public static HashMap<String,String> createFromObject(Object object){
        Class<?> cls = object.getClass();
        // getDeclaredFields returns only this class's own fields, static ones included, and none
        // that are inherited.
        Field[] fields = cls.getDeclaredFields();
        HashMap<String,String> map=new HashMap<String,String>();
        for (int i = 0; i < fields.length; i++) {
            try {
                fields[i].setAccessible(true);
                Object obj = fields[i].get(object);
                // Null fields are left out, so the map holds only the fields that have a value.
                if(obj!=null)
                    map.put(fields[i].getName(), obj.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return  map;
    }

}
