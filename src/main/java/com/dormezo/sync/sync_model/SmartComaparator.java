/*
 * Splits a list into groups of items that isEquals the group's first item, and picks a group's
 * best item by isBetterThan. getEqualsGroups repeatedly builds a group from the head of a working
 * copy, removing its members, until the copy is empty.
 */
package com.dormezo.sync.sync_model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmartComaparator {

    /**
     * Members are matched against t1 only, not against each other, so isEquals need not be
     * transitive for grouping to end.
     */
    private static <T extends ISmartComparable<T>> ArrayList<T> buildGroup(CopyOnWriteArrayList<T> oListToFill) {
        final T t1 = oListToFill.get(0);
        ArrayList<T> equalListToAdd = new ArrayList<T>();
        equalListToAdd.add(t1);
        oListToFill.remove(t1);

        // Iterating a CopyOnWriteArrayList walks a snapshot, so removing matches inside the loop
        // raises no ConcurrentModificationException.
        for (T t2 : oListToFill) {
            if (t1.isEquals(t2)) {
                equalListToAdd.add(t2);
                oListToFill.remove(t2);
            }
        }
        return equalListToAdd;
    }

    public static <T extends ISmartComparable<T>> T getBestItem(ArrayList<T> group) {
        Iterator<T> iterator = group.iterator();
        // An empty group throws NoSuchElementException here.
        T bestT = iterator.next();

        while (iterator.hasNext()) {
            T curGrpItem = iterator.next();
            // The best is replaced whenever it is not better than the candidate, so on a tie, with
            // neither better, the later item wins.
            if (!bestT.isBetterThan(curGrpItem))
                bestT = curGrpItem;
        }

        return bestT;
    }

    public static <T extends ISmartComparable<T>> ArrayList<ArrayList<T>> getEqualsGroups(List<T> oListToCompare) {

        ArrayList<ArrayList<T>> listOfSimilarContacts = new ArrayList<ArrayList<T>>();

        // Working on a copy leaves the caller's list unchanged.
        CopyOnWriteArrayList<T> cowListToCompare = new CopyOnWriteArrayList<T>(oListToCompare);

        while (!cowListToCompare.isEmpty()) {
            ArrayList<T> equalGroup = buildGroup(cowListToCompare);
            listOfSimilarContacts.add(equalGroup);
        }

        return listOfSimilarContacts;
    }

    public interface ISmartComparable<T> {
        boolean isBetterThan(T t);

        boolean isEquals(T t);
    }
}
