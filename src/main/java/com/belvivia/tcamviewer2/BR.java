/*
 * Holds data binding identifier constants; only _all is defined, as zero.
 */
package com.belvivia.tcamviewer2;

public class BR {
  public static final int _all = 0;
}
