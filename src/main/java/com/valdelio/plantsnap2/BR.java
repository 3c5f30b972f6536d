/*
 * Integer ids of binding variables; the binding classes' setVariable compares its argument with
 * item, listener and position.
 */
package com.valdelio.plantsnap2;

public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int listener = 2;
    public static final int position = 3;
}
