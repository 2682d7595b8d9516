package app.base;

/**
 * Common base of the app's crypto helpers (CipherHelper); it adds no state of its own.
 */
public class BaseObject {
}
