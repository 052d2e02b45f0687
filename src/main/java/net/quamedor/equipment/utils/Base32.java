package net.quamedor.equipment.utils;

class Base32 {
    /**
     * 32 entries, so each character carries 5 bits. The order fixes each character's value and
     * must match between encode and decode.
     */
    private final static char[] ALPHABET = {'A', '1', 'C', 'D', 'E', 'F', '2', 'G',
            '3', 'H', '4', 'I', '5', 'J', '6', 'K',
            '7', 'L', '8', 'N', 'O', 'P', '9', 'R',
            'S', 'T', 'U', '0', 'W', 'X', 'Y', 'Z'};
    //DECODE_TABLE is the table for looking up the value of an encoded character
    private static final byte[] DECODE_TABLE = new byte[128];

    //Fill the decode table
    static {
        // Every slot starts at −1, which decode treats as an illegal character.
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }

        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
            if (i < 24) { //Also accept lowercase forms of the first 24 alphabet entries
                DECODE_TABLE[Character.toLowerCase(ALPHABET[i])] = (byte) i;
            }
        }
    }

    /**
     * Decodes a base32 encoded string into a byte[]
     *
     * @param str the base32 encoded string
     * @return raw unencoded bytes
     * @throws Exception if the string contains an illegal character
     */
    public static byte[] decode(String str) throws Exception {
        char[] arr = str.toCharArray();
        // Trailing bits that do not fill a whole byte are dropped: 8 characters give 5 bytes, and
        // 7 give 4.
        byte[] decoded = new byte[(arr.length * 5) / 8];
        int bitPos = 0;
        int index = 0;
        for (int i = 0; i < arr.length; i++) {
            byte b;
            try {
                // Characters at or above 128 fall outside the table and are reported as illegal.
                b = DECODE_TABLE[arr[i]];
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new Exception("Illegal character");
            }
            if (b == -1) {
                throw new Exception("Illegal character");
            }
            // bitPos counts bits already filled in the current byte. Up to 3 means all 5 bits fit;
            // otherwise they span two bytes. At 6, the top 2 bits end this byte (b >> 3) and the
            // low 3 start the next (b << 5).
            if (bitPos <= 3) {
                bitPos = (bitPos + 5) % 8;
                if (bitPos == 0) {
                    decoded[index] = ((byte) (decoded[index] | b));
                    index++;
                } else {
                    decoded[index] = ((byte) (decoded[index] | b << 8 - bitPos));
                }
            } else {
                bitPos = (bitPos + 5) % 8;
                decoded[index] = ((byte) (decoded[index] | b >> bitPos));
                index++;
                if (index < decoded.length) {
                    decoded[index] = ((byte) (decoded[index] | b << 8 - bitPos));
                }
            }
        }
        return decoded;
    }

    /**
     * Encodes raw data into a base32 string using this class's alphabet.
     *
     * @param data - unencoded data
     * @return base32 encoded string representation of input binary data
     */
    public static String encode(byte[] data) {
        int bitPos = 0;
        int word = 0;
        int ii = 0;
        // One character per 5 bits, rounded up: 5 bytes give 8 characters, and 1 byte gives 2.
        char[] dest = new char[data.length * 8 / 5 + (data.length % 5 != 0 ? 1 : 0)];
        for (int i = 0; i < dest.length; i++) {
            // Fewer than 5 bits remain in the current byte, so the rest come from the next one.
            // After the last byte the gap is filled with zero bits.
            if (bitPos > 3) {
                word = data[ii] & (0xFF >> bitPos);
                bitPos = (bitPos + 5) % 8;
                word <<= bitPos;
                if (ii < data.length - 1) {
                    word |= (data[(ii + 1)] & 0xFF) >> 8 - bitPos;
                }
                dest[i] = ALPHABET[word];
                ii++;
            } else {
                // The mask drops the sign bits spread by shifting a negative byte.
                word = data[ii] >> 8 - (bitPos += 5) & 0x1F;
                dest[i] = ALPHABET[word];
                if ((bitPos %= 8) != 0) continue;
                ii++;
            }
        }
        return new String(dest);
    }
}
