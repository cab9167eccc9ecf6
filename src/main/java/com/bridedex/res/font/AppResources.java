/*
 * Holds fixed int ids for bundled font resources, grouped in the nested FontIds class so callers
 * such as CaviarFonts pass a named constant to a loader instead of a raw number. There is no state
 * and there are no methods. Every member is a compile-time constant, so code that reads these ids
 * gets the value copied in at build time and must be rebuilt if a value here changes.
 */
package com.bridedex.res.font;

public final class AppResources
{
	/**
	 * Each id in this class is distinct, and a loader keyed by id depends on that; if two names
	 * shared a value, both would resolve to the same font.
	 */
	public static final class FontIds
	{
		/**
		 * Declared first but valued 0x7F070007, so declaration order does not follow value order:
		 * this id sits between caviar_dreams_bold (0x7F070006) and caviardreams_bolditalic
		 * (0x7F070008).
		 */
		public static final int caviardreams = 0x7F070007;
		public static final int androidnation = 0x7F070000;
		public static final int androidnation_b = 0x7F070001;
		public static final int androidnation_i = 0x7F070002;
		public static final int cac_champagne = 0x7F070003;
		public static final int capture_it = 0x7F070004;
		public static final int capture_it_2 = 0x7F070005;
		public static final int caviar_dreams_bold = 0x7F070006;
		public static final int caviardreams_bolditalic = 0x7F070008;
		public static final int caviardreams_italic = 0x7F070009;
		public static final int droid_robot_jp2 = 0x7F07000A;
		public static final int droidserif_bold = 0x7F07000B;
		public static final int droidserif_bolditalic = 0x7F07000C;
		public static final int droidserif_italic = 0x7F07000D;
		public static final int droidserif_regular = 0x7F07000E;
		public static final int freedom = 0x7F07000F;
		public static final int fun_raiser = 0x7F070010;
		public static final int green_avocado = 0x7F070011;
		public static final int ostrich_black = 0x7F070012;
		public static final int ostrich_bold = 0x7F070013;
		public static final int ostrich_dashed = 0x7F070014;
		public static final int ostrich_light = 0x7F070015;
		public static final int ostrich_regular = 0x7F070016;
		public static final int ostrich_rounded = 0x7F070017;
		public static final int recognition = 0x7F070018;
		public static final int roboto_black = 0x7F070019;
		public static final int roboto_blackitalic = 0x7F07001A;
		public static final int roboto_bold = 0x7F07001B;
		public static final int roboto_bolditalic = 0x7F07001C;
		public static final int roboto_italic = 0x7F07001D;
		public static final int roboto_light = 0x7F07001E;
		public static final int roboto_lightitalic = 0x7F07001F;
		public static final int roboto_medium = 0x7F070020;
		public static final int roboto_mediumitalic = 0x7F070021;
		public static final int roboto_regular = 0x7F070022;
		public static final int roboto_thin = 0x7F070023;
		public static final int roboto_thinitalic = 0x7F070024;
		public static final int tangerine_bold = 0x7F070025;
		public static final int tangerine_regular = 0x7F070026;
		public static final int walkway_black = 0x7F070027;
		public static final int walkway_bold = 0x7F070028;
		/**
		 * Uses a slot in the same numbering as the font entries, so the sequence has no gap
		 * between walkway_bold and walkway_oblique.
		 */
		public static final int walkway_freeware_license = 0x7F070029;
		public static final int walkway_oblique = 0x7F07002A;
		public static final int walkway_oblique_black = 0x7F07002B;
		public static final int walkway_oblique_bold = 0x7F07002C;
		public static final int walkway_oblique_semibold = 0x7F07002D;
		public static final int walkway_oblique_ultrabold = 0x7F07002E;
		public static final int walkway_semibold = 0x7F07002F;
		public static final int walkway_ultrabold = 0x7F070030;
		/**
		 * This is the highest value. The ids run without gaps from 0x7F070000 to 0x7F070031, which
		 * gives 0x31 + 1 = 50 constants.
		 */
		public static final int windsong = 0x7F070031;
	}
}
