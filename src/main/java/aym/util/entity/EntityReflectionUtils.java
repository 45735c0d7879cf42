/*
 * Reflection helpers that call a bean's getter or setter by field name, and gather or look up
 * fields and methods along a class's superclass chain, stopping before Object. The accessor calls
 * first locate the field, in the object's own class or up through its parents when isParent is
 * true, only to learn its type. That type picks the naming rule (get/set, or is for booleans) and
 * the setter's parameter type. The accessor is then resolved with public getMethod and invoked on
 * the object.
 */
package aym.util.entity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 映射工具类
 */
public final class EntityReflectionUtils {

	/**
	 * Created lazily on the first getInstance call; the class keeps no other state, so every
	 * instance behaves alike.
	 */
	private static EntityReflectionUtils instacnce = null;

	public static EntityReflectionUtils getInstance() {
		if (null == instacnce) {
			instacnce = new EntityReflectionUtils();
		}
		return instacnce;
	}

	/**
	 * Short form that also searches superclasses for the field.
	 */
	public Object invokeGetterMethod(Object obj, String attribute)
			throws Exception {
		return invokeGetterMethod(obj, attribute, true);
	}

	/**
	 * Short form that also searches superclasses for the field.
	 */
	public void invokeSetterMethod(Object obj, String attribute, Object value)
			throws Exception {
		invokeSetterMethod(obj, attribute, value, true);
	}

	private String getMethodName(boolean isget, String attribute) {
		// Capitalises only the first character, e.g. ("fooBar", true) gives "getFooBar"; an empty
		// name makes substring(0, 1) throw StringIndexOutOfBoundsException.
		String firstElement = attribute.substring(0, 1).toUpperCase();
		String restElement = attribute.substring(1);
		attribute = new StringBuilder(String.valueOf(isget ? "get" : "set"))
				.append(firstElement).append(restElement).toString();
		return attribute;
	}

	/** 获取类的所有声明属性含父类 */
	public Field[] getAllFileds(Class clazz) {
		Field[] fields = clazz.getDeclaredFields();
		Class parent = clazz.getSuperclass();
		// Recursion ends when the parent is Object, so Object's own fields are never included.
		if (!parent.getName().equals(Object.class.getName())) {
			Field[] parentFields = getAllFileds(parent);
			int l1 = fields.length;
			int l2 = parentFields.length;
			// Own fields come first, then the parent's, e.g. 2 own and 3 inherited give own at
			// indices 0-1 and inherited at 2-4.
			Field[] allFields = new Field[l1 + l2];
			int i = 0;
			for (; i < l1; i++) {
				allFields[i] = fields[i];
			}
			for (i = 0; i < l2; i++) {
				allFields[i + l1] = parentFields[i];
			}
			return allFields;
		} else {
			return fields;
		}
	}

	/** 获取类的指定属性 */
	public Field getDeclaredField(Class clazz, String arg)
			throws NoSuchFieldException {
		Field field = null;
		try {
			field = clazz.getDeclaredField(arg);
		} catch (NoSuchFieldException e) {
			Class parentClass = clazz.getSuperclass();
			// On a miss the search moves one level up; once the next level would be Object, the
			// original exception is rethrown.
			if (parentClass.getName().equals(Object.class.getName())) {
				throw e;
			}
			// The nearest declaring class wins, so a subclass field hides a same-named parent
			// field.
			field = getDeclaredField(parentClass, arg);
		}
		return field;
	}

	/** 获取类的指定属性只能获取public的属性 */
	public Field getField(Class clazz, String arg) throws NoSuchFieldException {
		Field field = null;
		try {
			field = clazz.getField(arg);
		} catch (NoSuchFieldException e) {
			Class parentClass = clazz.getSuperclass();
			if (parentClass.getName().equals(Object.class.getName())) {
				throw e;
			}
			field = getField(parentClass, arg);
		}
		return field;
	}

	/** 获取类所有属性包含父类，只能获取public的属性 */
	public Field[] getFields(Class clazz) {
		Field[] fields = clazz.getFields();
		Class parent = clazz.getSuperclass();
		if (!parent.getName().equals(Object.class.getName())) {
			Field[] parentFields = getFields(parent);
			int l1 = fields.length;
			int l2 = parentFields.length;
			Field[] allFields = new Field[l1 + l2];
			int i = 0;
			for (; i < l1; i++) {
				allFields[i] = fields[i];
			}
			for (i = 0; i < l2; i++) {
				allFields[i + l1] = parentFields[i];
			}
			return allFields;
		} else {
			return fields;
		}
	}

	/** 获取所有方法包含父类 */
	public Method[] getAllMethods(Class clazz) {
		Method[] methods = clazz.getDeclaredMethods();
		Class parent = clazz.getSuperclass();
		// Same concatenation as getAllFileds: this class's declared methods first, then each
		// ancestor's in order towards the root.
		if (!parent.getName().equals(Object.class.getName())) {
			Method[] parentMethods = getAllMethods(parent);
			int l1 = methods.length;
			int l2 = parentMethods.length;
			Method[] allMethods = new Method[l1 + l2];
			int i = 0;
			for (; i < l1; i++) {
				allMethods[i] = methods[i];
			}
			for (i = 0; i < l2; i++) {
				allMethods[i + l1] = parentMethods[i];
			}
			return allMethods;
		} else {
			return methods;
		}
	}

