/*
 * Orders categories ascending by slug using String.compareTo, which compares UTF-16 code units, so
 * uppercase sorts before lowercase.
 */
package it.evmerel.messinachannel.util;

import it.evmerel.messinachannel.cmn.Category;

import java.util.Comparator;

public class CategoryIndexComparator implements Comparator<Category> {

    @Override 
    public int compare(Category c1, Category c2) {
     // ascending order by slug
        return c1.getSlug().compareTo(c2.getSlug());
    }

}
