/*
 * Writes each formatted string unchanged to the held TextView; NumberAnimator pairs it with "###".
 */
package t9.wristband.ui.animation;

import android.widget.TextView;

class IntTextSetter implements ValueConsumer
{
	final TextView textView;
	
	IntTextSetter(TextView textView)
	{
		this.textView = textView;
	}
	
	@Override
	public void accept(String value)
	{
		textView.setText(value);
	}
}
