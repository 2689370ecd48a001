/*
 * Shared static start and end points for a trim, both starting at 0.
 */
package com.zensatix.utility;

public class TrimmerConstants {

    public static int START_POINT;
    public static int END_POINT;
}
