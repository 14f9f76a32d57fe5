/*
 * Plain values for one SportHistoryBarView bar, copied into its child views when passed to
 * setBuilder.
 */
package t9.wristband.ui.view;

public class BarItemBuilder {

    public boolean visible;

    public int progress;
    public int color;

    public String topText;
    public String bottomText;
}
