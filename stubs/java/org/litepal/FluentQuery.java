/*
 * Stand-in for LitePal's FluentQuery (LitePal is not served by any registry): runs the conditions
 * given to LitePal.where against a model's table.
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions, "id ASC", null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = LitePal.query(modelClass, conditions, "id ASC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list = LitePal.query(modelClass, conditions, "id DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
