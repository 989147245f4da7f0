/*
 * Mutable node in a tree of assistant authorities. Each bean holds an id, a name, an integer type,
 * a selected flag and a list of child beans of this same class.
 */
package com.lorvito.doctor.bean;

import java.util.List;

public class AssistantAuthBean {
    private String authId;
    private String name;
    private int type;
    /**
     * Selection is held per node; setting it on a parent does not change any of its children.
     */
    private boolean selected;
    /**
     * Null until setList is called, so a leaf may hold either null or an empty list, and callers
     * must check for both.
     */
    private List<AssistantAuthBean> list;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<AssistantAuthBean> getList() {
        return list;
    }

    public void setList(List<AssistantAuthBean> list) {
        this.list = list;
    }
}
