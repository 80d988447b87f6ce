/*
 * Turns text in a private 64-symbol alphabet back into bytes or a string. decode() first runs
 * containsInvalidChar, sizes its output from the padding, decodes every full group of four, and
 * then decodes the last group according to its padding. decodeToString() wraps it: input under
 * four characters gives null, and a failure while decoding gives an empty string.
 */
package unnamed;

/**
 * Base64-style decoder with its own 64-character alphabet and '$' as padding.
 */
public class CustomBase64Decoder {

    public static final byte[] alphabet = {'0', 'K', 'a', 'j', 'D', '7', 'A', 'Z',
            'c', 'F', '2', 'Q', 'n', 'P', 'r', '5',
            'f', 'w', 'i', 'H', 'R', 'N', 'y', 'g',
            'm', 'u', 'p', 'U', 'T', 'I', 'X', 'x',
            '6', '9', 'B', 'W', 'b', '-', 'h', 'M',
            'C', 'G', 'J', 'o', '_', 'V', '8', 'E',
            's', 'k', 'z', '1', 'Y', 'd', 'v', 'L',
            '3', '4', 'l', 'e', 't', 'q', 'S', 'O'};

    public static final byte[] decodeTable = new byte[128];

    static {
        // Every alphabet character is ASCII, so its code fits the 128-entry table.
        for (int i = 0; i < alphabet.length; ++i) {
            // Each character's code indexes its position in alphabet, so decoding one character is
            // a single array read.
            decodeTable[alphabet[i]] = (byte) i;
        }
    }

    /**
     * @param input base64
     * @return string
     */
    public static String decodeToString(String input) {

        if (input == null || input.length() < 4) {
            return null;
        }

        String res;

        try {
            // If decode returns null, new String throws, and the catch turns that into "". Bytes
            // are read with the platform default charset.
            res = new String(decode(input));
            // Trailing '$' characters are also stripped from the decoded text.
            while (res.endsWith("$")) {
                res = res.substring(0, res.length() - 1);
            }
        } catch (Exception e) {
            res = "";
        }

        return res;
    }

    /**
     * @param input base64
     * @return decoded bytes, or null for invalid input
     */
    public static byte[] decode(String input) {
        // The character check runs first, so a null input returns null through containsInvalidChar
        // before the length test.
        if (containsInvalidChar(input))
            return null;

        if (input == null || input.length() < 4) {
            return null;
        }

        byte[] b64bytes = null;

        // "..$$" ends in one byte and "...$" ends in two. For 8 characters that gives 4, 5 or 6
        // bytes in total.
        if (input.charAt(input.length() - 2) == '$') {
            // The group count is input.length() / 4, and a padded last group yields one or two
            // bytes instead of three. For example, 12 characters ending in one '$' give (3-1)*3+2
            // = 8 bytes.
            b64bytes = new byte[((input.length() / 4) - 1) * 3 + 1];
        } else if (input.charAt(input.length() - 1) == '$') {
            b64bytes = new byte[((input.length() / 4) - 1) * 3 + 2];
        } else {
            b64bytes = new byte[(input.length() / 4) * 3];
        }


        int i = 0;
        int index = 0;
        // Stops before the last group of four, which the padding-aware code below decodes.
        while (i < input.length() - 4) {
            byte b1 = decodeTable[input.charAt(i + 0)];
            byte b2 = decodeTable[input.charAt(i + 1)];
            byte b3 = decodeTable[input.charAt(i + 2)];
            byte b4 = decodeTable[input.charAt(i + 3)];
            // Four 6-bit values pack into three bytes as 6+2, 4+4 and 2+6 bits.
            b64bytes[index + 0] = (byte) (b1 << 2 | b2 >> 4);
            // The (byte) casts drop bits shifted above the low eight, so b2 << 4 keeps only b2's
            // low four bits.
            b64bytes[index + 1] = (byte) (b2 << 4 | b3 >> 2);
            b64bytes[index + 2] = (byte) (b3 << 6 | b4);

            i += 4;
            index += 3;
        }

        if (input.charAt(input.length() - 2) == '$') {
            byte b1 = decodeTable[input.charAt(input.length() - 4)];
            byte b2 = decodeTable[input.charAt(input.length() - 3)];
            // With two '$', only the first two symbols carry data: 12 bits, of which the top 8
            // form the last byte.
            b64bytes[b64bytes.length - 1] = (byte) (b1 << 2 | b2 >> 4);
        } else if (input.charAt(input.length() - 1) == '$') {
            byte b1 = decodeTable[input.charAt(input.length() - 4)];
            byte b2 = decodeTable[input.charAt(input.length() - 3)];
            byte b3 = decodeTable[input.charAt(input.length() - 2)];

            // With one '$', three symbols give 18 bits, and their top 16 form the last two bytes.
            b64bytes[b64bytes.length - 2] = (byte) (b1 << 2 | b2 >> 4);
            b64bytes[b64bytes.length - 1] = (byte) (b3 >> 2 | b2 << 4);
        } else {
            byte b1 = decodeTable[input.charAt(input.length() - 4)];
            byte b2 = decodeTable[input.charAt(input.length() - 3)];
            byte b3 = decodeTable[input.charAt(input.length() - 2)];
            byte b4 = decodeTable[input.charAt(input.length() - 1)];

            b64bytes[b64bytes.length - 3] = (byte) (b1 << 2 | b2 >> 4);
            b64bytes[b64bytes.length - 2] = (byte) (b2 << 4 | b3 >> 2);
            b64bytes[b64bytes.length - 1] = (byte) (b4 | b3 << 6);
        }

        return b64bytes;
    }

    public static boolean containsInvalidChar(String str) {
        if (str == null)
            return true;

        byte b = 0;
        for (int i = 0; i < str.length(); ++i) {
            // The char is narrowed to a byte, so codes 128-255 turn negative and are rejected.
            b = (byte) str.charAt(i);
            if (!isValidChar(b)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isValidChar(byte b) {

        // '$' passes anywhere in the string, although decode treats it as padding only in the last
        // two positions.
        if (b == '$')
            return true;

        if (b < 0 || b >= 128) {
            return false;
        }

        return decodeTable[b] != -1;
    }
}
