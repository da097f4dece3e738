// Stand-in for wheel.widget.adapters.WheelViewAdapter (wheel picker): the items a WheelView shows.
package wheel.widget.adapters;

public interface WheelViewAdapter {

    int getItemsCount();

    CharSequence getItemText(int index);

    int getTextColor();
}
