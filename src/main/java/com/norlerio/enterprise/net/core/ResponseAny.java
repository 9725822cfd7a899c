/*
 * Declares a response whose data Gson parses into a string-keyed map.
 */
package com.norlerio.enterprise.net.core;

import java.util.HashMap;

public class ResponseAny extends ResponseBase<HashMap<String, Object>> {
}
