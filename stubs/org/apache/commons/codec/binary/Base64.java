// Stand-in for commons-codec's Base64, handing the work on to java.util.Base64.
// encode(...) and decode(...) take input is gathered until a call with a negative length
// (end of input), as in commons-codec, and the result is read with readResults(...).
package org.apache.commons.codec.binary;

public class Base64 extends BaseNCodec {

    /** The default line separator, CR LF. */
    public static final byte[] CHUNK_SEPARATOR = {'\r', '\n'};

    private final byte[] lineSeparator;
    private final boolean urlSafe;

    public Base64(int lineLength, byte[] lineSeparator, boolean urlSafe) {
        super(lineLength, lineSeparator == null ? 0 : lineSeparator.length);
        this.lineSeparator = lineSeparator;
        this.urlSafe = urlSafe;
    }

    /** Encodes: gathers input, and at end of input (inAvail < 0) encodes it all. */
    public void encode(byte[] in, int inPos, int inAvail, Context context) {
        if (context.eof) return;
        if (inAvail >= 0) {
            context.input.write(in, inPos, inAvail);
            return;
        }
        java.util.Base64.Encoder encoder = urlSafe ? java.util.Base64.getUrlEncoder().withoutPadding()
                : lineLength > 0 ? java.util.Base64.getMimeEncoder(lineLength, lineSeparator) : java.util.Base64.getEncoder();
        byte[] encoded = encoder.encode(context.input.toByteArray());
        if (lineLength > 0 && encoded.length > 0) {
            // commons-codec ends chunked output with a separator too
            byte[] withEnd = java.util.Arrays.copyOf(encoded, encoded.length + lineSeparator.length);
            System.arraycopy(lineSeparator, 0, withEnd, encoded.length, lineSeparator.length);
            encoded = withEnd;
        }
        setResult(context, encoded);
    }

    /** Decodes: gathers input, and at end of input decodes it, skipping bytes outside the alphabet. */
    public void decode(byte[] in, int inPos, int inAvail, Context context) {
        if (context.eof) return;
        if (inAvail >= 0) {
            context.input.write(in, inPos, inAvail);
            return;
        }
        byte[] decoded;
        try {
            decoded = java.util.Base64.getMimeDecoder().decode(
                    new String(context.input.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1)
                            .replace('-', '+').replace('_', '/'));
        } catch (IllegalArgumentException e) {
            decoded = new byte[0];
        }
        setResult(context, decoded);
    }
}
