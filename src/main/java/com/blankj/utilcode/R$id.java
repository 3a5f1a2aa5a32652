/*
 * Groups four int identifiers as static fields; instances cannot be created.
 */
package com.blankj.utilcode;

public final class R$id {
   public static final int utvBottomIconView;
   public static final int utvLeftIconView;
   public static final int utvRightIconView;
   public static final int utvTopIconView;

   static {
      // Set in a static initializer, so these are not compile-time constants and are read at run
      // time.
      utvBottomIconView = 2131231372;
      utvLeftIconView = 2131231373;
      utvRightIconView = 2131231374;
      utvTopIconView = 2131231375;
   }

   private R$id() {
   }
}
