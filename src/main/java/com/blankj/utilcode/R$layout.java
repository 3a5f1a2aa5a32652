/*
 * Holds one int constant; the private constructor prevents any instances of the class.
 */
package com.blankj.utilcode;

public final class R$layout {
   public static final int utils_toast_view = 2131427489;

   private R$layout() {
   }
}
