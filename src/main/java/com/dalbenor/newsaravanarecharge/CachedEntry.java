/*
 * Plain holder pairing a row id with its text, using public mutable fields.
 */
package com.dalbenor.newsaravanarecharge;

public class CachedEntry {


    public CachedEntry(int rowId, String text)
    {
        this.rowId=rowId;
        this.text = text;
    }


    public int rowId;
    public String text;





}
