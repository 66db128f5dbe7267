/*
 * Implemented by OperatorDao_Impl, where the lists come back ordered by id and getByName gives the
 * lowest-id match or null.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * Access to the stored OperatorItem rows: all of them, those of one operator type, or one by name.
 */
public interface OperatorDao {
    void insert(OperatorItem operator);

    void deleteAll();

    List<OperatorItem> getAll();

    List<OperatorItem> getByType(String operatorType);

    OperatorItem getByName(String name);
}
