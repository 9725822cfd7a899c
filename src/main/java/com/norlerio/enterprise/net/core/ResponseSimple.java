/*
 * Declares a response whose data Gson parses into a string-to-string map.
 */
package com.norlerio.enterprise.net.core;

import java.util.HashMap;

public class ResponseSimple extends ResponseBase<HashMap<String, String>> {
}
