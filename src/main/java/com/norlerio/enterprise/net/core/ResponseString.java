/*
 * Declares a response whose data Gson parses as a String.
 */
package com.norlerio.enterprise.net.core;

public class ResponseString extends ResponseBase<String> {
}
