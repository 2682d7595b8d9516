/* Stand-in for androidx.navigation.NavOptions: the app passes none. */
package androidx.navigation;

public class NavOptions {
}
