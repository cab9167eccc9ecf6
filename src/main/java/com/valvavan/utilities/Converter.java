/*
 * Copies properties from one bean into a new instance of another class by reflection.
 * getConvertedBean walks the source's public getters, takes each property name from propertyName,
 * asks findSetter for a one-argument setter on the target class, then passes the value through
 * coerce before invoking it. Type matching in fits and value conversion in coerce read the same
 * WRAPPERS and NUMBER_ORDER tables, so a pair that findSetter accepts becomes a value that setter
 * can take. All state is static and only read after class initialisation.
 */
package com.valvavan.utilities;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies bean properties between the web-service, UI and database forms of the same data.
 */
public final class Converter {

    /**
     * Maps each primitive to its wrapper so boxed() can treat int and Integer, and the other
     * pairs, as one type.
     */
    private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<Class<?>, Class<?>>();

    static {
        WRAPPERS.put(boolean.class, Boolean.class);
        WRAPPERS.put(byte.class, Byte.class);
        WRAPPERS.put(char.class, Character.class);
        WRAPPERS.put(short.class, Short.class);
        WRAPPERS.put(int.class, Integer.class);
        WRAPPERS.put(long.class, Long.class);
        WRAPPERS.put(float.class, Float.class);
        WRAPPERS.put(double.class, Double.class);
    }

    /**
     * The index order is the widening order numberRank reads; Character is absent, so char gets
     * rank -1 and never widens.
     */
    private static final List<Class<?>> NUMBER_ORDER = Arrays.<Class<?>>asList(Byte.class, Short.class,
            Integer.class, Long.class, Float.class, Double.class);

    private Converter() {
    }

    /**
     * Creates a target with its no-argument constructor and copies every property the source can
     * read (getX/isX) and the target can write (setX) with a fitting type: assignable, the same
     * type boxed or unboxed, a wider number type (int to long or double...), or a whole number and
     * a boolean flag (0 is false, true is 1). Null values
     * are not written into primitive setters. Where the target has overloaded setters, the one
     * whose type fits best is used. A null source gives null, as the callers that check the result
     * expect.
     */
    public static <T> T getConvertedBean(Object source, Class<T> targetClass)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        if (source == null) {
            return null;
        }
        // An exception here or in any getter or setter call propagates as one of the declared
        // exceptions, and no partly filled target is returned.
        T target = targetClass.getDeclaredConstructor().newInstance();
        for (Method getter : source.getClass().getMethods()) {
            String property = propertyName(getter);
            if (property == null) {
                continue;
            }
            // The setter is matched against the getter's declared return type, not the runtime
            // value, so a getter declared as Object only matches setters that accept Object.
            Method setter = findSetter(targetClass, "set" + property, getter.getReturnType());
            if (setter == null) {
                continue;
            }
            Object value = getter.invoke(source);
            Class<?> paramType = setter.getParameterTypes()[0];
            // Invoking a primitive setter with null would throw, so such properties keep the
            // target's default value.
            if (value == null && paramType.isPrimitive()) {
                continue;
            }
            // Example: the source's getAge() returns int 7 and the target has setAge(long); fits
            // passes because rank 2 < 3, and coerce hands over Long 7.
            setter.invoke(target, coerce(value, paramType));
        }
        return target;
    }

    /** "Name" for getName()/isName(), null for anything that is not a plain getter. */
    private static String propertyName(Method method) {
        // Excluding Object's methods drops getClass(), so no "Class" property is ever copied.
        if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                || method.getReturnType() == void.class || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        if (name.startsWith("get") && name.length() > 3) {
            return name.substring(3);
        }
        if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            return name.substring(2);
        }
        return null;
    }

    private static Method findSetter(Class<?> targetClass, String name, Class<?> valueType) {
        Method compatible = null;
        for (Method method : targetClass.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterTypes().length != 1
                    || Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Class<?> paramType = method.getParameterTypes()[0];
            // An exact parameter type returns at once; otherwise the first fitting overload in
            // getMethods order is kept, and reflection does not specify that order.
            if (paramType == valueType) {
                return method;
            }
            if (compatible == null && fits(valueType, paramType)) {
                compatible = method;
            }
        }
        return compatible;
    }

    private static Class<?> boxed(Class<?> type) {
        Class<?> wrapper = WRAPPERS.get(type);
        return wrapper != null ? wrapper : type;
    }

    private static boolean isFlag(Class<?> type) {
        return boxed(type) == Boolean.class;
    }

    private static boolean isWholeNumber(Class<?> type) {
        Class<?> b = boxed(type);
        return b == Integer.class || b == Long.class || b == Short.class || b == Byte.class;
    }

    /** Rank of a number type for widening (byte < short < int < long < float < double), or -1. */
    private static int numberRank(Class<?> type) {
        return NUMBER_ORDER.indexOf(boxed(type));
    }

    private static boolean fits(Class<?> valueType, Class<?> paramType) {
        // Both sides are boxed first, so int fits Integer and Integer fits int, and subclasses fit
        // their supertypes.
        if (boxed(paramType).isAssignableFrom(boxed(valueType))) {
            return true;
        }
        int from = numberRank(valueType);
        // Only strictly wider ranks pass: long (3) fits float (4), but double (5) does not fit int
        // (2).
        if (from >= 0 && from < numberRank(paramType)) {
            return true;
        }
        // Flags and whole numbers convert both ways; float and double never take part in this
        // rule.
        return (isFlag(valueType) && isWholeNumber(paramType))
                || (isWholeNumber(valueType) && isFlag(paramType));
    }

    private static Object coerce(Object value, Class<?> paramType) {
        if (value == null) {
            return null;
        }
        // This branch mirrors the widening rule in fits: the value's class must be in NUMBER_ORDER
        // and the parameter's rank must be higher.
        if (value instanceof Number && numberRank(paramType) > numberRank(value.getClass())
                && numberRank(value.getClass()) >= 0) {
            Number number = (Number) value;
            Class<?> b = boxed(paramType);
            if (b == Double.class) {
                return number.doubleValue();
            }
            if (b == Float.class) {
                return number.floatValue();
            }
            if (b == Long.class) {
                return number.longValue();
            }
            if (b == Integer.class) {
                return number.intValue();
            }
            // Only Short can remain: a rank above a ranked value that is not int, long, float or
            // double means a byte value going to short.
            return number.shortValue();
        }
        // Any non-zero whole number becomes true; 2 gives true and 0 gives false.
        if (isFlag(paramType) && value instanceof Number) {
            return ((Number) value).longValue() != 0;
        }
        if (value instanceof Boolean && isWholeNumber(paramType)) {
            int flag = ((Boolean) value) ? 1 : 0;
            Class<?> b = boxed(paramType);
            if (b == Long.class) {
                return (long) flag;
            }
            if (b == Short.class) {
                return (short) flag;
            }
            if (b == Byte.class) {
                return (byte) flag;
            }
            // Reached for int or Integer parameters, giving a boxed 1 or 0.
            return flag;
        }
        // Assignable values pass through unchanged, and reflection unboxes them for primitive
        // parameters.
        return value;
    }
}
