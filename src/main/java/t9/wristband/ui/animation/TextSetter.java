/*
 * Writes each formatted string unchanged to the held TextView; NumberAnimator uses it for float
 * text.
 */
package t9.wristband.ui.animation;

import android.widget.TextView;

class TextSetter implements ValueConsumer
{
	final TextView textView;
	
	TextSetter(TextView textView)
	{
		this.textView = textView;
	}
	
	@Override
	public void accept(String value)
	{
		textView.setText(value);
	}
}
