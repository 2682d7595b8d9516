/* Stand-in for androidx.customview.widget.Openable: a layout that opens. */
package androidx.customview.widget;

public interface Openable {
    /** Opens the layout. */
    void open();
}
