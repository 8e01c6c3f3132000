/**
 * Holds fixed integers behind static getters, each returning its own literal, with no fields and
 * no state, so every call gives the same value. A few getters are named for screen size, margins,
 * rows, icons, bars and timing, but most are only numbered. Getters that return equal values are
 * separate literals, so changing one leaves the others unchanged. Nothing is cached, so an edited
 * value reaches each caller at its next call.
 */
public final class Constants {

    /**
     * Each value is a method rather than a field, so the literal is read at every call and cannot
     * be changed at run time.
     */
    public static int getConstant1() { return 284; }
    public static int getConstant2() { return 0; }
    public static int getConstant3() { return 23; }
    /**
     * getConstant4 and getConstant11 both return 261, each from its own literal.
     */
    public static int getConstant4() { return 261; }
    public static int getConstant5() { return 18; }
    public static int getListTop() { return 22; }
    public static int getDialogMargin() { return 5; }
    public static int getMarginLeft() { return 5; }
    public static int getConstant9() { return 62; }
    public static int getRowHeight() { return 20; }
    public static int getConstant11() { return 261; }
    public static int getConstant12() { return 0; }
    public static int getConstant13() { return 0; }

    /**
     * getScreenWidth, getBarWidth, getConstant49 and getConstant110 all return 240 independently,
     * so editing one does not update the others.
     */
    public static int getScreenWidth() { return 240; }
    public static int getMarginRight() { return 5; }
    public static int getConstant16() { return 1; }
    public static int getConstant17() { return 15; }
    public static int getColumnMargin() { return 6; }
    /**
     * getScreenHeight returns 320; no other getter here is derived from it.
     */
    public static int getScreenHeight() { return 320; }
    public static int getBarWidth() { return 240; }
    public static int getSelectCommand() { return 7; }

    /**
     * The timing getters (getTransitionTime, getCountInterval, getPulsePeriod,
     * getAnimationDuration, getSelectionAnimTime, getScrollStepTime) are separate literals, and
     * their unit is set by the callers, not here.
     */
    public static int getTransitionTime() { return 500; }
    public static int getCountInterval() { return 1000; }
    public static int getBarSegmentHeight() { return 18; }
    public static int getRowSpacing() { return 2; }
    public static int getConstant26() { return 0; }
    public static int getConstant27() { return 0; }
    public static int getConstant28() { return 2; }

    /**
     * getListAreaHeight returns 176 and getMaxListHeight returns 174; they are unrelated literals,
     * so neither follows the other when one is edited.
     */
    public static int getListAreaHeight() { return 176; }
    public static int getConstant30() { return 194; }
    public static int getConstant31() { return 18; }
    /**
     * Negative results such as -8 here, and -18, -1 and -5 further down, come back as plain ints,
     * so callers that add them lower the value.
     */
    public static int getConstant32() { return -8; }
    public static int getConstant33() { return 6; }
    public static int getLabelPadding() { return 8; }
    public static int getConstant35() { return 5; }
    public static int getColumnGap() { return 4; }

    /**
     * getFooterHeight returns 31 and getMenuBarHeight returns 30; they are distinct literals.
     */
    public static int getFooterHeight() { return 31; }
    public static int getConstant38() { return 206; }
    public static int getConstant39() { return 113; }
    public static int getConstant40() { return 1; }
    public static int getConstant41() { return 3; }
    public static int getConstant42() { return 2; }

    public static int getMenuBarHeight() { return 30; }
    public static int getDialogOffset() { return 36; }
    public static int getConstant45() { return 2; }

    public static int getConstant46() { return 33; }

    public static int getConstant47() { return 0; }
    public static int getConstant48() { return 1; }
    public static int getConstant49() { return 240; }
    public static int getConstant50() { return 9; }
    public static int getConstant51() { return 1; }

    public static int getConstant52() { return 44; }
    public static int getIconOffset() { return 4; }
    public static int getIconWidth() { return 24; }
    public static int getPulsePeriod() { return 400; }
    public static int getBarMiddleWidth() { return 208; }
    public static int getConstant57() { return 22; }
    public static int getConstant58() { return 55; }
    public static int getConstant59() { return 16; }
    public static int getLabelVerticalPadding() { return 4; }
    public static int getSideDialogWidth() { return 160; }
    public static int getTitleBarHeight() { return 24; }
    public static int getConstant63() { return 92; }
    public static int getConstant64() { return -18; }
    public static int getConstant65() { return 0; }
    public static int getCornerWidth() { return 13; }
    public static int getConstant67() { return 139; }
    public static int getConstant68() { return 229; }
    public static int getConstant69() { return -1; }
    public static int getConstant70() { return 178; }

