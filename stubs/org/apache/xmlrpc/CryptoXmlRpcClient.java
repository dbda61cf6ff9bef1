/*
 * Stands in for CryptoXmlRpcClient, the XML-RPC client with encrypted calls that the generated clients of
 * the "Secure" setting extend; no served XML-RPC library holds it. Built on XML-RPC 2.0.1's XmlRpcClient:
 * it encrypts the strings of each call with the key that client and server share and decrypts the strings
 * of the result; the generated server decrypts and encrypts with the same two operations.
 * Only the generated workspace uses it: it is not part of goja.jar.
 */
package org.apache.xmlrpc;

import java.io.IOException;
import java.net.MalformedURLException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoXmlRpcClient extends XmlRpcClient {

	private static final String Transformation = "AES/GCM/NoPadding";
	private static final int IvLength = 12;
	private static final int TagBits = 128;
	private static final SecureRandom Random = new SecureRandom();

	private final String key;

	public CryptoXmlRpcClient(String url, String key) throws MalformedURLException {
		super(url);
		this.key = key;
	}

	@SuppressWarnings("rawtypes")
	public Object execute(String method, Vector params) throws XmlRpcException, IOException {
		return decrypt(super.execute(method, (Vector) encrypt(params, this.key)), this.key);
	}

	/** The value with each string in it, also in vectors and as hashtable value, encrypted. */
	public static Object encrypt(Object value, String key) throws IOException {
		return convert(value, key, Cipher.ENCRYPT_MODE);
	}

	/** The value with each string in it decrypted. */
	public static Object decrypt(Object value, String key) throws IOException {
		return convert(value, key, Cipher.DECRYPT_MODE);
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private static Object convert(Object value, String key, int mode) throws IOException {
		if (value instanceof String)
			return mode == Cipher.ENCRYPT_MODE ? encrypt((String) value, key) : decrypt((String) value, key);
		if (value instanceof Vector) {
			Vector result = new Vector();
			for (Object current : (Vector) value)
				result.add(convert(current, key, mode));
			return result;
		}
		if (value instanceof Hashtable) {
			Hashtable result = new Hashtable();
			for (Object entry : ((Hashtable) value).entrySet())
				result.put(((Map.Entry) entry).getKey(), convert(((Map.Entry) entry).getValue(), key, mode));
			return result;
		}
		return value;
	}

	private static String encrypt(String text, String key) throws IOException {
		try {
			byte[] iv = new byte[IvLength];
			Random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(Transformation);
			cipher.init(Cipher.ENCRYPT_MODE, secret(key), new GCMParameterSpec(TagBits, iv));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] result = new byte[IvLength + encrypted.length];
			System.arraycopy(iv, 0, result, 0, IvLength);
			System.arraycopy(encrypted, 0, result, IvLength, encrypted.length);
			return Base64.getEncoder().encodeToString(result);
		} catch (GeneralSecurityException e) {
			throw new IOException("Cannot encrypt: " + e.getMessage(), e);
		}
	}

	private static String decrypt(String text, String key) throws IOException {
		try {
			byte[] message = Base64.getDecoder().decode(text);
			Cipher cipher = Cipher.getInstance(Transformation);
			cipher.init(Cipher.DECRYPT_MODE, secret(key), new GCMParameterSpec(TagBits, message, 0, IvLength));
			return new String(cipher.doFinal(message, IvLength, message.length - IvLength), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new IOException("Cannot decrypt: " + e.getMessage(), e);
		}
	}

	private static SecretKeySpec secret(String key) throws GeneralSecurityException {
		if (key == null) throw new GeneralSecurityException("no key");
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
