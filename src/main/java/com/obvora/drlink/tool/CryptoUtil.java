/*
 * Turns a seed string into a 16-byte AES key by MD5 hashing, encrypts or decrypts bytes with the
 * provider's default AES transformation, and carries ciphertext as uppercase hexadecimal text. The
 * String encrypt and decrypt pair chain these steps: seed to key, text to bytes, cipher, then hex,
 * and the reverse on load. Both sides convert between text and bytes with the platform default
 * charset.
 */
package com.obvora.drlink.tool;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * 교환 대칭 암호
 *
 */
public class CryptoUtil {

    private static final String HEX = "0123456789ABCDEF";

    // 1바이트를 16진수 두 글자로 추가
    private static void appendHex(StringBuffer sb, byte b) {
        // Writes the high nibble first: byte 0x3A gives "3A". The & 0x0f masks the sign extension
        // of negative bytes, so -1 gives "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    // 대칭키 생성 (시드의 MD5 해시)
    public static byte[] getRawKey(byte[] seed) throws NoSuchAlgorithmException {
        byte[] raw = MessageDigest.getInstance("MD5").digest(seed);
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // MD5 yields 16 bytes, so the key is AES-128, and the same seed always gives the same key.
        return skeySpec.getEncoded();
    }

    // 암호화
    public static byte[] encrypt(byte[] raw, byte[] clear) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // Only the algorithm name is given, so mode and padding are the provider's defaults;
        // decrypt requests the same name and so gets the same defaults.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    // 해독
    public static byte[] decrypt(byte[] raw, byte[] encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    // 헥사 스트링을 byte 배열로 변환
    public static byte[] toByte(String hexStr) {
        // Reads two characters per byte and halves the length rounding down, so an odd trailing
        // character is ignored. "FF" parses to 255, and the cast gives -1. Non-hex text throws
        // NumberFormatException.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i<bytes.length ;i++) {
            bytes[i] = (byte) Integer.valueOf(hexStr.substring(2 * i, 2 * i + 2), 16).intValue();
        }
        return bytes;
    }

    // 헥사 스트링을 디코딩한 문자열 리턴
    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static String toHex(byte[] txt) {
        if (txt == null)
            return "";
        // Sized for exactly two characters per input byte.
        StringBuffer sb = new StringBuffer(txt.length * 2);
        for (int i = 0; i < txt.length; i++) {
            appendHex(sb, txt[i]);
        }
        return sb.toString();
    }

    // 문자열을 헥사 스트링으로 변환
    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }

    // 저장시 hex값 남기면서 저장
    public static String encrypt(String seed, String cleartext) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] rawKey = getRawKey(seed.getBytes());
        byte[] result = encrypt(rawKey, cleartext.getBytes());
        // Hex keeps the binary ciphertext intact inside a String so it can be stored as text.
        return toHex(result);
    }

    // 로드시 hex값 해독
    public static String decrypt(String seed, String encrypted) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        byte[] rawKey = getRawKey(seed.getBytes());
        // Reverses encrypt(String, String): hex to bytes, decryption with the same seed-derived
        // key, then bytes to text. A wrong seed or damaged text throws a declared exception or
        // NumberFormatException.
        byte[] enc = toByte(encrypted);
        byte[] result = decrypt(rawKey, enc);
        return new String(result);
    }
}
