/*
 * Declares an empty public class with no fields or methods beyond those of Object.
 */
package com.obdetia.combination.api;

public class NetworkBase {
}
