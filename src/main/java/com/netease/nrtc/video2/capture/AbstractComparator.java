/*
 * Orders objects by an integer rank that each subclass supplies, smaller rank first; compare
 * returns the plain difference of the two ranks.
 */
package com.netease.nrtc.video2.capture;

import java.util.Comparator;

abstract class AbstractComparator implements Comparator {
    abstract int rank(Object obj);

    private AbstractComparator() {
    }

    AbstractComparator(byte b) {
        this();
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return rank(obj) - rank(obj2);
    }
}
