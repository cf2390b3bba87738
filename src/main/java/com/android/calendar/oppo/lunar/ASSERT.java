/*
 * Supplies an assertion hook whose method body is empty, so conditions are evaluated but never
 * enforced.
 */
package com.android.calendar.oppo.lunar;

public class ASSERT {

    public static void ASSERT(boolean cond) {}
}