    public static int getConstant71() { return 3; }
    public static int getConstant72() { return 36; }
    public static int getWidePopupPadding() { return 13; }
    public static int getConstant74() { return 2; }
    public static int getConstant75() { return 3; }
    /**
     * getIconOffsetX, getIconOffsetY and getArrowOffsetY all return 0, so offsets that callers add
     * from them leave positions as they are.
     */
    public static int getIconOffsetX() { return 0; }
    public static int getConstant77() { return 1; }
    public static int getDefaultDialogWidth() { return 230; }
    public static int getConstant79() { return 178; }
    public static int getConstant80() { return 8; }
    public static int getIconRightMargin() { return 24; }
    public static int getConstant82() { return 72; }
    public static int getConstant83() { return 4; }
    public static int getConstant84() { return 8; }
    public static int getConstant85() { return 11; }

    public static int getConstant86() { return 85; }
    public static int getConstant87() { return 5; }
    public static int getConstant88() { return 57; }
    public static int getIconOffsetY() { return 0; }
    public static int getArrowOffsetY() { return 0; }
    /**
     * getLabelX and getSideMargin both return 10 from separate literals.
     */
    public static int getLabelX() { return 10; }
    public static int getSideMargin() { return 10; }
    public static int getButtonOffset() { return 18; }
    public static int getConstant94() { return 191; }
    public static int getConstant95() { return 18; }
    public static int getInfoDialogWidth() { return 214; }
    public static int getConstant97() { return 3; }
    public static int getButtonPadding() { return 2; }
    public static int getConstant99() { return 60; }
    public static int getBottomMargin() { return 5; }
    public static int getConstant101() { return 80; }
    public static int getCursorInset() { return 4; }
    /**
     * getAnimationDuration and getSelectionAnimTime both return 200, each from its own literal.
     */
    public static int getAnimationDuration() { return 200; }

    public static int getConstant104() { return 4; }
    public static int getConstant105() { return 4; }
    public static int getConstant106() { return 2; }
    public static int getConstant107() { return 241; }
    public static int getConstant108() { return 0; }
    public static int getConstant109() { return 33; }
    public static int getConstant110() { return 240; }
    public static int getSelectionAnimTime() { return 200; }
    public static int getConstant112() { return 0; }
    public static int getConstant113() { return 42; }

    public static int getConstant114() { return 1; }
    public static int getConstant115() { return 1; }
    public static int getConstant116() { return 5; }
    public static int getConstant117() { return 4; }
    public static int getConstant118() { return 1; }
    public static int getConstant119() { return 3; }
    public static int getConstant120() { return 2; }
    public static int getConstant121() { return 4; }
    /**
     * getScrollStepTime, getBarHeight and getRowHeight all return 20 independently.
     */
    public static int getScrollStepTime() { return 20; }
    public static int getBarHeight() { return 20; }
    public static int getPulseSize() { return 8; }
    public static int getConstant125() { return 8; }
    public static int getPopupPadding() { return 3; }
    public static int getArrowMarginX() { return 2; }
    public static int getConstant128() { return 2; }
    public static int getConstant129() { return 165; }
    public static int getConstant130() { return 207; }
    public static int getConstant131() { return 1; }
    public static int getConstant132() { return 3; }
    public static int getConstant133() { return -5; }
    public static int getConstant134() { return 165; }
    public static int getMaxListHeight() { return 174; }
    public static int getConstant136() { return 0; }
    public static int getConstant137() { return 1; }
    public static int getConstant138() { return 156; }
    public static int getConstant139() { return 214; }
    public static int getConstant140() { return 13; }
    public static int getConstant141() { return 4; }
    public static int getConstant142() { return 6; }
    public static int getConstant143() { return 2; }
    public static int getConstant144() { return 0; }
    public static int getConstant145() { return 18; }
}
