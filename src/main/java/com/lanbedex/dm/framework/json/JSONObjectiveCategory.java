/*
 * Category with an id, a display name and the objectives it groups.
 */
package com.lanbedex.dm.framework.json;

import java.util.List;

public class JSONObjectiveCategory {
    private String id;
    private String name;
    private List<JSONObjectives> objectives;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The category-name accessors read and write the name field. The objectives setter's parameter
     * is called tasks but fills objectives.
     */
    public String getCategoryName() {
        return name;
    }

    public void setCategoryName(String categoryName) {
        this.name = categoryName;
    }

    public List<JSONObjectives> getObjectives() {
        return objectives;
    }

    public void setObjectives(List<JSONObjectives> tasks) {
        this.objectives = tasks;
    }
}
