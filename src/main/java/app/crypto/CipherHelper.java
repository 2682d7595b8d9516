/*
 * Empty subclass of BaseObject that declares no fields or methods of its own.
 */
package app.crypto;

import app.base.BaseObject;

public class CipherHelper extends BaseObject {
}
