// Stand-in for commons-codec's BaseNCodec, as far as AesCipher calls it: the line length, the
// line-separator length, the codec Context and readResults.
package org.apache.commons.codec.binary;

import java.io.ByteArrayOutputStream;

public abstract class BaseNCodec {

    /** Line length of the encoded output; 0 or less means no line breaks. */
    public final int lineLength;
    /** Length of the line separator. */
    public final int chunkSeparatorLength;

    protected BaseNCodec(int lineLength, int separatorLength) {
        this.lineLength = lineLength;
        this.chunkSeparatorLength = lineLength > 0 ? separatorLength : 0;
    }

    /** Codec context: input gathered until end of input, then the result with its position and read position. */
    public static class Context {
        final ByteArrayOutputStream input = new ByteArrayOutputStream();
        byte[] buffer = new byte[0];
        public int pos;
        public int readPos;
        boolean eof;
    }

    /** Copies up to len result bytes to out at off and returns how many were copied. */
    public int readResults(byte[] out, int off, int len, Context context) {
        int n = Math.min(context.pos - context.readPos, len);
        System.arraycopy(context.buffer, context.readPos, out, off, n);
        context.readPos += n;
        return n;
    }

    void setResult(Context context, byte[] result) {
        context.buffer = result;
        context.pos = result.length;
        context.readPos = 0;
        context.eof = true;
    }
}
