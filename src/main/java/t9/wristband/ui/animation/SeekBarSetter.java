/*
 * Parses each formatted string into an int for SeekBar progress; the string must hold only digits
 * and an optional sign.
 */
package t9.wristband.ui.animation;

import android.widget.SeekBar;

class SeekBarSetter implements ValueConsumer
{
	final SeekBar seekBar;
	
	SeekBarSetter(SeekBar seekBar)
	{
		this.seekBar = seekBar;
	}
	
	@Override
	public void accept(String value)
	{
		seekBar.setProgress(Integer.valueOf(value));
	}
}
