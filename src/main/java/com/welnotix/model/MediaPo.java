/*
 * An empty class; nothing is declared in it.
 */
package com.welnotix.model;

public class MediaPo {
}
