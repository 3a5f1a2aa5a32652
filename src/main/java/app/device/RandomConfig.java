/*
 * Holds one shared Random and a delay value fixed once, when the class loads.
 */
package app.device;

import java.util.Random;

public class RandomConfig {

    public static final Random random = new Random();


    public static int randomDelay = random.nextInt(51) + 50;  // 生成 50-100 之间的随机数


}
