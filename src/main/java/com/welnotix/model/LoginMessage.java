/*
 * An empty class with no fields and no methods.
 */
package com.welnotix.model;

public class LoginMessage {
}
