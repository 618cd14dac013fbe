/*
 * Declares a final class with no fields or methods, which cannot be subclassed.
 */
package com.obdetia.combination;

public final class EmptyHolder {

}
