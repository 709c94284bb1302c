/*
 * An empty class; it declares nothing.
 */
package com.welnotix.model;

public class StockPo {
}
