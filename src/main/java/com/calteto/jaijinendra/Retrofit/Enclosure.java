/*
 * Declares an empty class with no fields or methods.
 */
package com.calteto.jaijinendra.Retrofit;

public class Enclosure {
}
