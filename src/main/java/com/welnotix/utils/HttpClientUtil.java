/*
 * Declares an empty public class with no fields or methods.
 */
package com.welnotix.utils;

public class HttpClientUtil {

}
