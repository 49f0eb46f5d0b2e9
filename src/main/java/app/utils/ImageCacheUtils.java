package app.utils;

import android.net.Uri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records the image URIs that have been loaded, each under a key made from the URI.
 */
public class ImageCacheUtils {
	private static final Map<String, String> cache = new ConcurrentHashMap<>();

	/**
	 * The MD5 of the text, as 32 hex digits.
	 */
	public static String getCacheKey(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isInCache(Uri uri) {
		return cache.containsKey(getCacheKey(uri.toString()));
	}

	public static void addToCache(String key, String uri) {
		cache.put(key, uri);
	}
}
