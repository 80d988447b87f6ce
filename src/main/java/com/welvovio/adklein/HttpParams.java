/*
 * Collects request parameters as strings in a LinkedHashMap, so they come out in first-insertion
 * order.
 */
package com.welvovio.adklein;

import java.util.LinkedHashMap;

/**
 * Request parameters in the order they were added. Null values are left out.
 */
public class HttpParams {
    public LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void add(String name, Object value) {
        // A null name or value is dropped. Re-adding a name replaces its value but keeps its first
        // position: add("a",1), add("b",2), add("a",3) yields a=3 then b=2.
        if (name != null && value != null) {
            params.put(name, String.valueOf(value));
        }
    }
}
