/*
 * An empty class; it declares no fields and no methods.
 */
package com.welnotix.model;

public class DishData {
}
