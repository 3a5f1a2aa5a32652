/*
 * Holds the light gray color that shimmer gradients mirror toward.
 */
package app.ui.shimmer;

import android.graphics.Color;

public class ShimmerColors {

    /**
     * Background color.
     */
    public static final int BACKGROUND_COLOR = Color.rgb(245, 245, 245);

}
