/*
 * Lists the value conversions a KEY parameter can request.
 */
package com.norlerio.enterprise.net.core;

public enum KeyType {
    JSONObject, JSONOArray, JSONObjectString, JSONArrayString, Object, ObjectList, String
}
