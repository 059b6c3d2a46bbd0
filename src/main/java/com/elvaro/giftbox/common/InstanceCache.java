/*
 * Keeps one lazily created instance per class, built through its no-argument constructor even when
 * that constructor is private.
 */
package com.elvaro.giftbox.common;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceCache
{
    private static final Map<Class<?>, Object> instances = new ConcurrentHashMap<Class<?>, Object>();

    /**
     * Synchronized so two threads can't both build an instance for the same class; a null class
     * gives null, and constructor failures are rethrown unchecked through ThrowableUtil.
     */
    public static synchronized <T> T getInstance (Class<T> clazz)
    {
        if (clazz == null)
        {
            return null;
        }

        T object = (T) instances.get(clazz);
        if (object == null)
        {
            try
            {
                Constructor<T> c = clazz.getDeclaredConstructor();
                c.setAccessible(true);

                instances.put(clazz, object = c.newInstance());
            }
            catch (Throwable t)
            {
                ThrowableUtil.rethrow(t);
            }
        }

        return object;
    }
}
