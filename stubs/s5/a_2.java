// Stand-in for commons-codec's Base64 (obfuscated s5.a_2), handing the work on to java.util.Base64.
// d(...) encodes and c(...) decodes; input is gathered until a call with a negative length
// (end of input), as in commons-codec, and the result is read with b(...).
package s5;

import java.util.Base64;

public class a_2 extends b_2 {

    /** The default line separator, CR LF. */
    public static final byte[] i = {'\r', '\n'};

    private final byte[] lineSeparator;
    private final boolean urlSafe;

    public a_2(int lineLength, byte[] lineSeparator, boolean urlSafe) {
        super(lineLength, lineSeparator == null ? 0 : lineSeparator.length);
        this.lineSeparator = lineSeparator;
        this.urlSafe = urlSafe;
    }

    /** Encodes: gathers input, and at end of input (inAvail < 0) encodes it all. */
    public void d(byte[] in, int inPos, int inAvail, b_2.a_2 context) {
        if (context.eof) return;
        if (inAvail >= 0) {
            context.input.write(in, inPos, inAvail);
            return;
        }
        Base64.Encoder encoder = urlSafe ? Base64.getUrlEncoder().withoutPadding()
                : c > 0 ? Base64.getMimeEncoder(c, lineSeparator) : Base64.getEncoder();
        byte[] encoded = encoder.encode(context.input.toByteArray());
        if (c > 0 && encoded.length > 0) {
            // commons-codec ends chunked output with a separator too
            byte[] withEnd = java.util.Arrays.copyOf(encoded, encoded.length + lineSeparator.length);
            System.arraycopy(lineSeparator, 0, withEnd, encoded.length, lineSeparator.length);
            encoded = withEnd;
        }
        setResult(context, encoded);
    }

    /** Decodes: gathers input, and at end of input decodes it, skipping bytes outside the alphabet. */
    public void c(byte[] in, int inPos, int inAvail, b_2.a_2 context) {
        if (context.eof) return;
        if (inAvail >= 0) {
            context.input.write(in, inPos, inAvail);
            return;
        }
        byte[] decoded;
        try {
            decoded = Base64.getMimeDecoder().decode(
                    new String(context.input.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1)
                            .replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            decoded = new byte[0];
        }
        setResult(context, decoded);
    }
}
