/*
 * Routes encryption, decryption and hashing requests by an algorithm name to private nested
 * helpers, and turns their binary results into text. AES output is uppercase hex, Triple-DES and
 * RSA output is Base64 from the nested codec, and any other name is hashed with MessageDigest and
 * returned as lowercase hex. Errors inside the helpers are mostly caught and come back as null, so
 * callers check results rather than catch exceptions. The Triple-DES helper keeps static fields
 * holding the last decrypt cipher and its key seed, shared by all callers. The byte-array methods
 * handle RSA only.
 */
package jallarix.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class CryptoUtils {

    /**
     * Names are compared with equals, so matching is exact and case-sensitive; "aes" would fall
     * through to the digest path of encrypt.
     */
    public final static String AES_ALGORITHM = "AES";
    public final static String DES_ALGORITHM = "DES";
    public final static String RSA_ALGORITHM = "RSA";

	/**
	 * The key is ignored on the digest path, and a digest result cannot be turned back by decrypt.
	 */
	public static String encrypt(String algorithm, String key, String value) {
        if(AES_ALGORITHM.equals(algorithm)) {
            return AesCipher.encrypt(key, value);
        } else if(DES_ALGORITHM.equals(algorithm)) {
            return TripleDesCipher.encrypt(key, value);
        } else if(RSA_ALGORITHM.equals(algorithm)) {
            return RsaCipher.encrypt(key, value);
        }

        // Any other algorithm name is treated as a message digest of the value.
        return DigestHelper.digest(algorithm, value);
	}
	
	/**
	 * Returns null for every name other than the three cipher names, including any digest name
	 * that encrypt accepts.
	 */
	public static String decrypt(String algorithm, String key, String value) {
        if(AES_ALGORITHM.equals(algorithm)) {
            return AesCipher.decrypt(key, value);
        } else if(DES_ALGORITHM.equals(algorithm)) {
            return TripleDesCipher.decrypt(key, value);
        } else if(RSA_ALGORITHM.equals(algorithm)) {
            return RsaCipher.decrypt(key, value);
        }
        return null;
	}

    /**
     * The key string is used as an RSA public key; any other algorithm yields null without
     * touching the input.
     */
    public static byte[] encryptBytes(String algorithm, String key, byte[] bytes) {
        if(RSA_ALGORITHM.equals(algorithm)) {
            return RsaCipher.encryptWithPublicKey(key, bytes);
        }

        return null;
    }

    /**
     * The key string is used as an RSA private key; any non-RSA name yields null.
     */
    public static byte[] decryptBytes(String algorithm, String key, byte[] bytes) {
        if(RSA_ALGORITHM.equals(algorithm)) {
            return RsaCipher.decryptWithPrivateKey(key, bytes);
        }
        
        return null;
    }


    /**
     * Derives a 128-bit AES key from the key string by seeding a SHA1PRNG generator and letting
     * KeyGenerator draw from it, encrypts with the provider's default "AES" transformation, and
     * hex-encodes the result. Encrypt and decrypt agree only as long as the same seed makes the
     * generator yield the same key bytes.
     */
    private static class AesCipher {
        private static final String HEX_CHARS = "0123456789ABCDEF";

        public static String encrypt(String key, String val) {
            String result = null;
            try {
                // Key and value bytes come from the platform default charset; a null key throws
                // here and the catch turns it into a null result.
                byte[] rawKey = getRawKey(key.getBytes());
                byte[] encrypted = encryptBytes(rawKey, val.getBytes());
                // If key generation or encryption fails, the inner helpers return null and
                // bytesToHex maps null to an empty string, so this method can return "" rather
                // than null.
                result = bytesToHex(encrypted);
            } catch(Throwable e) {
                ;
            }

            return  result;

        }

        public static String decrypt(String key, String val) {
            String result = null;
            try {
                byte[] rawKey = getRawKey(key.getBytes());
                // A null from decryptBytes makes new String throw, which the catch turns into
                // null; a non-hex pair in val also ends as null through hexToBytes.
                byte[] decrypted = decryptBytes(rawKey, hexToBytes(val));
                result = new String(decrypted);
            } catch(Throwable e) {

            }

            return result;
        }

        private static byte[] getRawKey(byte[] seed) {
            byte[] rawKey = null;
            try {
                KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
                random.setSeed(seed);
                keyGenerator.init(128, random);
                SecretKey secretKey = keyGenerator.generateKey();
                rawKey = secretKey.getEncoded();
            } catch(Throwable e) {
                ;
            }
            return rawKey;
        }

        private static byte[] encryptBytes(byte[] rawKey,
                                           byte[] clear) throws Exception {
            byte[] result = null;
            try {
                SecretKeySpec keySpec = new SecretKeySpec(rawKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                // 1 is Cipher.ENCRYPT_MODE; any failure, including a null rawKey rejected by
                // SecretKeySpec, comes back as null.
                cipher.init(1, keySpec);
                result = cipher.doFinal(clear);
            } catch(Throwable e) {
                ;
            }
            return result;
        }

        private static byte[] decryptBytes(byte[] rawKey,
                                           byte[] encrypted) {
            byte[] result = null;
            try {
                SecretKeySpec keySpec = new SecretKeySpec(rawKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                // 2 is Cipher.DECRYPT_MODE; key or padding errors come back as null.
                cipher.init(2, keySpec);
                result = cipher.doFinal(encrypted);
            } catch(Throwable e) {

            }
            return result;
        }

        public static String stringToHex(String text) {
            return bytesToHex(text.getBytes());
        }

        public static String hexToString(String hex) {
            return new String(hexToBytes(hex));
        }

        /**
         * Reads two characters per byte and drops a trailing odd character, so "0A1" gives one
         * byte 0x0A; Integer.valueOf("FF", 16) is 255 and byteValue turns it into -1. A non-hex
         * pair throws NumberFormatException to the caller.
         */
        public static byte[] hexToBytes(String hex) {
            int length = hex.length() / 2;
            byte[] bytes = new byte[length];

            for(int i = 0; i < length; ++i) {
                bytes[i] = Integer.valueOf(hex.substring(i * 2, i * 2 + 2), 16).byteValue();
            }

            return bytes;
        }

        /**
         * A null array gives an empty string instead of throwing; every byte becomes exactly two
         * uppercase digits.
         */
        public static String bytesToHex(byte[] bytes) {
            if(bytes != null) {
                StringBuffer buffer = new StringBuffer(bytes.length * 2);

                for(int i = 0; i < bytes.length; ++i) {
                    appendHexByte(buffer, bytes[i]);
                }

                return buffer.toString();
            } else {
                return "";
            }
        }

        private static void appendHexByte(StringBuffer buffer, byte value) {
            // >> binds tighter than &, and & 15 drops the sign bits that >> copies in for negative
            // bytes: for -1 (0xFF), -1 >> 4 is -1 and -1 & 15 is 15, giving "FF".
            buffer.append(HEX_CHARS.charAt(value >> 4 & 15)).append(HEX_CHARS.charAt(value & 15));
        }
    }


    /**
     * Builds a 24-byte DESede key from the caller's key plus a fixed suffix, encrypts UTF-8 text
     * in CBC mode with PKCS5 padding and a fixed IV, and Base64-encodes the ciphertext with the
     * nested codec. Both sides rebuild the same seed and IV, so changing either breaks decryption
     * of existing data.
     */
    private static class TripleDesCipher {
        private static final String IV = "20060427";
        private static final String KEY_SUFFIX = "http:mediaportal.example";
        private static final String CHARSET_NAME = "utf-8";
        /**
         * Cache used only by decrypt: the seed of the last decrypt cipher that initialised
         * successfully, and that cipher. Both are static and shared by all callers, and encrypt
         * neither reads nor updates them.
         */
        private static String lastKeySeed = null;
        private static Cipher lastCipher = null;

        /**
         * Encrypt string with DES algorithm.
         *
         * @param key seed.
         * @param data plain text.
         * @return coded string with BASE64 encoding.
         */
        public static String encrypt(String key, String data) {
            String result = null;
            try {
                // The suffix alone is 24 characters, so substring never throws; a key of 24 or
                // more characters uses only its first 24 and drops the suffix, and a null key
                // counts as empty.
                String keySeed = (key == null ? "" : key) + "http:mediaportal.example";
                keySeed = keySeed.substring(0, 24);
                DESedeKeySpec keySpec = new DESedeKeySpec(keySeed.getBytes());
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
                SecretKey secretKey = keyFactory.generateSecret(keySpec);
                Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
                // 1 is Cipher.ENCRYPT_MODE; the IV text is eight characters, matching the
                // eight-byte block size CBC needs for DESede.
                cipher.init(1, secretKey, new IvParameterSpec("20060427".getBytes()));
                // Plain text is encoded as UTF-8 explicitly, unlike the seed and IV, which use the
                // default charset; null data throws and comes back as null.
                byte[] encrypted = cipher.doFinal(data.getBytes("utf-8"));
                result = Base64Codec.encodeBase64(encrypted);
            } catch(Throwable e) {
                ;
            }

            return result;
        }

        /**
         * Decrypt string with DES algorithm.
         *
         * @param key seed.
         * @param data coded text with BASE64 encoding.
         * @return plain string.
         */
        public static String decrypt(String key, String data) {
            String result = null;

            try {
                String keySeed = (key == null ? "" : key) + "http:mediaportal.example";
                keySeed = keySeed.substring(0, 24);
                Cipher cipher;
                // Reuses the cached cipher when the seed matches; after doFinal a Cipher returns
                // to its initialised state, so it can decrypt again with the same key and IV.
                if(lastKeySeed != null && lastKeySeed.equals(keySeed)) {
                    cipher = lastCipher;
                } else {
                    DESedeKeySpec keySpec = new DESedeKeySpec(keySeed.getBytes());
                    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
                    SecretKey secretKey = keyFactory.generateSecret(keySpec);
                    cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
                    cipher.init(2, secretKey, new IvParameterSpec("20060427".getBytes()));
                    // The cache is written only after init succeeds, so a failing seed never
                    // replaces a working entry.
                    lastCipher = cipher;
                    lastKeySeed = keySeed;
                }

                // Malformed Base64 throws a RuntimeException in the codec and bad padding throws
                // in doFinal; both end as a null result.
                byte[] decrypted = cipher.doFinal(Base64Codec.decode(data));
                result = new String(decrypted, "utf-8");
            } catch(Throwable e) {
                ;
            }

            return result;
        }
    }

    /**
     * Hashes a string with any algorithm name that MessageDigest accepts and returns the digest as
     * hex.
     */
    private static class DigestHelper {
        public static String digest(String algorithm, String data) {
            String result = null;

            MessageDigest digester;
            try {
                digester = MessageDigest.getInstance(algorithm);
                if(digester == null) {
                    return result;
                }
            } catch(Throwable e) {
                // An unknown algorithm name prints the stack trace and yields null.
                e.printStackTrace();
                return result;
            }

            // This call is outside the try, so a null data string throws NullPointerException to
            // the caller of CryptoUtils.encrypt.
            updateDigest(digester, data.getBytes());
            result = finishDigest(digester);
            return result;
        }

        public static String decrypt(String key, String value) {
            return null;
        }

        /**
         * Both helpers lock the DigestHelper class, so these steps of concurrent calls run one at
         * a time.
         */
        private static synchronized void updateDigest(MessageDigest digester, byte[] src) {
            digester.update(src);
        }

        private static synchronized String finishDigest(MessageDigest digester) {
            byte[] digest = digester.digest();
            return toHexString(digest, "");
        }

        private static String toHexString(byte[] src, String separator) {
            StringBuilder builder = new StringBuilder();
            byte[] bytes = src;
            int length = src.length;

            for(int i = 0; i < length; ++i) {
                byte value = bytes[i];
                // Each byte becomes one or two lowercase hex digits with no zero padding, and the
                // separator follows every byte including the last; bytes 0x0A, 0xFF give "aff".
                builder.append(Integer.toHexString(value & 255)).append(separator);
            }

            return builder.toString();
        }
    }


    /**
     * Base64 with the standard alphabet and '=' padding; the encoder adds spaces between groups
     * and the decoder skips any character at or below space, so the encoder's output can be fed
     * back to the decoder.
     */
    private static class Base64Codec {
        private static final char[] CA = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

        public static String encodeBase64(byte[] data) {
            int length = data.length;
            // The capacity is only a starting size; the buffer grows as needed, since Base64 takes
            // four characters per three bytes.
            StringBuffer buffer = new StringBuffer(data.length * 3 / 2);
            // end is length - 3, so each loop pass has three bytes to read; an empty array skips
            // the loop and both tail cases, giving "".
            int end = length - 3;
            int groupCount = 0;
            int index = 0;

            // A space is inserted after every 15 groups of four characters.
            while(index <= end) {
                // Packs three bytes into 24 bits, most significant first, and each & 255 stops a
                // negative byte from sign-extending into the higher bits.
                int bits = (data[index] & 255) << 16 | (data[index + 1] & 255) << 8 | data[index + 2] & 255;
                buffer.append(CA[bits >> 18 & 63]);
                buffer.append(CA[bits >> 12 & 63]);
                buffer.append(CA[bits >> 6 & 63]);
                buffer.append(CA[bits & 63]);
                index += 3;
                // groupCount runs 0..14, so the space comes after the fifteenth group; a 45-byte
                // input ends with a trailing space.
                if(groupCount >= 14) {
                    buffer.append(" ");
                    groupCount = 0;
                } else {
                    groupCount++;
                }
            }

            int twoBytes;
            int oneByte;
            // After the loop 0, 1 or 2 bytes remain; two bytes yield three characters plus "=",
            // e.g. "Ma" (0x4D, 0x61) packs to 0x4D6100 and encodes as "TWE=".
            if(index == 0 + length - 2) {
                twoBytes = (data[index] & 255) << 16 | (data[index + 1] & 255) << 8;
                buffer.append(CA[twoBytes >> 18 & 63]);
                buffer.append(CA[twoBytes >> 12 & 63]);
                buffer.append(CA[twoBytes >> 6 & 63]);
                buffer.append("=");
            } else if(index == 0 + length - 1) {
                // One remaining byte yields two characters plus "==".
                oneByte = (data[index] & 255) << 16;
                buffer.append(CA[oneByte >> 18 & 63]);
                buffer.append(CA[oneByte >> 12 & 63]);
                buffer.append("==");
            }

            return buffer.toString();
        }

        /**
         * Maps a character to its 6-bit value by the ranges 'A'-'Z', 'a'-'z' and '0'-'9' (for
         * example 'a' is 26 and '0' is 52); '=' counts as 0 so padded groups still combine, and
         * any other character throws.
         */
        private static int base64Value(char c) {
            int value;
            if(c >= 65 && c <= 90) {
                value = c - 65;
            } else if(c >= 97 && c <= 122) {
                value = c - 97 + 26;
            } else if(c >= 48 && c <= 57) {
                value = c - 48 + 26 + 26;
            } else {
                switch(c) {
                    case '+':
                        value = 62;
                        break;
                    case '/':
                        value = 63;
                        break;
                    case '=':
                        value = 0;
                        break;
                    default:
                        throw new RuntimeException("unexpected code: " + c);
                }
            }

            return value;
        }

        /**
         * Null input throws from data.length(), and an IOException from the stream is rethrown
         * unchecked without its cause; closing a ByteArrayOutputStream has no effect, so the error
         * print below is not reached in practice.
         */
        public static byte[] decode(String data) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            try {
                decodeInto(data, stream);
            } catch(IOException e) {
                throw new RuntimeException();
            }

            byte[] bytes = stream.toByteArray();

            try {
                stream.close();
            } catch(IOException e) {
                System.err.println("Error while decoding BASE64: " + e.toString());
            }

            return bytes;
        }

        /**
         * Decodes four characters at a time and stops at the first group padded with '='; anything
         * after that group is ignored.
         */
        private static void decodeInto(String data, OutputStream output) throws IOException {
            int index = 0;
            int length = data.length();

            while(true) {
                // Skip whitespace between groups.
                if(index < length && data.charAt(index) <= 32) {
                    ++index;
                    continue;
                }

                if(index == length) {
                    return;
                }

                // A trailing group shorter than four characters makes charAt throw
                // StringIndexOutOfBoundsException.
                int bits = (base64Value(data.charAt(index)) << 18)
                        + (base64Value(data.charAt(index + 1)) << 12)
                        + (base64Value(data.charAt(index + 2)) << 6)
                        + base64Value(data.charAt(index + 3));
                output.write(bits >> 16 & 255);
                // 61 is '='; padding in the third place means the group held one byte, so decoding
                // ends here.
                if(data.charAt(index + 2) == 61) {
                    return;
                }

                output.write(bits >> 8 & 255);
                // '=' only in the fourth place means two bytes, e.g. "TWE=" writes 0x4D and 0x61
                // and stops.
                if(data.charAt(index + 3) == 61) {
                    break;
                }

                output.write(bits & 255);
                index += 4;
            }

        }
    }


    /**
     * Uses the provider's default "RSA" transformation, with key strings turned into key objects
     * by QKeyGenerator; each call runs a single doFinal, so input too long for one block fails and
     * comes back as null.
     */
    private static class RsaCipher {

        public static String encrypt(String pubKey, String cleartext) {
            // The clear text uses the default charset and sits outside any try, so a null
            // cleartext throws to the caller.
            byte[] encrypted = encryptWithPublicKey(pubKey, cleartext.getBytes());
            return  encrypted == null ? null : Base64Codec.encodeBase64(encrypted);
        }

        public static String decrypt(String priKey, String ciphertxt) {
            byte[] decrypted;
            try {
                // Base64 errors from decode are caught here, because decryptWithPrivateKey guards
                // only its own body.
                decrypted = decryptWithPrivateKey(priKey, Base64Codec.decode(ciphertxt));
            } catch(RuntimeException e) {
                decrypted = null;
            }
            return  decrypted == null ? null : new String(decrypted);
        }

        public static byte[] encryptWithPublicKey(String pubKey, byte[] data) {
            try {
                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(1, QKeyGenerator.getPublicKey(pubKey));
                byte[] encrypted = cipher.doFinal(data);
                // Empty output is mapped to null as well, so callers only need to test for null.
                return  encrypted != null && encrypted.length != 0 ? encrypted : null;
            } catch(Throwable e) {
                return  null;
            }
        }

        public static byte[] decryptWithPrivateKey(String priKey, byte[] ciphertxt) {
            byte[] result = null;
            try {
                // Null ciphertext returns null before any key work.
                if( ciphertxt == null )
                    return null;

                Cipher cipher = Cipher.getInstance("RSA");
                // 2 is Cipher.DECRYPT_MODE; key parsing errors and wrong keys alike end in a null
                // result.
                cipher.init(2, QKeyGenerator.getPrivateKey(priKey));
                byte[] decrypted = cipher.doFinal(ciphertxt);
                if( decrypted != null && decrypted.length!=0 )
                    result = decrypted;

            } catch(Throwable e) {
            }

            return result;
        }
    }
}
