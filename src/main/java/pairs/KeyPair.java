package pairs;

import okio.ByteString;

/** A key and its value as byte strings. */
public class KeyPair {
  public final ByteString first;
  public final ByteString second;

  public KeyPair(ByteString first, ByteString second) {
    this.first = first;
    this.second = second;
  }
}
