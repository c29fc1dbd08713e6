/*
 * Declares an empty public class with no fields or methods.
 */
package com.obsatix.mobile.triangel.widget;

public class EmptyPlaceholder {

}