	/** 获取指定方法 */
	public Method getDeclaredMethod(Class clazz, String methodNme,
			Class[] parameterTypes) throws NoSuchMethodException {
		Method method = null;
		try {
			method = clazz.getDeclaredMethod(methodNme, parameterTypes);
		} catch (NoSuchMethodException e) {
			Class parentClass = clazz.getSuperclass();
			// Like getDeclaredField, the search stops before Object and rethrows the first miss.
			if (parentClass.getName().equals(Object.class.getName())) {
				throw e;
			}
			method = getDeclaredMethod(parentClass, methodNme, parameterTypes);
		}
		return method;
	}

	/** 获取类所有方法包含父类，只能获取public的方法 */
	public Method[] getMethods(Class clazz) {
		Method[] methods = clazz.getMethods();
		Class parent = clazz.getSuperclass();
		if (!parent.getName().equals(Object.class.getName())) {
			Method[] parentMethods = getMethods(parent);
			int l1 = methods.length;
			int l2 = parentMethods.length;
			Method[] allMethods = new Method[l1 + l2];
			int i = 0;
			for (; i < l1; i++) {
				allMethods[i] = methods[i];
			}
			for (i = 0; i < l2; i++) {
				allMethods[i + l1] = parentMethods[i];
			}
			return allMethods;
		} else {
			return methods;
		}
	}

	/** 获取指定方法，只能获取public的方法 */
	public Method getMethod(Class clazz, String methodNme, Class[] parameterTypes)
			throws NoSuchMethodException {
		Method method = null;
		try {
			method = clazz.getMethod(methodNme, parameterTypes);
		} catch (NoSuchMethodException e) {
			Class parentClass = clazz.getSuperclass();
			if (parentClass.getName().equals(Object.class.getName())) {
				throw e;
			}
			method = getMethod(parentClass, methodNme, parameterTypes);
		}
		return method;
	}

	/**
	 * 调用Getter方法.
	 */
	public Object invokeGetterMethod(Object obj, String attribute,
			boolean isParent) throws Exception {
		Class clazz = obj.getClass();
		Field field = null;
		if (isParent) {
			// Search also covers private fields declared in any superclass below Object.
			field = getDeclaredField(clazz, attribute);
		} else {
			// Only the runtime class's own declared fields are searched here.
			field = clazz.getDeclaredField(attribute);
		}
		Class type = field.getType();
		attribute = getMethodName(true, attribute);
		Method method = null;
		// Booleans try getX first and fall back to the is form: field "open" goes getOpen, then
		// isOpen; field "isOpen" goes getIsOpen, then isOpen.
		if (type.equals(boolean.class) || type.equals(Boolean.class)) {
			try {
				method = clazz.getMethod(attribute);
			} catch (Exception e) {
				attribute = attribute.replace("get", "");
				if (attribute.indexOf("Is") == 0) {
					attribute = attribute.replace("Is", "is");
				} else {
					attribute = "is" + attribute;
				}
				method = clazz.getMethod(attribute);
			}
		} else {
			// Non-boolean fields need a public no-argument getX method, found here or inherited.
			method = clazz.getMethod(attribute);
		}
		if (null == method) {
			throw new NoSuchMethodException(attribute);
		}
		// Lets a public accessor declared in a non-public class be invoked; primitive results come
		// back boxed.
		method.setAccessible(true);
		return method.invoke(obj);
	}

	/**
	 * 调用Setter方法.
	 */
	public void invokeSetterMethod(Object obj, String attribute, Object value,
			boolean isParent) throws Exception {
		Class clazz = obj.getClass();
		Field field = null;
		if (isParent) {
			field = getDeclaredField(clazz, attribute);
		} else {
			field = clazz.getDeclaredField(attribute);
		}
		Class type = field.getType();
		attribute = getMethodName(false, attribute);
		Method method = null;
		// The setter's parameter type must equal the field type exactly, so a Boolean field needs
		// setX(Boolean), not setX(boolean).
		if (type.equals(boolean.class) || type.equals(Boolean.class)) {
			try {
				method = clazz.getMethod(attribute, type);// 抛出NoSuchMethodException；如果没有该方法，则异常
			} catch (Exception e) {
				// Fallback for fields named with an Is prefix: field "isOpen" turns setIsOpen into
				// setOpen; any other name rethrows.
				if (attribute.indexOf("setIs") == 0) {
					attribute = attribute.replace("setIs", "set");
					method = clazz.getMethod(attribute, type);
				} else {
					throw e;
				}
			}
		} else {
			method = clazz.getMethod(attribute, type);
		}
		if (null == method) {
			throw new NoSuchMethodException(attribute);
		}
		method.setAccessible(true);
		// A wrapper value is unboxed for a primitive parameter; an exception thrown by the setter
		// surfaces wrapped in InvocationTargetException.
		method.invoke(obj, value);
	}

}
