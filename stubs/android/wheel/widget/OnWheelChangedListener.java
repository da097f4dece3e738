// Stand-in for wheel.widget.OnWheelChangedListener (wheel picker): told when the current item changes.
package wheel.widget;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
