// Stand-in for the Facebook SDK's FacebookException (a plain stand-in).
package com.facebook;

public class FacebookException extends RuntimeException {
}
