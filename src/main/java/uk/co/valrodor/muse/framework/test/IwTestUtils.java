package uk.co.valrodor.muse.framework.test;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.logging.Filter;
import java.util.logging.LogRecord;

/**
 * This class serves as a collection of utility methods for unit testing. This primary purpose though is to remove the need for duplicate,
 * often repeated code.
 * This class should always be used statically.
 */
public final class IwTestUtils {

	/**
	 * Messages shared by the argument checks below.
	 */
	private static final String NULL_METHOD_NAME_MSG = "method name cannot be null"; 	
	/**
	 * Name of the private field in java.lang.reflect.Field that holds its modifier bits, written
	 * directly to clear FINAL.
	 */
	private static final String MODIFIERS_TXT = "modifiers";
	private static final String NULL_FIELDNAME_MSG = "fieldName cannot be null";
	private static final String NULL_CLASS_MSG = "clazz cannot be null!";
	private static final String NULL_OBJECT_MSG = "object instance cannot be null";
	private static final String NULL_FIELD_MSG = "field cannot be null";	
	
	private IwTestUtils(){}
	
	/**
	 * Utility method to check that a class has private default constructor.
	 * @param clazz The non-null class to test.
	 * @return True if constructor is private and can be called otherwise, false.
     * @throws IllegalArgumentException Thrown if clazz is null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
	 */
	public static boolean hasPrivateDefaultConstructor(Class<?> clazz) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(clazz == null) throw new IllegalArgumentException(NULL_CLASS_MSG);
		
		// Throws NoSuchMethodException when the class has no no-argument constructor.
		final Constructor<?> c = clazz.getDeclaredConstructor();
		
		//this could be true - and I fail it - or could be false and I could let it on as normal... I chose the former.
		if(c.isAccessible()) return false;
		
		// A package-private, protected or public no-arg constructor fails here even though it
		// could be called.
		if(!Modifier.isPrivate(c.getModifiers())) return false;
		
