/*
 * Looks up Android resource identifiers by name at run time, so code can reach layouts, strings,
 * views, styles and other resources without compile-time references to R. The type-specific
 * helpers all go through getResourcesIdByName, which resolves names against the application
 * returned by SDKUtils.getApp(). getDrawableId and getId use the Context passed in instead. The
 * two styleable helpers read the generated R classes by reflection, because styleable arrays and
 * attribute indexes cannot be fetched with getIdentifier.
 */
package com.talletra.sdk.common.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 上下文中资源
 *
 */
public class ResourcesUtils {

    /****
     * 获取String.xml中的string
     *
     * @param stringName
     * @return
     */
    public static int stringId(String stringName) {
        return getResourcesIdByName(stringName, "string");
    }

    /****
     * 获取layout中的布局
     *
     * @param layoutName
     * @return
     */
    public static int layoutId(String layoutName) {
        return getResourcesIdByName(layoutName, "layout");
    }

    /****
     * 获取id.xml中的
     *
     * @param viewName
     * @return
     */
    public static int viewId(String viewName) {
        return getResourcesIdByName(viewName, "id");
    }

    /****
     * 获取R文件中 style名字的id。
     *
     * @param styleName style的名字。
     */
    public static int styleId(String styleName) {
        return getResourcesIdByName(styleName, "style");
    }

    /****
     * 获取R文件中 anim名字的id。
     *
     * @param animName anim的名字。
     */
    public static int animId(String animName) {
        return getResourcesIdByName(animName, "anim");
    }

    /****
     * 获取资源文件中的颜色值
     *
     * @param name
     * @return
     */
    public static int colorId(String name) {
        return getResourcesIdByName(name, "color");
    }

    /****
     * 获取资源文件中的 drawable值
     *
     * @param name
     * @return
     */
    public static int drawableId(String name) {
        return getResourcesIdByName(name, "drawable");
    }

    /****
     * 获取资源文件中的 dimens值
     *
     * @param name
     * @return
     */
    public static int dimenId(String name) {
        return getResourcesIdByName(name, "dimen");
    }

    /****
     * 获取资源数组文件中的 array值
     *
     * @param name
     * @return
     */
    public static int arrayId(String name) {
        return getResourcesIdByName(name, "array");
    }

    /**
     * 获取drawable图片
     *
     * @param context
     * @param resName
     * @return
     */
    public static int getDrawableId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable",
                context.getPackageName());
    }


    /**
     * Because names resolve against SDKUtils.getApp(), that application must be available before
     * any one-argument helper is called. Resources.getIdentifier returns 0 when no resource of
     * this name and type exists, and callers receive that 0 unchanged.
     */
    private static int getResourcesIdByName(String name, String type) {
        return SDKUtils.getApp().getResources().getIdentifier(name, type,
                SDKUtils.getApp().getPackageName());
    }

    public static int getId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "id",
                context.getPackageName());
    }

    /**
     * Loads the nested class <package>.R$styleable and returns the static int[] field whose name
     * equals name exactly. Returns null when the class or field is absent, or when any reflective
     * step throws, since the error is only printed.
     */
    public static int[] getStyleableIntArray(Context cxt, String name) {
        int[] ret = null;
        final String className = cxt.getPackageName()
                + ".R$styleable";
        try {
            Class<?> styleableClass = Class.forName(className);
            Field[] fields = styleableClass.getFields();
            for (Field field : fields) {
                String f = field.getName();
                if (f.equals(name)) {
                    ret = (int[]) field.get(null);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns the attribute index stored in R.styleable under <name>_<field>; for example, name
     * "MyView" with field "textColor" looks up MyView_textColor. Returns 0 when nothing matches or
     * reflection fails, and 0 is also the index of a styleable's first attribute.
     */
    public static int getStyleableFieldId(Context cxt, String name, String field) {
        int ret = 0;
        final String className = cxt.getPackageName() + ".R";

        StringBuilder buff = new StringBuilder(name);
        buff.append('_').append(field);
        String fullName = buff.toString();
        try {
            Class<?> cls = Class.forName(className);
            Class<?>[] classes = cls.getClasses();
            for (Class<?> clazz : classes) {
                String clsName = clazz.getSimpleName();
                // getClasses lists the public nested classes of R, and only the one whose simple
                // name is styleable is searched.
                if (clsName.equals("styleable")) {
                    Field[] fields = clazz.getFields();
                    for (Field f : fields) {
                        String fname = f.getName();
                        if (fname.equals(fullName)) {
                            ret = (Integer) f.get(null);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ret;
    }
}
