/*
 * Copies objects field by field through reflection between pairs of classes matched by name. The
 * cloneObject overloads turn a source object into a new instance of a class named from its simple
 * name plus a suffix in a target package, which is fixed or passed in, or into its own class when
 * isCloneSelf is true. cloneEntityToDB goes the other way, into a fixed model package. Values that
 * are not simple types are copied by recursing into the same method. Set fields are copied only on
 * request and only at the top level, because every recursive call passes cloneSet false.
 */
package com.symeto.jcommon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CloneUtil {
    
    /**
     * Per-instance logger. Only the instance method cloneObject1 writes to it; the static methods
     * print stack traces instead.
     */
    private final Log log = LogFactory.getLog(CloneUtil.class);
    
    /**
     * 克隆数据库对象到UI实体对象
     * 
     * @param dbObject
     * @param cloneSet
     * @return
     */
    public static Object cloneObject(Object dbObject, boolean cloneSet) {
        if (null == dbObject) {
            return null;
        }
        // A List is converted element by element, and each element starts its own clone at depth
        // 1. The result is always a new ArrayList, whatever List type came in, and elements that
        // fail to clone appear as null entries.
        if (dbObject instanceof java.util.List) {
            List<Object> entityList = new ArrayList<Object>();
            List<Object> dbList = (List<Object>) dbObject;
            for (Object dbEntity : dbList) {
                entityList.add(cloneObject(dbEntity, cloneSet, 1, false));
            }
            return entityList;
        } else {
            return cloneObject(dbObject, cloneSet, 1, false);
        }

    }
    
    /**
     * Same as cloneObject(Object, boolean) except that isCloneSelf is true. Each copy is therefore
     * a new instance of the source's own base class, its name cut at "_$" or "$", instead of a
     * class in the entity package.
     */
    public static Object cloneObjSelf(Object dbObject, boolean cloneSet) {
        if (null == dbObject) {
            return null;
        }
        if (dbObject instanceof java.util.List) {
            List<Object> entityList = new ArrayList<Object>();
            List<Object> dbList = (List<Object>) dbObject;
            for (Object dbEntity : dbList) {
                entityList.add(cloneObject(dbEntity, cloneSet, 1, true));
            }
            return entityList;
        } else {
            return cloneObject(dbObject, cloneSet, 1, true);
        }
    }
    
    

    /**
     * Builds the target through its no-arg constructor. Then, for every non-static field declared
     * on the source class, it reads the value through the source's public getter and writes it
     * straight into the same-named field declared on the target. cloneLevel is 1 for a top-level
     * call and grows by one for each nested object.
     */
    public static Object cloneObject(Object dbObject, boolean cloneSet, int cloneLevel,boolean isCloneSelf) {
        try {
            if (null == dbObject) {
                return null;
            }
            // Top-level calls start at 1, so nested objects are copied down to depth 4 and
            // anything deeper is stored as null. This also bounds the recursion when objects refer
            // back to each other.
            if (cloneLevel > 4) { // 克隆深度大于四就停止 
                return null;
            }
            String dbClassName = dbObject.getClass().getName();
            // The runtime class name is cut at the first "_$" and then at the first "$" to get a
            // loadable base class. For example, "pkg.Task_$$_x9" becomes "pkg.Task", and a nested
            // class "pkg.Outer$Inner" becomes "pkg.Outer".
            dbClassName = dbClassName.indexOf("_$") == -1 ?  dbClassName : dbClassName.substring(0,dbClassName.indexOf("_$"));
            dbClassName = dbClassName.indexOf("$") == -1 ?  dbClassName : dbClassName.substring(0,dbClassName.indexOf("$"));
            Class dbObjectClass = Class.forName(dbClassName);
            String entityName = dbObject.getClass().getSimpleName();
            // The simple name is cut the same way, so "Task_$$_x9" gives "Task". The target then
            // becomes TaskEntity in the entity package, unless isCloneSelf picks the base class
            // itself.
            entityName = entityName.indexOf("_$") == -1 ?  entityName : entityName.substring(0,entityName.indexOf("_$"));
            entityName = entityName.indexOf("$") == -1 ?  entityName : entityName.substring(0,entityName.indexOf("$"));
            if(isCloneSelf) entityName = dbClassName;
            else entityName = "com.dayang.dao.netmanage30.entity." + entityName + "Entity";
            // newInstance needs an accessible no-arg constructor on the target class; without one,
            // the catch at the end returns null.
            Object entityObject = Class.forName(entityName).newInstance();
            // Only fields declared on the source class itself are copied; inherited and static
            // fields are skipped.
            Field[] dbObjectFields = Class.forName(dbClassName).getDeclaredFields();
            for (Field dbObjectField : dbObjectFields) {
                if (Modifier.isStatic(dbObjectField.getModifiers())) {
                    continue;
                }
                // Only the target's own declared fields are searched, not its superclass. A source
                // field that the target lacks throws NoSuchFieldException, and the whole clone
                // returns null.
                Field entityField = entityObject.getClass().getDeclaredField(dbObjectField.getName());
                // The test is for a declared type of exactly Set. Fields declared as HashSet, List
                // or other collections take the getter path below.
                if (dbObjectField.getType() != Set.class) {
                    entityField.setAccessible(true);
                    dbObjectField.setAccessible(true);
                    // The getter name is "get" plus the field name with its first letter
                    // upper-cased, so taskId gives getTaskId. A field without such a public no-arg
                    // getter, for example one exposed only as isX, makes the whole clone return
                    // null.
                    String firstChar = dbObjectField.getName().substring(0, 1);
                    Method method = dbObjectClass.getMethod(
                            "get" + dbObjectField.getName().replaceFirst(firstChar, firstChar.toUpperCase()), new Class[] {});
                    Object oldValue = method.invoke(dbObject);
                    // Values of the listed simple types, and any Number, Boolean or Enum, are
                    // copied by reference. Anything else is cloned one level deeper with cloneSet
                    // false, so Set fields inside nested objects stay at their defaults.
                    if (oldValue != null
                            && (oldValue.getClass() != Integer.class && oldValue.getClass() != String.class
                                    && oldValue.getClass() != Long.class && oldValue.getClass() != int.class
                                    && oldValue.getClass() != Date.class && oldValue.getClass() != Timestamp.class && oldValue.getClass() != byte[].class && oldValue.getClass() != BigDecimal.class
                                    && !(oldValue instanceof Number) && !(oldValue instanceof Boolean) && !(oldValue instanceof Enum))) {
                        oldValue = cloneObject(oldValue, false, cloneLevel + 1, isCloneSelf);
                    }
                    // A java.util.Date of exactly that class (not a Timestamp) equal to this one
                    // fixed instant is not copied, so the target field keeps its default. Every
                    // other value, null included, is written.
                    if(oldValue != null && oldValue.getClass() == Date.class){
                        if(((Date)oldValue).getTime() != -62135769600000L){
                            entityField.set(entityObject, oldValue);
                        }
                    }else{
                        entityField.set(entityObject, oldValue);
                    }
                    dbObjectField.setAccessible(false);
                    entityField.setAccessible(false);
                } else {
                    // With cloneSet false, Set fields keep whatever value the target's constructor
                    // gave them.
                    if (cloneSet) {
                        dbObjectField.setAccessible(true);
                        // The Set is read from the field directly, not through a getter. If it is
                        // null, the getClass call below throws inside the inner try, and an empty
                        // collection is stored.
                        Set dbSetObject = (Set) dbObjectField.get(dbObject);
                        Object saveObj = null ;
                        // A self-clone collects the elements into a new HashSet; otherwise they go
                        // into an ArrayList. The target field's type must therefore accept an
                        // ArrayList, or the set call makes the whole clone return null.
                        if(isCloneSelf){
                            Set<Object> cloneEntitySetObjects = new HashSet(); 
                            try {
                                Method toArray = dbSetObject.getClass().getMethod("toArray");
                                Object[] setObjects = (Object[]) toArray.invoke(dbSetObject);
                                dbObjectField.setAccessible(false);
                                for (Object setObject : setObjects) {
                                    // Each element is cloned one level deeper, and one that fails
                                    // becomes a null entry. In the HashSet case, several nulls, or
                                    // several clones that are equal, collapse into one entry.
                                    Object entitySetObject = cloneObject(setObject, false, cloneLevel + 1, isCloneSelf);
                                    cloneEntitySetObjects.add(entitySetObject);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            saveObj = cloneEntitySetObjects;
                        }else{
                            List<Object> cloneEntitySetObjects = new ArrayList<Object>(); 
                            try {
                                Method toArray = dbSetObject.getClass().getMethod("toArray");
                                Object[] setObjects = (Object[]) toArray.invoke(dbSetObject);
                                dbObjectField.setAccessible(false);
                                for (Object setObject : setObjects) {
                                    Object entitySetObject = cloneObject(setObject, false, cloneLevel + 1, isCloneSelf);
                                    cloneEntitySetObjects.add(entitySetObject);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            saveObj = cloneEntitySetObjects;
                        }
                       
                        
                        // This step is reached even after an exception in the inner try, so a
                        // partly filled collection can be stored.
                        entityField.setAccessible(true);
                        entityField.set(entityObject, saveObj);
                        entityField.setAccessible(false);
                    }
                }
            }
            return entityObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Same algorithm, but the target class is chosen by the parameters: targetPackage "a.dto",
     * targetSuffix "Dto" and a source named Task give "a.dto.TaskDto". Unlike the four-argument
     * form, a field missing from the target class is also looked for on its direct superclass, and
     * each failure is caught where it happens. Most failures still print a stack trace and return
     * null.
     */
    public static Object cloneObject(Object dbObject,String targetPackage,String targetSuffix, boolean cloneSet, int cloneLevel,boolean isCloneSelf) {
        if (null == dbObject) {
            return null;
        }
        if (cloneLevel > 4) { // 克隆深度大于四就停止 
            return null;
        }
        String dbClassName = dbObject.getClass().getName();
        dbClassName = dbClassName.indexOf("_$") == -1 ?  dbClassName : dbClassName.substring(0,dbClassName.indexOf("_$"));
        dbClassName = dbClassName.indexOf("$") == -1 ?  dbClassName : dbClassName.substring(0,dbClassName.indexOf("$"));
        Class dbObjectClass;
        try {
            dbObjectClass = Class.forName(dbClassName);
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
            return null;
        }
        String entityName = dbObject.getClass().getSimpleName();
        entityName = entityName.indexOf("_$") == -1 ?  entityName : entityName.substring(0,entityName.indexOf("_$"));
        entityName = entityName.indexOf("$") == -1 ?  entityName : entityName.substring(0,entityName.indexOf("$"));
        if(isCloneSelf) entityName = dbClassName;
        else entityName = targetPackage + "." + entityName + targetSuffix;
        Object entityObject;
        try {
            entityObject = Class.forName(entityName).newInstance();
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
        Field[] dbObjectFields;
        try {
            dbObjectFields = Class.forName(dbClassName).getDeclaredFields();
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
        for (Field dbObjectField : dbObjectFields) {
            if (Modifier.isStatic(dbObjectField.getModifiers())) {
                continue;
            }
            Field entityField = null;
            try {
                // A SecurityException leaves entityField null, which skips the non-Set copy below
                // for this field.
                entityField = entityObject.getClass().getDeclaredField(dbObjectField.getName());
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                //父类
                try {
                    // Only the direct superclass is tried. A field found on neither class makes
                    // the whole clone return null.
                    entityField = entityObject.getClass().getSuperclass().getDeclaredField(dbObjectField.getName());
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return null;
                }
            }
            try {
                if (dbObjectField.getType() != Set.class && entityField != null) {
                    entityField.setAccessible(true);
                    dbObjectField.setAccessible(true);
                    String firstChar = dbObjectField.getName().substring(0, 1);
                    Method method = dbObjectClass.getMethod("get" + dbObjectField.getName().replaceFirst(firstChar, firstChar.toUpperCase()), new Class[] {});
                    Object oldValue = method.invoke(dbObject);
                    // Same simple-type test as the four-argument overload, except that Long,
                    // Boolean and Byte are also matched by exact class here.
                    if (oldValue != null && (oldValue.getClass() != Integer.class && oldValue.getClass() != String.class
                            && oldValue.getClass() != Long.class && oldValue.getClass() != long.class
                            && oldValue.getClass() != int.class && oldValue.getClass() != Date.class
                            && oldValue.getClass() != Timestamp.class && oldValue.getClass() != Boolean.class
                            && oldValue.getClass() != Byte.class && oldValue.getClass() != byte[].class && oldValue.getClass() != BigDecimal.class
                            && !(oldValue instanceof Number) && !(oldValue instanceof Enum))) {
                        // targetPackage and targetSuffix are passed on unchanged, so every nested
                        // object maps into the same package with the same suffix.
                        oldValue = cloneObject(oldValue, targetPackage, targetSuffix, false, cloneLevel + 1, isCloneSelf);
                    }
                    if(oldValue != null && oldValue.getClass() == Date.class){
                        if(((Date)oldValue).getTime() != -62135769600000L){
                            entityField.set(entityObject, oldValue);
                        }
                    }else{
                        entityField.set(entityObject, oldValue);
                    }
                    dbObjectField.setAccessible(false);
                    entityField.setAccessible(false);
                } else {
                    // Set handling follows the four-argument overload: a HashSet for a self-clone,
                    // an ArrayList otherwise, and an empty collection when the Set field is null.
                    if (cloneSet) {
                        dbObjectField.setAccessible(true);
                        Set dbSetObject = (Set) dbObjectField.get(dbObject);
                        Object saveObj = null ;
                        if(isCloneSelf){
                            Set<Object> cloneEntitySetObjects = new HashSet(); 
                            try {
                                Method toArray = dbSetObject.getClass().getMethod("toArray");
                                Object[] setObjects = (Object[]) toArray.invoke(dbSetObject);
                                dbObjectField.setAccessible(false);
                                for (Object setObject : setObjects) {
                                    Object entitySetObject = cloneObject(setObject, targetPackage, targetSuffix, false, cloneLevel + 1, isCloneSelf);
                                    cloneEntitySetObjects.add(entitySetObject);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            saveObj = cloneEntitySetObjects;
                        }else{
                            List<Object> cloneEntitySetObjects = new ArrayList<Object>(); 
                            try {
                                Method toArray = dbSetObject.getClass().getMethod("toArray");
                                Object[] setObjects = (Object[]) toArray.invoke(dbSetObject);
                                dbObjectField.setAccessible(false);
                                for (Object setObject : setObjects) {
                                    Object entitySetObject = cloneObject(setObject, targetPackage, targetSuffix, false, cloneLevel + 1, isCloneSelf);
                                    cloneEntitySetObjects.add(entitySetObject);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            saveObj = cloneEntitySetObjects;
                        }
                        entityField.setAccessible(true);
                        entityField.set(entityObject, saveObj);
                        entityField.setAccessible(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return entityObject;
    }
    
    /**
     * 克隆UI实体对象到数据库对象
     * @param uiObject
     * @return
     */
    public static Object cloneEntityToDB(Object uiObject) {
        // Reverse direction: an entity becomes a new instance of the model class named by its
        // simple name minus a trailing "Entity". Lists are converted element by element through
        // this same method, so nested lists are handled too. A null argument fails at getClass
        // inside the try and yields null.
        if (uiObject instanceof List) {
            List<Object> dbObjectList = new ArrayList<Object>();
            List<Object> uiObjectList = (List) uiObject;
            for (Object uiEntity : uiObjectList) {
                dbObjectList.add(cloneEntityToDB(uiEntity));
            }
            return dbObjectList;
        } else {
            try {
                String entityName = uiObject.getClass().getSimpleName();
                // Appending "$" before removing "Entity$" strips only a trailing "Entity". For
                // example, "EntityTypeEntity" gives "EntityType", while "Task" becomes "Task$" and
                // keeps the "$" in the class name that is looked up.
                String dbClassName = "com.dayang.dao.netmanage30.model." + ((entityName + "$").replace("Entity$", ""));
                Class.forName(dbClassName);
                Object dbObject = Class.forName(dbClassName).newInstance();
                // The model class drives which fields are copied. Each of its non-static fields
                // must be declared on the entity class, and Set-typed fields are never copied in
                // this direction.
                Field[] dbObjectFields = Class.forName(dbClassName).getDeclaredFields();
                for (Field dbObjectField : dbObjectFields) {
                    if (Modifier.isStatic(dbObjectField.getModifiers())) {
                        continue;
                    }
                    Field entityField = uiObject.getClass().getDeclaredField(dbObjectField.getName());
                    if (dbObjectField.getType() != Set.class) {
                        entityField.setAccessible(true);
                        dbObjectField.setAccessible(true);
                        String firstChar = dbObjectField.getName().substring(0, 1);
                        // The getter is looked up on the entity's runtime class, so inherited
                        // public getters are found here.
                        Method method = uiObject.getClass().getMethod(
                                "get" + dbObjectField.getName().replaceFirst(firstChar, firstChar.toUpperCase()), new Class[] {});
                        Object oldValue = method.invoke(uiObject);
                        // Non-simple values are converted recursively with no depth limit, unlike
                        // the entity direction. BigDecimal values pass the Number test and are
                        // copied by reference.
                        if (oldValue != null
                                && (oldValue.getClass() != Integer.class && oldValue.getClass() != String.class
                                        && oldValue.getClass() != Long.class && oldValue.getClass() != int.class
                                        && oldValue.getClass() != Date.class && oldValue.getClass() != Timestamp.class && oldValue.getClass() != byte[].class
                                        && !(oldValue instanceof Number) && !(oldValue instanceof Boolean) && !(oldValue instanceof Enum))) {
                            oldValue = cloneEntityToDB(oldValue);
                        }
                        if(oldValue != null && oldValue.getClass() == Date.class){
                            if(((Date)oldValue).getTime() != -62135769600000L){
                                dbObjectField.set(dbObject, oldValue);
                            }
                        }else{
                            dbObjectField.set(dbObject, oldValue);
                        }
                        dbObjectField.setAccessible(false);
                        entityField.setAccessible(false);
                    }
                }
                return dbObject;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
    
    /**
     * Instance-method variant of the four-argument cloneObject without isCloneSelf. It cuts class
     * names only at the first "$", always targets the entity package, always collects Set elements
     * into an ArrayList and logs every field it visits. It needs a CloneUtil instance because it
     * uses the logger.
     */
    @SuppressWarnings("rawtypes")
    public Object cloneObject1(Object dbObject, boolean cloneSet, int cloneLevel) {
        try {
            if (null == dbObject) {
                return null;
            }
            if (cloneLevel > 4) { // 克隆深度大于四就停止 
                return null;
            }
            String dbClassName = dbObject.getClass().getName();
            dbClassName = dbClassName.indexOf("$") == -1 ?  dbClassName : dbClassName.substring(0,dbClassName.indexOf("$"));
            Class dbObjectClass = Class.forName(dbClassName);
            String entityName = dbObject.getClass().getSimpleName();
            entityName = entityName.indexOf("$") == -1 ?  entityName : entityName.substring(0,entityName.indexOf("$"));
            entityName = "com.dayang.dao.netmanage30.entity." + entityName + "Entity";
            Object entityObject = Class.forName(entityName).newInstance();
            Field[] dbObjectFields = Class.forName(dbClassName).getDeclaredFields();
            for (Field dbObjectField : dbObjectFields) {
                if (Modifier.isStatic(dbObjectField.getModifiers())) {
                    continue;
                }
                // Logged at info level for every non-static field before that field is copied, so
                // the last entry names the field in progress when a failure occurs.
                log.info("dbClassName:" + dbClassName);
                log.info("dbObjectField:" + dbObjectField.getName());
                Field entityField = entityObject.getClass().getDeclaredField(dbObjectField.getName());
                if (dbObjectField.getType() != Set.class) {
                    entityField.setAccessible(true);
                    dbObjectField.setAccessible(true);
                    String firstChar = dbObjectField.getName().substring(0, 1);
                    Method method = dbObjectClass.getMethod(
                            "get" + dbObjectField.getName().replaceFirst(firstChar, firstChar.toUpperCase()), new Class[] {});
                    Object oldValue = method.invoke(dbObject);
                    if (oldValue != null
                            && (oldValue.getClass() != Integer.class && oldValue.getClass() != String.class
                                    && oldValue.getClass() != Long.class && oldValue.getClass() != int.class
                                    && oldValue.getClass() != Date.class && oldValue.getClass() != Timestamp.class && oldValue.getClass() != byte[].class
                                    && !(oldValue instanceof Number) && !(oldValue instanceof Boolean) && !(oldValue instanceof Enum))) {
                        oldValue = cloneObject1(oldValue, false, cloneLevel + 1);
                    }
                    if(oldValue != null && oldValue.getClass() == Date.class){
                        if(((Date)oldValue).getTime() != -62135769600000L){
                            entityField.set(entityObject, oldValue);
                        }
                    }else{
                        entityField.set(entityObject, oldValue);
                    }
                    dbObjectField.setAccessible(false);
                    entityField.setAccessible(false);
                } else {
                    if (cloneSet) {
                        dbObjectField.setAccessible(true);
                        Set dbSetObject = (Set) dbObjectField.get(dbObject);
                        List<Object> cloneEntitySetObjects = new ArrayList<Object>(); 
                        try {
                            Method toArray = dbSetObject.getClass().getMethod("toArray");
                            Object[] setObjects = (Object[]) toArray.invoke(dbSetObject);
                            dbObjectField.setAccessible(false);
                            for (Object setObject : setObjects) {
                                Object entitySetObject = cloneObject1(setObject, false, cloneLevel + 1);
                                cloneEntitySetObjects.add(entitySetObject);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        
                        entityField.setAccessible(true);
                        entityField.set(entityObject, cloneEntitySetObjects);
                        entityField.setAccessible(false);
                    }
                }
            }
            return entityObject;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
