/*
 * RegionDao_Impl binds these public fields into inserts and rebuilds each row through this
 * constructor, in the order id, name, code, zones.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One row of region_table: an electricity region with its code and zones.
 */
public class RegionItem {
    public int id;
    public String name;
    public String code;
    public String zones;

    public RegionItem(int id, String name, String code, String zones) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.zones = zones;
    }
}
