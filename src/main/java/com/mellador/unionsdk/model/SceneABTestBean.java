/*
 * Plain holder of five public String fields, one per scene key, with no accessors; toString prints
 * all five.
 */
package com.mellador.unionsdk.model;

public class SceneABTestBean {
    /**
     * All fields start null and are read and written directly, and a field left unset prints as
     * 'null' in toString.
     */
    public String SCENE_COOL_START_ABTEST ;
    public String SCENE_HOME_INTER_ABTEST ;
    public String SCENE_HOT_START_ABTEST ; //区分开屏热启动和冷启动的AB实验
    public String SCENE_NEW_COOL_START_ABTEST ; //区分开屏新用户冷启动的AB实验

    public String SCENE_INTER_GENERAL_ABTEST ; //通用插屏场景的AB实验

    @Override
    public String toString() {
        return "SceneABTestBean{" +
                "SCENE_HOT_START_ABTEST='" + SCENE_HOT_START_ABTEST + '\'' +
                ", SCENE_COOL_START_ABTEST='" + SCENE_COOL_START_ABTEST + '\'' +
                ", SCENE_HOME_INTER_ABTEST='" + SCENE_HOME_INTER_ABTEST + '\'' +
                ", SCENE_NEW_COOL_START_ABTEST='" + SCENE_NEW_COOL_START_ABTEST + '\'' +
                ", SCENE_INTER_GENERAL_ABTEST='" + SCENE_INTER_GENERAL_ABTEST + '\'' +
                '}';
    }
}
