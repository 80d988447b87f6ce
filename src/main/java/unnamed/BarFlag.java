/*
 * Enumerates the bar visibility choices: hiding either bar alone, hiding all bars, or showing all
 * of them.
 */
package unnamed;

public enum BarFlag {
        /** 用于隐藏状态栏的标志 */
        FLAG_HIDE_STATUS_BAR,
        /** 用于隐藏导航栏的标志 */
        FLAG_HIDE_NAVIGATION_BAR,
        /** 用于隐藏应用中所有栏的标志 */
        FLAG_HIDE_BAR,
        /** 用于显示应用中所有栏的标志 */
        FLAG_SHOW_BAR;
    }
