/*
 * Serializable home page record with a name, an id and its HomeLayoutBean. Unlike the layout's
 * list, getHome() can return null.
 */
package cn.com.garrivia.bean;

import java.io.Serializable;

/**
 * 首页BEAN类
 */

public final class HomePageBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private int id;
    private HomeLayoutBean home;

    public HomeLayoutBean getHome() {
        return home;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
