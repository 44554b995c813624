/*
 * List helpers: emptiness checks, a deep copy through Java serialization, and an order-insensitive
 * equality test.
 */
package com.ixletia.manage.clubhouse.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * A null list counts as empty, so hasValue is false for it.
     */
    public static <T> boolean isNull(List<T> list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    public static <T> boolean hasValue(List<T> list) {
        return !isNull(list);
    }

    /**
     * Writes the whole list to an in-memory object stream and reads it back, so every element must
     * be Serializable; any failure is logged and returns a new empty list, which callers cannot
     * tell apart from copying an empty list.
     */
    public static <E> List<E> deepCopy(List<E> list) {
        ByteArrayOutputStream baos = null;
        try {
            // 将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
            // 序列化
            baos = new ByteArrayOutputStream();
            new ObjectOutputStream(baos).writeObject(list);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            // 反序列化生一个一模一样的对象
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 返回生成的新对象
            return (List<E>) ois.readObject();
        } catch (Exception e) {
            AppLog.logExceptionMsg(e);
            return new ArrayList<>();
        } finally {
            StreamUtils.close(baos);
        }
    }


    /**
     * Compares as multisets using equals: order is ignored but duplicate counts must match, so [a,
     * a, b] and [a, b, b] differ because the second b finds nothing left to remove; the copy
     * leaves list1 untouched, and the size check means nothing can remain after the loop.
     */
    public static <T> boolean compareList(List<T> list1, List<T> list2) {
        if (list1 == null && list2 == null) {
            return true;
        }
        if (list1 == null || list2 == null) {
            return false;
        }
        if (list1.size() != list2.size()) {
            return false;
        }

        List<T> rest = new ArrayList<>(list1);
        for (T obj : list2) {
            if (!rest.remove(obj)) {
                return false;
            }
        }
        return true;
    }

}
