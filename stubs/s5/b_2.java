// Stand-in for commons-codec's BaseNCodec (obfuscated s5.b_2), as far as AesCipher calls it:
// the line length (c), the line-separator length (d), the codec Context (a_2) and readResults (b).
package s5;

import java.io.ByteArrayOutputStream;

public abstract class b_2 {

    /** Line length of the encoded output; 0 or less means no line breaks. */
    public final int c;
    /** Length of the line separator. */
    public final int d;

    protected b_2(int lineLength, int separatorLength) {
        this.c = lineLength;
        this.d = lineLength > 0 ? separatorLength : 0;
    }

    /** Codec context: input gathered until end of input, then the result with pos c and read position d. */
    public static class a_2 {
        final ByteArrayOutputStream input = new ByteArrayOutputStream();
        byte[] buffer = new byte[0];
        public int c;
        public int d;
        boolean eof;
    }

    /** Copies up to len result bytes to out at off and returns how many were copied. */
    public int b(byte[] out, int off, int len, a_2 context) {
        int n = Math.min(context.c - context.d, len);
        System.arraycopy(context.buffer, context.d, out, off, n);
        context.d += n;
        return n;
    }

    void setResult(a_2 context, byte[] result) {
        context.buffer = result;
        context.c = result.length;
        context.d = 0;
        context.eof = true;
    }
}
