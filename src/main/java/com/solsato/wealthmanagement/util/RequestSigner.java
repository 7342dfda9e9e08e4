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

/**
 * Builds the "sg" signature sent with each request: fields of the request class and of its direct
 * superclass are merged, sorted by key and hashed.
 */
public class RequestSigner {

    // 按键名排序拼接参数，加盐后取摘要作为签名
    private static String computeSign(Map<String, Object> map, Map<String, Object> map2) {
        // Merging superclass fields last means a name present in both maps keeps the superclass
        // value.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.putAll(map);
        hashMap.putAll(map2);
        String str = "";
        for (String str2 : sortedKeys(hashMap)) {
            // Concatenates key then value with no separator, so {a:"1", b:"2"} becomes "a1b2"
            // before the salt is appended.
            str = str + str2 + hashMap.get(str2).toString();
        }
        try {
            // Re-decoding the platform-default bytes as UTF-8 only round-trips cleanly when the
            // default charset is UTF-8.
            return Md5Utils.md5((new String(str.getBytes(), "UTF-8") + "YOUR_SIGN_SALT"));
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
            // Returns an empty signature rather than failing the request.
            return "";
        }
    }

    public static <T> Map toParamMap(T t) {
        Class<?> cls = t.getClass();
        Class cls2 = BaseRequest.class;
        // A bare BaseRequest contributes no own fields here; superFieldsToMap reads its declared
        // fields instead.
        if (cls.equals(cls2)) {
            return new HashMap();
        }
        return fieldsToMap(t, cls.getDeclaredFields());
    }

    /**
     * Reads each supported field through its JavaBean getter; null values are left out of the map
     * and the setter is called with a default ("", 0, false or now).
     */
    private static <T> Map<String, Object> fieldsToMap(T t, Field[] fieldArr) {
        HashMap hashMap = new HashMap();
        try {
            for (int i = 0; i < fieldArr.length; i++) {
                String name = fieldArr[i].getName();
                // The signature field itself is never part of what gets signed.
                if (!name.equals("sg")) {
                    String str = name.substring(0, 1).toUpperCase() + name.substring(1);
                    String obj = fieldArr[i].getGenericType().toString();
                    if (obj.equals("class java.lang.String")) {
                        Method method = t.getClass().getMethod("get" + str);
                        String str2 = (String) method.invoke(t);
                        if (str2 == null) {
                            t.getClass().getMethod("set" + str, String.class).invoke(t, "");
                        } else {
                            hashMap.put(name, str2);
                        }
                    }
                    if (obj.equals("class java.lang.Integer") || obj.equals("int") || obj.equals("class java.lang.Long") || obj.equals("long")) {
                        Method method2 = t.getClass().getMethod("get" + str);
                        // Read as a Number, so int, Integer, long and Long fields are all signed.
                        Number num = (Number) method2.invoke(t);
                        if (num == null) {
                            t.getClass().getMethod("set" + str, Integer.class).invoke(t, 0);
                        } else {
                            hashMap.put(name, num);
                        }
                    }
                    if (obj.equals("class java.lang.Boolean")) {
                        Method method3 = t.getClass().getMethod("get" + str);
                        Boolean bool = (Boolean) method3.invoke(t);
                        if (bool == null) {
                            t.getClass().getMethod("set" + str, Boolean.class).invoke(t, false);
                        } else {
                            hashMap.put(name, bool);
                        }
                    }
                    if (obj.equals("class java.util.Date")) {
                        Method method4 = t.getClass().getMethod("get" + str);
                        Date date = (Date) method4.invoke(t);
                        if (date == null) {
                            t.getClass().getMethod("set" + str, Date.class).invoke(t, new Date());
                        } else {
                            hashMap.put(name, date);
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        // Any reflection failure, such as a missing getter, silently ends field collection here.
        return hashMap;
    }

    /**
     * Returns the fields declared on the direct superclass, or on BaseRequest itself when that is
     * the runtime class.
     */
    private static <T> Map<String, Object> superFieldsToMap(T t) {
        Class<?> cls = t.getClass();
        Class cls2 = BaseRequest.class;
        return cls.equals(cls2) ? fieldsToMap(t, cls.getDeclaredFields()) : fieldsToMap(t, cls.getSuperclass().getDeclaredFields());
    }

    public static <T> Map getSignedParams(T t) {
        Map<String, Object> paramMap = toParamMap(t);
        Map<String, Object> superFieldsToMap = superFieldsToMap(t);
        // The signature is added to the superclass map, so the returned map holds only superclass
        // fields plus "sg".
        superFieldsToMap.put("sg", computeSign(paramMap, superFieldsToMap));
        return superFieldsToMap;
    }

    /**
     * Natural String order, which is case-sensitive: uppercase keys sort before lowercase.
     */
    private static Set<String> sortedKeys(Map<String, Object> map) {
        Set<String> keySet = map.keySet();
        TreeSet treeSet = new TreeSet(new Comparator<String>() {

            public int compare(String str, String str2) {
                return str.compareTo(str2);
            }
        });
        treeSet.addAll(keySet);
        return treeSet;
    }
}
