package app.codec;

import io.grpc.InternalMetadata;
import io.grpc.Metadata;
import io.grpc.internal.TransportFrameUtil;
import pairs.KeyPair;

import java.util.List;

/**
 키/값 쌍의 목록을 바이트 배열로 펼친 뒤 Metadata 객체로 변환하는 기능 제공
 */
class PairEncoder {
  private PairEncoder() {}

  public static Metadata encodePairs(List<KeyPair> pairs) {
    return InternalMetadata.newMetadata(PairEncoder.toByteArrays(pairs));
  }

  /** Flattens the pairs into one array of byte arrays: first, then second of each pair. */
  private static byte[][] toByteArrays(List<KeyPair> pairs) {
    // Two slots per pair, first at an even index and second right after it: three pairs give six
    // entries, an empty list gives none.
    byte[][] bytes = new byte[pairs.size() * 2][];

    int index = 0;
    for (KeyPair pair : pairs) {
      bytes[index++] = pair.first.toByteArray();
      bytes[index++] = pair.second.toByteArray();
    }

    return TransportFrameUtil.toRawSerializedHeaders(bytes);
  }

  public static Metadata encodeAllPairs(List<KeyPair> pairs) {
    return InternalMetadata.newMetadata(PairEncoder.toByteArrays(pairs));
  }


}
