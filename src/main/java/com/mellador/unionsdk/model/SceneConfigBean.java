/*
 * Groups five Scene settings with a new-user minute count, each behind a getter and setter, and
 * prints them together in toString.
 */
package com.mellador.unionsdk.model;

public class SceneConfigBean {

    /**
     * Each Scene field is null until its setter runs, so callers must check the getters' results
     * before dereferencing them.
     */
    private Scene coolStartScene;
    private Scene homeInterScene;
    private Scene hotStartScene;
    private Scene newCoolStartScene;
    private Scene interGeneralScene;

    public Scene getCoolStartScene() {
        return coolStartScene;
    }

    public Scene getHomeInterScene() {
        return homeInterScene;
    }

    public Scene getHotStartScene() {
        return hotStartScene;
    }

    public Scene getInterGeneralScene() {
        return interGeneralScene;
    }

    public Scene getNewCoolStartScene() {
        return newCoolStartScene;
    }

    public int getNewUserMinute() {
        return newUserMinute;
    }

    /**
     * Declared after its getter, which Java allows; it holds 0 until setNewUserMinute is called.
     */
    private int newUserMinute;


    public void setCoolStartScene(Scene coolStartScene) {
        this.coolStartScene = coolStartScene;
    }

    public void setHomeInterScene(Scene homeInterScene) {
        this.homeInterScene = homeInterScene;
    }

    public void setHotStartScene(Scene hotStartScene) {
        this.hotStartScene = hotStartScene;
    }

    public void setInterGeneralScene(Scene interGeneralScene) {
        this.interGeneralScene = interGeneralScene;
    }

    public void setNewCoolStartScene(Scene newCoolStartScene) {
        this.newCoolStartScene = newCoolStartScene;
    }

    public void setNewUserMinute(int newUserMinute) {
        this.newUserMinute = newUserMinute;
    }

    /**
     * Each Scene is printed through its own toString, nested inside this one, and an unset scene
     * prints as null; newUserMinute comes first, not in field order.
     */
    @Override
    public String toString() {
        return "SceneConfigBean{" +
                "newUserMinute=" + newUserMinute +
                ", homeInterScene=" + homeInterScene +
                ", coolStartScene=" + coolStartScene +
                ", hotStartScene=" + hotStartScene +
                ", newCoolStartScene=" + newCoolStartScene +
                ", interGeneralScene=" + interGeneralScene +
                '}';
    }
}
