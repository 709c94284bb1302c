/*
 * An empty class with no fields or methods.
 */
package com.welnotix.model;

public class PerConsumptionPo {
}
