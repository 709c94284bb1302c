/*
 * An empty class with no fields or methods; CityItem uses its own nested CityPo.
 */
package com.welnotix.model;

public class CityPo {
}
