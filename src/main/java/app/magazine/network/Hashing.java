/*
 * Hashes strings to lowercase hex digests with the JDK MessageDigest, encoding the text as UTF-8
 * first. Each call gets a fresh digest instance, so calls share no state.
 */
package app.magazine.network;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Hashing
{
    public static final String md5(String text) {
        Intrinsics.checkParameterIsNotNull(text, "$this$md5");
        MessageDigest type;
        try {
            // NoSuchAlgorithmException is a checked exception. rethrow passes it on unchecked, so
            // the method needs no throws clause.
            type = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw rethrow(e);
        }
        Charset charset = Charsets.UTF_8;
        byte[] bytes = text.getBytes(charset);
        byte[] digest = type.digest(bytes);
        // Signum 1 makes the digest read as a positive number, so a first byte of 0x80 or more
        // does not produce a minus sign.
        BigInteger bigInt = new BigInteger(1, digest);

        // Left-pad the hex string with zeros
        String hashtext;
        // toString(16) drops leading zeros. A digest starting with byte 0x0a prints as "a..." in
        // 31 characters, so one '0' is added to reach MD5's 32.
        for(hashtext = bigInt.toString(16); hashtext.length() < 32; hashtext = '0' + hashtext) {
            ;
        }

        return hashtext;
    }

    public static final String sha256(String text) {

        Intrinsics.checkParameterIsNotNull(text, "$this$sha256");


        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw rethrow(e);
        }

        Charset charset = Charsets.UTF_8;

        byte[] bytes = text.getBytes(charset);
        byte[] digest = messageDigest.digest(bytes);
        BigInteger bigInt = new BigInteger(1, digest);

        // Left-pad the hex string with zeros
        String hashtext;
        for(hashtext = bigInt.toString(16); hashtext.length() < 32; hashtext = '0' + hashtext) {
            ;
        }

        return hashtext;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
