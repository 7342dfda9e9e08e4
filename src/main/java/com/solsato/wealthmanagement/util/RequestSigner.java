/*
 * Builds signed request parameters from request objects by reflection. getSignedParams reads the
 * fields declared on the object's own class and those declared one class up, which are
 * BaseRequest's for a direct subclass. computeSign merges both sets, joins key and value pairs in
 * key order, appends a fixed salt and MD5-hashes the result into "sg". The returned map carries
 * the superclass-level fields plus "sg"; the subclass's own fields enter only the signature.
 */
package com.solsato.wealthmanagement.util;

import com.solsato.wealthmanagement.net.req.BaseRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class RequestSigner {

    // 按键名排序拼接参数，加盐后取摘要作为签名
    private static String computeSign(Map<String, Object> ownFields, Map<String, Object> baseFields) {
        // baseFields are put second, so on a name clash the base value is the one signed.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.putAll(ownFields);
        hashMap.putAll(baseFields);
        String text = "";
        // Example: {b=2, a="x"} gives the text "axb2", and the MD5 of that text plus the salt is
        // the signature; values are never null here because fieldsToMap skips nulls.
        for (String key : sortedKeys(hashMap)) {
            text = text + key + hashMap.get(key).toString();
        }
        try {
            return Md5Utils.md5((new String(text.getBytes(), "UTF-8") + "YOUR_SIGN_SALT"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * BaseRequest itself yields an empty map; any other class yields only the fields it declares
     * itself, not inherited ones.
     */
    public static <T> Map toParamMap(T t) {
        Class<?> cls = t.getClass();
        if (cls.equals(BaseRequest.class)) {
            return new HashMap();
        }
        return fieldsToMap(t, cls.getDeclaredFields());
    }

    /**
     * For each field except "sg", the getter name comes from capitalising the first letter
     * ("amount" gives getAmount). Only String, Integer, int, Long, long, Boolean and Date fields
     * are read. A null value is left out of the map, and the object's field is set to "", 0, false
     * or the current date. Any reflection exception silently ends the loop and returns what was
     * collected so far.
     */
    private static <T> Map<String, Object> fieldsToMap(T t, Field[] fieldArr) {
        HashMap hashMap = new HashMap();
        try {
            for (int i = 0; i < fieldArr.length; i++) {
                String name = fieldArr[i].getName();
                if (!name.equals("sg")) {
                    String property = name.substring(0, 1).toUpperCase() + name.substring(1);
                    String type = fieldArr[i].getGenericType().toString();
                    if (type.equals("class java.lang.String")) {
                        Method getter = t.getClass().getMethod("get" + property);
                        String value = (String) getter.invoke(t);
                        if (value == null) {
                            t.getClass().getMethod("set" + property, String.class).invoke(t, "");
                        } else {
                            hashMap.put(name, value);
                        }
                    }
                    if (type.equals("class java.lang.Integer") || type.equals("int") || type.equals("class java.lang.Long") || type.equals("long")) {
                        Method getter = t.getClass().getMethod("get" + property);
                        // Read as a Number, so int, Integer, long and Long fields are all signed.
                        Number num = (Number) getter.invoke(t);
                        if (num == null) {
                            t.getClass().getMethod("set" + property, Integer.class).invoke(t, 0);
                        } else {
                            hashMap.put(name, num);
                        }
                    }
                    if (type.equals("class java.lang.Boolean")) {
                        Method getter = t.getClass().getMethod("get" + property);
                        Boolean bool = (Boolean) getter.invoke(t);
                        if (bool == null) {
                            t.getClass().getMethod("set" + property, Boolean.class).invoke(t, false);
                        } else {
                            hashMap.put(name, bool);
                        }
                    }
                    if (type.equals("class java.util.Date")) {
                        Method getter = t.getClass().getMethod("get" + property);
                        Date date = (Date) getter.invoke(t);
                        if (date == null) {
                            t.getClass().getMethod("set" + property, Date.class).invoke(t, new Date());
                        } else {
                            hashMap.put(name, date);
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        return hashMap;
    }

    private static <T> Map<String, Object> superFieldsToMap(T t) {
        Class<?> cls = t.getClass();
        // A plain BaseRequest supplies its own fields; any other object supplies only its
        // immediate superclass's declared fields.
        return cls.equals(BaseRequest.class) ? fieldsToMap(t, cls.getDeclaredFields()) : fieldsToMap(t, cls.getSuperclass().getDeclaredFields());
    }

    public static <T> Map getSignedParams(T t) {
        Map<String, Object> paramMap = toParamMap(t);
        Map<String, Object> superFieldsToMap = superFieldsToMap(t);
        // "sg" is added only after signing, and fieldsToMap skips it, so the signature never
        // covers itself.
        superFieldsToMap.put("sg", computeSign(paramMap, superFieldsToMap));
        return superFieldsToMap;
    }

    /**
     * Natural String order, which is case-sensitive: "B" sorts before "a".
     */
    private static Set<String> sortedKeys(Map<String, Object> map) {
        Set<String> keySet = map.keySet();
        TreeSet treeSet = new TreeSet(new Comparator<String>() {

            public int compare(String a, String b) {
                return a.compareTo(b);
            }
        });
        treeSet.addAll(keySet);
        return treeSet;
    }
}
