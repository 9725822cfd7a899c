/*
 * Declares an empty public class with no fields or methods.
 */
package com.norlerio.enterprise.framework.core;

public class HiddenActivityHelper {
}
