/*
 * Holds nine distinct int identifiers for XML resources, 0x7f110000 through 0x7f110008, on a final
 * class with a private constructor.
 */
package com.ss.booster;

public final class R$xml {
  public static final int file_paths = 0x7f110000;

  public static final int network_security_config = 0x7f110001;

  public static final int standalone_badge = 0x7f110002;

  public static final int standalone_badge_gravity_bottom_end = 0x7f110003;

  public static final int standalone_badge_gravity_bottom_start = 0x7f110004;

  public static final int standalone_badge_gravity_top_start = 0x7f110005;

  public static final int standalone_badge_offset = 0x7f110006;

  public static final int util_code_provider_paths = 0x7f110007;

  public static final int web_files_public = 0x7f110008;

  private R$xml() {}
}