		// The private constructor must also run without throwing, so a constructor that throws to
		// block instantiation propagates the exception rather than returning true.
		return IwTestUtils.canCreateNewDefaultInstance(c);
	}
	
	/**
	 * Utility method to check that an inner classes of a class have all have private default constructor.
	 * @param clazz The non-null class to test.
	 * @return True if each constructor is private and can be called, false otherwise.
     * @throws IllegalArgumentException Thrown if clazz is null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
	 */
	public static boolean hasInnerPrivateClassDefaultConstructor(Class<?> clazz) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(clazz == null) throw new IllegalArgumentException(NULL_CLASS_MSG);
		
		final Class<?>[] clazzes = clazz.getDeclaredClasses();
		// A class with no nested classes reports false, not a vacuous true.
		if(clazzes.length == 0) return false;
		
		int i = 0;
	
		// Non-private nested classes are skipped; only private ones are counted and checked.
		for(Class<?> cl: clazzes){
			if(Modifier.isPrivate(cl.getModifiers())){
				// A private non-static inner class has no no-argument constructor, because its
				// constructor takes the enclosing instance, so getDeclaredConstructor throws
				// NoSuchMethodException for it.
				if(!IwTestUtils.canCreateNewDefaultInstance(cl.getDeclaredConstructor())){
					return false;
				}
				++i;
			}
		}
		
		// False when nested classes exist but none of them is private.
		return i > 0;
	}
	
	/**
	 * Utility method to check that a constructor can be used to create a new instance.
	 * @param constructor The non-null constructor to test.
	 * @throws IllegalArgumentException Thrown if constructor is null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
	 */
	public static boolean canCreateNewDefaultInstance(Constructor<?> constructor) throws IllegalArgumentException, ReflectiveOperationException{
		if(constructor == null) throw new IllegalArgumentException("constructor cannot be null!");
		
		// Needed so a private constructor can be invoked from this class.
		constructor.setAccessible(true);
		final Object obj = constructor.newInstance();
		// Only reached when newInstance returns; if the constructor throws, the constructor is
		// left accessible.
		constructor.setAccessible(false);
		// newInstance either returns a new object or throws, so this is true whenever the method
		// returns.
		return obj != null;
	}

	/**
	 * Method which allows retrieval of a static field using reflection.
	 * See {@link IwTestUtils#setStaticField(Class, String, Object)} for set method.
	 * @param clazz The clazz from which to retrieve the static field
	 * @param fieldName The name of the field to retrieve.
	 * @return The static field.
     * @throws IllegalArgumentException Thrown if clazz is null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
	 */
		public static Object getStaticField(Class<?> clazz, String fieldName) throws IllegalArgumentException, ReflectiveOperationException{
			
			// Checks both arguments before any reflection so a null gives IllegalArgumentException
			// rather than a reflection error.
			if(clazz == null) throw new IllegalArgumentException(NULL_CLASS_MSG);
			if(fieldName == null) throw new IllegalArgumentException(NULL_FIELDNAME_MSG);
			
			// Only fields declared directly on clazz are found, not inherited ones.
			final Field f = clazz.getDeclaredField(fieldName);
			f.setAccessible(true);
			// Clears the FINAL bit on this Field object, the same steps setStaticField uses to
			// write static final fields.
			final Field mf = Field.class.getDeclaredField(MODIFIERS_TXT);
			mf.setAccessible(true);
			mf.setInt(f, f.getModifiers() & ~Modifier.FINAL);
			// The null receiver means the field must be static; for an instance field get throws.
			return f.get(null);
		}
	
	/**
	 * Method which allows retrieval of field in superclass using reflection.
	 * See {@link IwTestUtils#setSuperClassFieldValue(Object, String, Object)} for set method.
	 * @param object The object instance from which to retrieve the superclass field.
	 * @param fieldName The name of the field to retrieve.
	 * @return The object field in superclass related to object.
	 * @throws IllegalArgumentException Thrown if object or fieldName arguments are null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
	 */
	public static Object getSuperClassFieldValue(Object object, String fieldName) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(object == null) throw new IllegalArgumentException(NULL_OBJECT_MSG);
		if(fieldName == null) throw new IllegalArgumentException(NULL_FIELDNAME_MSG);
		
		// Looks only in the immediate superclass, not further up the hierarchy; see
		// getSuperClassFieldIterate for the full walk.
		final Field f = object.getClass().getSuperclass().getDeclaredField(fieldName);
		return getFieldValue(object, f);
	}
	
	/**
	 * Method which allows retrieval of field using reflection.
	 * See {@link IwTestUtils#setFieldValue(Object, Field, Object)} for set method.
	 * @param object The object instance from which to retrieve the field.
	 * @param field The field to retrieve.
	 * @return The object field.
	 * @throws IllegalArgumentException Thrown if object or field arguments are null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
	 */
	public static Object getFieldValue(Object object, Field field) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(object == null) throw new IllegalArgumentException(NULL_OBJECT_MSG);
		if(field == null) throw new IllegalArgumentException(NULL_FIELD_MSG);
		
		// Accessibility is turned on for the read and switched back off afterwards. If get throws,
		// it stays on.
		field.setAccessible(true);
		final Object obj = field.get(object);
		field.setAccessible(false);
		return obj;
	}
	
	/**
	 * Method which allows retrieval of an instance field using reflection.
	 * See {@link IwTestUtils#setFieldValue(Object, String, Object)} for set method.
	 * @param object The object instance from which to retrieve the field.
	 * @param fieldName The name of the field to retrieve.
	 * @return The instance field.
	 * @throws IllegalArgumentException Thrown if object or fieldName arguments are null.
	 * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
	 */
	public static Object getFieldValue(Object object, String fieldName) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(object == null) throw new IllegalArgumentException(NULL_OBJECT_MSG);
		if(fieldName == null) throw new IllegalArgumentException(NULL_FIELDNAME_MSG);
		
		// Only fields declared on the runtime class itself; inherited fields need the superclass
		// variants.
		final Field f = object.getClass().getDeclaredField(fieldName);
		return IwTestUtils.getFieldValue(object, f);
	}

	/**
	 * Method which allows setting of a static field using reflection.
	 * See {@link IwTestUtils#getStaticField(Class, String)} for get method.
	 * @param clazz The non-null clazz in which to set the static field
	 * @param fieldName The non-null name of the field to set.
	 * @param newValue The new field value.
     * @throws IllegalArgumentException Thrown if clazz or fieldName arguments are null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
     */
	public static void setStaticField(Class<?> clazz, String fieldName, Object newValue) throws IllegalArgumentException, ReflectiveOperationException{
			
		if(clazz == null) throw new IllegalArgumentException(NULL_CLASS_MSG);
		if(fieldName == null) throw new IllegalArgumentException(NULL_FIELDNAME_MSG);
		
		// Same clearing of FINAL as getStaticField, so static final fields can be assigned.
		final Field f = clazz.getDeclaredField(fieldName);
		f.setAccessible(true);
		final Field mf = Field.class.getDeclaredField(MODIFIERS_TXT);
		mf.setAccessible(true);
		mf.setInt(f, f.getModifiers() & ~Modifier.FINAL);
		// A null receiver requires a static field; newValue must be assignable to the field type
		// or set throws IllegalArgumentException.
		f.set(null, newValue);
	}
	
	/**
	 * Sets a static field declared on the direct superclass of clazz. fieldName is checked by
	 * setStaticField.
	 */
	public static void setSuperclassStaticField(Class<?> clazz, String fieldName, Object newValue) throws IllegalArgumentException, ReflectiveOperationException{
		if(clazz == null) throw new IllegalArgumentException(NULL_CLASS_MSG);
		final Class<?> superClass = clazz.getSuperclass();
		// For Object or an interface superClass is null, and setStaticField rejects it with the
		// null-class message.
		IwTestUtils.setStaticField(superClass, fieldName, newValue);
	}
	
	/**
	 * Reads a static field declared on the direct superclass of clazz, with the same null handling
	 * as setSuperclassStaticField.
	 */
	public static Object getSuperclassStaticField(Class<?> clazz, String fieldName) throws IllegalArgumentException, ReflectiveOperationException{
		if(clazz == null) throw new IllegalArgumentException(NULL_CLASS_MSG);
		final Class<?> superClass = clazz.getSuperclass();
		return IwTestUtils.getStaticField(superClass, fieldName);
	}
	
	/**
	 * Method which allows setting of an instance field using reflection.
	 * See {@link #getFieldValue(Object, String)} for get method.
	 * @param object The non-null object instance to set.
	 * @param fieldName The name of the instance field to retrieve.
	 * @param newValue The new field value.
     * @throws IllegalArgumentException Thrown if object or fieldName arguments are null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
     */
	public static void setFieldValue(Object object, String fieldName, Object newValue) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(object == null) throw new IllegalArgumentException(NULL_OBJECT_MSG);
		if(fieldName == null) throw new IllegalArgumentException(NULL_FIELDNAME_MSG);
			
		final Field f = object.getClass().getDeclaredField(fieldName);
		setFieldValue(object, f, newValue);
	}
	
	/**
	 * Method which allows setting of an instance field using reflection.
	 * See {@link #getFieldValue(Object, String)} for get method.
	 * @param object The object instance to set.
	 * @param field The field to retrieve.
	 * @param newValue The new field value.
     * @throws IllegalArgumentException Thrown if object or field arguments are null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
     */
	public static void setFieldValue(Object object, Field field, Object newValue) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(object == null) throw new IllegalArgumentException(NULL_OBJECT_MSG);
		if(field == null) throw new IllegalArgumentException(NULL_FIELD_MSG);
		
		// Opened for the write only and closed again afterwards; if set throws, it stays open.
		field.setAccessible(true);
		field.set(object, newValue);
		field.setAccessible(false);
	}
	
	/**
	 * Method which allows setting of an superclass instance field using reflection.
	 * See {@link #getSuperClassFieldValue(Object, String)} for get method.
	 * @param object The object instance to set.
	 * @param fieldName The name of the super class instance field to retrieve.
	 * @param newValue The new field value.
     * @throws IllegalArgumentException Thrown if object or fieldName arguments are null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
     */
	public static void setSuperClassFieldValue(Object object, String fieldName, Object newValue) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(object == null) throw new IllegalArgumentException(NULL_OBJECT_MSG);
		if(fieldName == null) throw new IllegalArgumentException(NULL_FIELDNAME_MSG);
			
		// Only the immediate superclass is searched.
		final Field f = object.getClass().getSuperclass().getDeclaredField(fieldName);
		setFieldValue(object, f, newValue);
	}
	
	/**
	 * Utility method to test whether an object is a singleton. In order for this test to succeed in proving the object is a singleton,
	 * it must make inaccessible any constructor(s) and provide a factory method.
	 * This call will test that the factory method always returns the same instance.
	 * @param clazz The clazz of which the object is an instance of.
	 * @param factoryMethod The singleton factory method name.
	 * @return True if the instance is a singleton, false otherwise.
     * @throws IllegalArgumentException Thrown if clazz or factoryMethod arguments are null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
	 */
	public static boolean isSingleton(Class<?> clazz, String factoryMethod) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(clazz == null) throw new IllegalArgumentException(NULL_CLASS_MSG);
		if(factoryMethod == null) throw new IllegalArgumentException(NULL_METHOD_NAME_MSG);
		
		// getMethod finds only public methods, inherited ones included, that take no parameters.
		Method mt = clazz.getMethod(factoryMethod);
		// The null receiver requires a static factory method.
		Object o1 = mt.invoke(null);
		Object o2 = mt.invoke(null);
		
		// Reference identity, not equals. Two calls returning the same instance count as a
		// singleton.
		return (o1 == o2);
	}
	
	/**
	 * Utility method to test whether an object is a singleton. In order for this to succeed it must make inaccessible any constructor(s) and provide a factory method.
	 * This call will test that the factory method always returns the same instance.
	 * @param instance The instance.
	 * @param factoryMethod The singleton factory method name.
	 * @return True if the instance is a singleton, false otherwise.
     * @throws IllegalArgumentException Thrown if instance argument is null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
     */
	public static boolean isSingleton(Object instance, String factoryMethod) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(instance == null) throw new IllegalArgumentException(NULL_OBJECT_MSG);
		return isSingleton(instance.getClass(), factoryMethod);
	}
	
	/**
	 * Method to invoke a static method and return the result.
	 * @param clazz The clazz.
	 * @param methodName The static method name.
	 * @return The object returned.
	 * @throws IllegalArgumentException Thrown if clazz or methodName arguments are null.
     * @throws ReflectiveOperationException Thrown if any of the reflection operations fail.
	 */
	public static Object callStaticMethod(Class<?> clazz, String methodName) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(clazz == null) throw new IllegalArgumentException(NULL_CLASS_MSG);
		if(methodName == null) throw new IllegalArgumentException(NULL_METHOD_NAME_MSG);
		
		// Only public no-argument methods are found; invoke(null) needs the method to be static.
		Method mth = clazz.getMethod(methodName);
		return mth.invoke(null);
	}
	
	/**
	 * Utility method which creates a temporary file which is automatically deleted on exit.
	 * @param clazz A non null {@link Class} to derive a prefix from.
	 * @param suffix The suffix or file extension.
	 * @return The temporary file.
	 * @throws IllegalArgumentException Thrown if clazz is null.
     * @throws IOException Thrown if the file could not be created.
	 */
	public static File createTempFile(Class<?> clazz, String suffix) throws IOException{
		
		if(clazz == null) throw new IllegalArgumentException(NULL_CLASS_MSG);
		
		// The fully qualified class name is the prefix. A null suffix gives the default ".tmp"
		// extension.
		File f = File.createTempFile(clazz.getName(), suffix);
		// Deleted only when the JVM exits normally.
		f.deleteOnExit();
		return f;
	}
	
	/**
	 * Returns a filter that rejects every record, so a handler or logger using it logs nothing.
	 */
	public static Filter newSuppressLoggingFilter(){
		return new Filter(){
			@Override
			public boolean isLoggable(LogRecord record) {
				return false;
			}
		};
	}
	
	
	/**
	 * Despite the name, the search starts at the object's own class and then walks up through
	 * every superclass.
	 */
	public static Field getSuperClassFieldIterate(Object object, String fieldName) throws IllegalArgumentException, ReflectiveOperationException{
		
		if(object == null) throw new IllegalArgumentException(NULL_OBJECT_MSG);
		if(fieldName == null) throw new IllegalArgumentException(NULL_FIELDNAME_MSG);
		
		// The nearest declaration wins, so a field that shadows a superclass field of the same
		// name is the one returned.
		Class<?> superClass = object.getClass();
		
		// walk up the class hierarchy until the field is found
		while(superClass != null){
			try{
				return superClass.getDeclaredField(fieldName);
			}catch(NoSuchFieldException e){
				continue;
			}finally{
				// Runs on every pass, including after a successful lookup; the field to return has
				// already been fetched by then.
				superClass = superClass.getSuperclass();
			}
		}
		
		// Reached only when no class in the hierarchy declares the field.
		throw new NoSuchFieldException("Method not found: " + fieldName);
	}

	/**
	 * Sets the nearest field with this name found by walking up the hierarchy.
	 */
	public static void setSuperClassFieldIterate(Object object, String fieldName, Object newValue) throws IllegalArgumentException, ReflectiveOperationException{
		final Field f = getSuperClassFieldIterate(object, fieldName);
		setFieldValue(object, f, newValue);
	}
	
	/**
	 * Reads the nearest field with this name found by walking up the hierarchy.
	 */
	public static Object getSuperClassFieldValueIterate(Object object, String fieldName) throws IllegalArgumentException, ReflectiveOperationException{
		final Field f = getSuperClassFieldIterate(object, fieldName);
		return getFieldValue(object, f);
	}
}
