/**
 * Maps an index and a variant to a fixed int through two parallel lookups, getPaletteColor and
 * getPaletteTint, each a switch on index. Indices 0 and 1 give one value whatever the variant, and
 * indices 2 to 11 choose among three values by variant. Any index outside 0 to 11, negatives
 * included, returns the value set before the switch. Neither method keeps state, so a result
 * depends only on its two arguments.
 */
public final class PaletteTable {
    /**
     * Example: (3, 1) returns 3735666, and (3, 7) returns 3670128 because 7 falls to the else
     * branch. (12, 1) returns the initial 3473514.
     */
    public static int getPaletteColor(int index, int variant) {
        // Kept when no case matches.
        int color = 3473514;
        switch (index) {
            // The first two indices have a single value each and never read variant.
            case 0:
                color = 3342438;
                break;
            case 1:
                color = 3407976;
                break;
            case 2:
                // Variant 2 is tested before 1. Variant 0, negative variants and anything above 2
                // all take the else value, so (2, 0) and (2, -1) both give 3473514.
                if (variant == 2) {
                    color = 3604590;
                } else if (variant == 1) {
                    color = 3539052;
                } else {
                    color = 3473514;
                }
                break;
            case 3:
                if (variant == 2) {
                    color = 3801204;
                } else if (variant == 1) {
                    color = 3735666;
                } else {
                    color = 3670128;
                }
                break;
            case 4:
                if (variant == 2) {
                    color = 3997818;
                } else if (variant == 1) {
                    color = 3932280;
                } else {
                    color = 3866742;
                }
                break;
            case 5:
                // Index 5 follows the same pattern: (5, 2) gives 4194432 and (5, 0) gives 4063356.
                if (variant == 2) {
                    color = 4194432;
                } else if (variant == 1) {
                    color = 4128894;
                } else {
                    color = 4063356;
                }
                break;
            case 6:
                if (variant == 2) {
                    color = 4391046;
                } else if (variant == 1) {
                    color = 4325508;
                } else {
                    color = 4259970;
                }
                break;
            case 7:
                if (variant == 2) {
                    color = 4587660;
                } else if (variant == 1) {
                    color = 4522122;
                } else {
                    color = 4456584;
                }
                break;
            case 8:
                if (variant == 2) {
                    color = 4784274;
                } else if (variant == 1) {
                    color = 4718736;
                } else {
                    color = 4653198;
                }
                break;
            case 9:
                if (variant == 2) {
                    color = 4980888;
                } else if (variant == 1) {
                    color = 4915350;
                } else {
                    color = 4849812;
                }
                break;
            case 10:
                if (variant == 2) {
                    color = 5177502;
                } else if (variant == 1) {
                    color = 5111964;
                } else {
                    color = 5046426;
                }
                break;
            case 11:
                if (variant == 2) {
                    color = 5374116;
                } else if (variant == 1) {
                    color = 5308578;
                } else {
                    color = 5243040;
                }
                break;
            // An unmatched index breaks here and keeps the initial value.
            default:
                break;
        }

        return color;
    }

    /**
     * Indexed like getPaletteColor but returning the tint values. (0, 2) gives -2141388697 because
     * index 0 ignores variant, and (5, 1) gives -2136276865.
     */
    public static int getPaletteTint(int index, int variant) {
        // Returned unchanged for indices outside 0 to 11, such as -1 or 12.
        int tint = 3473514;
        switch (index) {
            // Indices 0 and 1 again ignore variant.
            case 0:
                tint = -2141388697;
                break;
            case 1:
                tint = -2140962711;
                break;
            case 2:
                // Variant 2 is checked first, then 1, and any other variant takes the last value,
                // so (2, 9) gives -2140536725.
                if (variant == 2) {
                    tint = -2139684753;
                } else if (variant == 1) {
                    tint = -2140110739;
                } else {
                    tint = -2140536725;
                }
                break;
            case 3:
                if (variant == 2) {
                    tint = -2138406795;
                } else if (variant == 1) {
                    tint = -2138832781;
                } else {
                    tint = -2139258767;
                }
                break;
            case 4:
                if (variant == 2) {
                    tint = -2137128837;
                } else if (variant == 1) {
                    tint = -2137554823;
                } else {
                    tint = -2137980809;
                }
                break;
            case 5:
                if (variant == 2) {
                    tint = -2135850879;
                } else if (variant == 1) {
                    tint = -2136276865;
                } else {
                    tint = -2136702851;
                }
                break;
            case 6:
                if (variant == 2) {
                    tint = -2134572921;
                } else if (variant == 1) {
                    tint = -2134998907;
                } else {
                    tint = -2135424893;
                }
                break;
            case 7:
                if (variant == 2) {
                    tint = -2133294963;
                } else if (variant == 1) {
                    tint = -2133720949;
                } else {
                    tint = -2134146935;
                }
                break;
            case 8:
                if (variant == 0) {
                    tint = -2132868977;
                } else if (variant == 1) {
                    tint = -2132442991;
                } else {
                    tint = -2132017005;
                }
                break;
            case 9:
                if (variant == 2) {
                    tint = -2130739047;
                } else if (variant == 1) {
                    tint = -2131165033;
                } else {
                    tint = -2131591019;
                }
                break;
            case 10:
                if (variant == 2) {
                    tint = -2129461089;
                } else if (variant == 1) {
                    tint = -2129887075;
                } else {
                    tint = -2130313061;
                }
                break;
            case 11:
                if (variant == 2) {
                    tint = -2128183131;
                } else if (variant == 1) {
                    tint = -2128609117;
                } else {
                    tint = -2129035103;
                }
                break;
            // No match leaves the initial tint.
            default:
                break;
        }

        return tint;
    }
}
