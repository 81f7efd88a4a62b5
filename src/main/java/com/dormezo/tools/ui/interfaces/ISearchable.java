package com.dormezo.tools.ui.interfaces;

/** A screen that filters what it shows by a typed query. */
public interface ISearchable {
    void performSearch(String query);
}
