package com.d.a.a;

import java.util.LinkedHashMap;

/** Stand-in of the HTTP library's request params: name to value (a String or a File). */
public class p extends LinkedHashMap<String, Object> {
}
