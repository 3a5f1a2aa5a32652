/*
 * Holds one int constant; the private constructor prevents any instances of the class.
 */
package com.blankj.utilcode;

public final class R$drawable {
   public static final int utils_toast_bg = 2131165464;

   private R$drawable() {
   }
}
