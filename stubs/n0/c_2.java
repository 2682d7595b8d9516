/* Stand-in for androidx.customview.widget.Openable (obfuscated name): a layout that opens. */
package n0;

public interface c_2 {
    /** Opens the layout. */
    void a();
}
