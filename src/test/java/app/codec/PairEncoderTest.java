/*
 * Checks that PairEncoder turns KeyPair lists into gRPC Metadata. encodePairs must give one entry
 * per key, with ASCII values and -bin binary values read back through the matching marshallers.
 * encodeAllPairs must keep every value of a repeated key in order.
 */
package app.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import io.grpc.Metadata;

import java.util.Arrays;
import java.util.Collections;

import okio.ByteString;
import org.junit.Test;
import pairs.KeyPair;

public class PairEncoderTest {
	/**
	 * Reading through this key decodes the stored value as ASCII text.
	 */
	static final Metadata.Key<String> USER = Metadata.Key.of("user", Metadata.ASCII_STRING_MARSHALLER);

	static KeyPair pair(String key, String value) {
		return new KeyPair(ByteString.encodeUtf8(key), ByteString.encodeUtf8(value));
	}

	@Test
	public void encodePairsGivesMetadataWithEachKeyAndValue() {
		Metadata m = PairEncoder.encodePairs(Arrays.asList(pair("user", "kim"), pair("room", "42"),
				pair("trace-bin", ByteString.of((byte) 1, (byte) 2, (byte) 0xff).base64())));
		assertEquals("kim", m.get(USER));
		assertEquals("42", m.get(Metadata.Key.of("room", Metadata.ASCII_STRING_MARSHALLER)));
		assertArrayEquals(new byte[]{1, 2, (byte) 0xff}, m.get(Metadata.Key.of("trace-bin", Metadata.BINARY_BYTE_MARSHALLER)));
		// Three distinct keys go in, so three keys come out.
		assertEquals(3, m.keys().size());
	}

	@Test
	public void encodeAllPairsKeepsRepeatedKeysInOrder() {
		Metadata m = PairEncoder.encodeAllPairs(Arrays.asList(pair("user", "a"), pair("user", "b")));
		assertEquals("[a, b]", String.valueOf(com.google.common.collect.Lists.newArrayList(m.getAll(USER))));
		// An empty list yields metadata with no keys.
		assertEquals(0, PairEncoder.encodeAllPairs(Collections.<KeyPair>emptyList()).keys().size());
	}
}
