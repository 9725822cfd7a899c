/*
 * Declares a response whose data Gson parses as a Boolean.
 */
package com.norlerio.enterprise.net.core;

public class ResponseBoolean extends ResponseBase<Boolean> {
}
