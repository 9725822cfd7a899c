/*
 * Declares a response whose data Gson parses as an Integer.
 */
package com.norlerio.enterprise.net.core;

public class ResponseInt extends ResponseBase<Integer> {
}
