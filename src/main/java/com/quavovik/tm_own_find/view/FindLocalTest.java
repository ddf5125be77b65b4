/*
 * Declares an empty public class with no fields or methods.
 */
package com.quavovik.tm_own_find.view;

public class FindLocalTest {
}
