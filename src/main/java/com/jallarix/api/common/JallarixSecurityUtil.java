/*
 * Turns a document into a hex string, either by reversible AES encryption under a key derived from
 * a passphrase or by a one-way MessageDigest hash, depending on the algorithm name passed in. Any
 * name other than "AES" goes to MessageDigest unchanged, and the secret key is then ignored;
 * decrypt only reverses the AES case and returns null for any other name. The AES path writes
 * uppercase two-digit hex, while the digest path writes lowercase hex without padding. Failures
 * are printed and returned as null or an empty string instead of being thrown.
 */
package com.jallarix.api.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class JallarixSecurityUtil {
    public static final String AES_ALGORITHM = "AES";
    
    public static String encrypt(String encrypt_algorithm, String secretKey, String document) {
        String result = null;
        if(AES_ALGORITHM.equals(encrypt_algorithm)) {
            result = AesHelper.encrypt2(secretKey, document);
        } else {
            result = DigestHelper.digest(encrypt_algorithm, document);
        }
        return result;
    }
    
    public static String decrypt(String decrypt_algorithm, String secretKey, String encrypt_document) {
        if(AES_ALGORITHM.equals(decrypt_algorithm)) {
            return  AesHelper.decrypt2(secretKey, encrypt_document);
        } else {
            return null;
        }
    }
    
    private static class AesHelper {
    
        /**
         * Helper method for encrypting data.
         * 
         * @param encrypt_key 加密所用密钥
         * @param encrypt_data 加密数据
         * @return 返回加密后数据的16进制编码
         */
        public static String encrypt2(String encrypt_key, String encrypt_data) {
            String result = "";
            
            try {
                // Both key and data become bytes in the platform default charset, so text
                // encrypted on one machine may not decrypt to the same text where the default
                // charset differs.
                byte[] raw = deriveKey(encrypt_key.getBytes());
                byte[] data = encrypt_data.getBytes();
                
                // If encryptBytes fails it returns null, and bytesToHex maps null to "", so this
                // method then yields an empty string; null comes only from exceptions thrown
                // directly here, such as a null key or document.
                byte[] encrypted = encryptBytes(raw, data);
                // 16进制编码
                result = bytesToHex(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }
        
        public static String decrypt2(String decrypt_key, String decrypt_data) {
            String result = "";
            
            try {
                byte[] raw = deriveKey(decrypt_key.getBytes());
                
                // Odd-length input drops its last character, and a non-hex pair throws
                // NumberFormatException, which the catch below turns into null.
                byte[] encrypted =  hexToBytes(decrypt_data);
                
                byte[] data = decryptBytes(raw, encrypted);
                    
                // A failed decryptBytes leaves data null, so this constructor throws and the
                // method returns null.
                result = new String(data);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }
        
        /**
         * 
         * @param seed 密钥key
         * @return 根据seed返回随机的key
         */
        private static byte[] deriveKey(byte[] seed) {
            byte[] raw = null;
            
            try {
                // AES
                KeyGenerator kgen;
                kgen = KeyGenerator.getInstance("AES");
                
                // The key is not the passphrase bytes themselves but 128 bits drawn from a
                // SHA1PRNG seeded with them before any output, so encrypt2 and decrypt2 agree on a
                // key only while that seeded generator gives the same bytes for the same seed.
                SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
                sr.setSeed(seed);
                kgen.init(128, sr);
                
                SecretKey skey = kgen.generateKey();
                raw = skey.getEncoded();
                
            } catch (Exception e) {
                e.printStackTrace();
                raw = null;
            }
            
            return raw;
        }
        
        private static byte[] encryptBytes(byte[] raw, byte[] clear) throws Exception {
            byte[] result = null;
            
            try {
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                // The bare name "AES" leaves mode and padding to the provider's defaults;
                // decryptBytes uses the same name, so both ends must resolve it on the same
                // provider.
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
                result = cipher.doFinal(clear);
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
            
            return result;
        }
        
        private static byte[] decryptBytes(byte[] raw, byte[] encrypted) {
            byte[] result = null;
            
            try {
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                result = cipher.doFinal(encrypted);
            } catch (Exception e) {
                result = null;
                e.printStackTrace();
            }
            
            return result;
        }
        
        public static String hexEncode(String orig) {
            return bytesToHex(orig.getBytes());
        }
        
        public static String hexDecode(String hex) {
            return new String(hexToBytes(hex));
        }
        
        /* 
         * 将表示16进制值的字符串转换为byte数组,
         *     和public static String bytesToHex(byte[] bytes)互为可逆的转换过程 
         * @param hexString 需要转换的字符串 
         * @return converted byte array 
         */  
        public static byte[] hexToBytes(String hexString) {  
            // Two hex characters make one byte: "FF" parses to 255 and byteValue wraps it to -1,
            // which reverses what appendHexByte writes.
            int len = hexString.length() / 2;
            
            byte[] result = new byte[len];  
            
            for (int i = 0; i < len; i++) { // 两个字符为一组  
            	result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();     
            }  
            
            return result;  
        }  
        
        /* 
         * 将byte[]数据转换为十六进制字符串 
         * @param bytes 需要转换的byte数组 
         * @return converted hex string 
         */  
        public static String bytesToHex(byte[] bytes) {  
            if (bytes != null) {  
                StringBuffer buffer = new StringBuffer(bytes.length * 2);  
                
                for (int i = 0; i < bytes.length; i++) {
                    appendHexByte(buffer, bytes[i]);  
                }  
                
                return buffer.toString();  
            } else {  
                return "";  
            }  
        }  
        
        /* 
         * 将byte的值按两位长的十六进制字符串加到buffer后. 
         * @param buffer 需要被添加的buffer 
         * @param b 需要转换的byte 
         */  
        private static void appendHexByte(StringBuffer buffer, byte b) {  
            // The shift keeps the sign of a negative byte, but masking with 0x0f still gives an
            // index from 0 to 15: for -1 (0xFF) both nibbles are 15, giving "FF", so every byte
            // yields exactly two uppercase characters.
            buffer.append(HEX_DIGITS.charAt((b >> 4) & 0x0f)).append(  
                    HEX_DIGITS.charAt(b & 0x0f));
        }
        
        private static final String HEX_DIGITS = "0123456789ABCDEF";
        
    }
    
    private static class DigestHelper {
    
        /*
         * Hashes the data with the named MessageDigest algorithm and returns
         * the hex form, or null if the algorithm is unavailable.
         */
        public static String digest(String type, String data) {
            MessageDigest digest = null;
            try {
                // The name must be a MessageDigest algorithm such as "MD5" or "SHA-256"; an
                // unknown name returns null here.
                digest = MessageDigest.getInstance(type);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
            
            if (digest == null) {
                return null;
            }
            
            update(digest, data.getBytes());
            
            return hexDigest(digest);
        }
        
        /**
         * Update the digest with the specified value.
         *
         * @param digest the digest to update
         * @param value the value to add to the digest
         */
        private static synchronized void update(MessageDigest digest,
                byte[] value) {
            // As static synchronized methods, this and hexDigest both lock the DigestHelper class,
            // so concurrent digest calls take turns at these steps.
            digest.update(value);
        }
        
        /**
         * Get the hex string form of the hash.
         *
         * @param digest the digest to hexify
         * @return the hex form of the hash
         */
        private static synchronized String hexDigest(MessageDigest digest) {
            // digest() completes the hash and resets the MessageDigest; the empty separator puts
            // nothing between bytes.
            return toHexString(digest.digest(), "");
        }
        
        /*
         * Turns each byte into its unsigned hex form (without zero padding),
         * followed by the given separator.
         */
        private static String toHexString (byte[] signed_bytes, String string) {
            StringBuilder result = new StringBuilder();
            
            for (byte b : signed_bytes) {
                // Masking with 0xFF makes the byte unsigned; a value below 0x10 gives one
                // character, so bytes 0x0A and 0x5F give "a5f" rather than "0a5f", and output
                // length varies.
                result.append(Integer.toHexString(b&0xFF)).append(string);
            }
            
            return result.toString();
        }
        
    }
    
}
