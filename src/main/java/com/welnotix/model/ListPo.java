/*
 * A generic wrapper holding one list of items of type T.
 */
package com.welnotix.model;

import java.util.List;

public class ListPo<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
