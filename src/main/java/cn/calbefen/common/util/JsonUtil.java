/*
 * Reads JSON into a generic type through one shared Jackson ObjectMapper; malformed or mismatched
 * JSON surfaces as an unchecked IllegalArgumentException.
 */
package cn.calbefen.common.util;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * JSON转换
 */
public class JsonUtil {
	private static ObjectMapper mapper = new ObjectMapper();

	public static <T> T Json2Object(String json, TypeReference<T> type) {
		try {
			return mapper.readValue(json, type);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
