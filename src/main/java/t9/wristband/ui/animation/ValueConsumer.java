/*
 * Receives the strings that FormattedUpdateListener formats on each animation frame.
 */
package t9.wristband.ui.animation;

interface ValueConsumer
{
	public void accept(String value);
}
