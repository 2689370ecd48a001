// Stand-in for the Facebook SDK's HttpMethod (a plain stand-in).
package com.facebook;

public enum HttpMethod {
    GET
}
