/*
 * Declares a response whose data Gson parses into a PagingModel of T.
 */
package com.norlerio.enterprise.net.core;

public class ResponsePaging<T> extends ResponseBase<PagingModel<T>> {
}
