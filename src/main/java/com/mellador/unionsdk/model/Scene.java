/*
 * Mutable holder for one scene's settings: an A/B name and ratio, an interval, a name, an on/off
 * switch and a trigger level, each read and written through plain getters and setters.
 */
package com.mellador.unionsdk.model;

public class Scene {
    /**
     * Until a setter runs, the numeric fields are 0, sceneSwitch is false and both strings are
     * null.
     */
    private String sceneAbName;
    private int sceneAbRatio;
    private long sceneInterval;
    private String sceneName;
    private boolean sceneSwitch;
    private long sceneTriggerLevel;

    public String getSceneAbName() {
        return sceneAbName;
    }

    public int getSceneAbRatio() {
        return sceneAbRatio;
    }

    public long getSceneInterval() {
        return sceneInterval;
    }

    public String getSceneName() {
        return sceneName;
    }

    public boolean getSceneSwitch() {
        return sceneSwitch;
    }

    public long getSceneTriggerLevel() {
        return sceneTriggerLevel;
    }

    public void setSceneAbName(String sceneAbName) {
        this.sceneAbName = sceneAbName;
    }

    public void setSceneAbRatio(int sceneAbRatio) {
        this.sceneAbRatio = sceneAbRatio;
    }

    public void setSceneInterval(long sceneInterval) {
        this.sceneInterval = sceneInterval;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setSceneSwitch(boolean sceneSwitch) {
        this.sceneSwitch = sceneSwitch;
    }

    public void setSceneTriggerLevel(long sceneTriggerLevel) {
        this.sceneTriggerLevel = sceneTriggerLevel;
    }

    /**
     * Fields print in a different order from their declaration, and the two string fields are
     * wrapped in single quotes, so an unset name prints as 'null'.
     */
    @Override
    public String toString() {
        return "Scene{" +
                "sceneSwitch=" + sceneSwitch +
                ", sceneTriggerLevel=" + sceneTriggerLevel +
                ", sceneAbName='" + sceneAbName + '\'' +
                ", sceneAbRatio=" + sceneAbRatio +
                ", sceneName='" + sceneName + '\'' +
                ", sceneInterval=" + sceneInterval +
                '}';
    }
}
