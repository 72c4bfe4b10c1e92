/*
 * Holds one int constant, _all, set to zero.
 */
package cn.renlario.aonicardv;

public class BR {
  public static final int _all = 0;
}
