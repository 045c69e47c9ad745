// Part of the stand-in for Firebase Realtime Database (firebase-database, not served here): turns
// values and plain Java objects into the tree's form and back, as the real SDK's class mapper does
// (an object is stored as a map of its public fields and getters, and built back through its
// no-arg constructor and its public setters or fields).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {
    private ValueMapper() {
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            // An enum is stored by toString(), which differs from the real SDK's use of name()
            // when the enum overrides toString.
            return value.toString();
        }
        TreeMap<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys of any type are turned into strings here, while the real SDK rejects a map
                // whose keys are not strings.
                putChild(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            // A List or other collection lands here and is stored as a map of its public getters,
            // while the real SDK stores a list as children keyed by index.
            try {
                for (Field field : value.getClass().getFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                        putChild(map, field.getName(), field.get(value));
                    }
                }
                for (Method method : value.getClass().getMethods()) {
                    String name = method.getName();
                    boolean getter = (name.startsWith("get") && name.length() > 3) || (name.startsWith("is") && name.length() > 2);
                    if (getter && method.getParameterTypes().length == 0 && !Modifier.isStatic(method.getModifiers())
                            && method.getReturnType() != void.class && method.getDeclaringClass() != Object.class) {
                        putChild(map, propertyName(name.substring(name.startsWith("is") ? 2 : 3)), method.invoke(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize " + value.getClass().getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(TreeMap<String, Object> map, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            map.put(key, child);
        }
    }

    /** getFooBar gives fooBar, getURL gives url, as in the real SDK. */
    private static String propertyName(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type == Object.class || type.isInstance(value)) {
            return (T) value;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == int.class || type == Integer.class) return (T) Integer.valueOf(n.intValue());
            if (type == long.class || type == Long.class) return (T) Long.valueOf(n.longValue());
            if (type == double.class || type == Double.class) return (T) Double.valueOf(n.doubleValue());
            if (type == float.class || type == Float.class) return (T) Float.valueOf(n.floatValue());
            if (type == short.class || type == Short.class) return (T) Short.valueOf(n.shortValue());
            if (type == byte.class || type == Byte.class) return (T) Byte.valueOf(n.byteValue());
        }
        if (value instanceof Boolean && type == boolean.class) {
            return (T) value;
        }
        if (value instanceof String && type.isEnum()) {
            return (T) Enum.valueOf((Class<Enum>) type, (String) value);
        }
        if (!(value instanceof Map) || type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)) {
            throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to " + type.getName());
        }
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                setProperty(object, (String) entry.getKey(), entry.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize to " + type.getName(), e);
        }
    }

    /** Through the public setter if there is one, else the public field; an unknown key is skipped. */
    private static void setProperty(Object object, String key, Object value) throws ReflectiveOperationException {
        // The setter is looked up from the key alone, so a key such as url does not reach setURL,
        // which the real SDK matches to that property.
        String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                method.invoke(object, fromTree(value, method.getParameterTypes()[0]));
                return;
            }
        }
        try {
            Field field = object.getClass().getField(key);
            if (!Modifier.isStatic(field.getModifiers())) {
                field.set(object, fromTree(value, field.getType()));
            }
        } catch (NoSuchFieldException e) {
            // The real SDK only logs a warning for a property the class lacks.
        }
    }
}
