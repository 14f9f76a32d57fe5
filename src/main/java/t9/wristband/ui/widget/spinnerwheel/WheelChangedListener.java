package t9.wristband.ui.widget.spinnerwheel;

/** Told when a wheel's current item changes; the wheel calls both methods, override either. */
public interface WheelChangedListener {
    default void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
    }

    default void onValueChanged(AbstractWheel wheel, int oldValue, int newValue) {
    }
}
