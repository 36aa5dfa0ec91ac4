/*
 * Subclasses ByteArrayHolder, handing constructor bytes to the superclass and overriding getBytes
 * to return ByteCodec's decoding of a string literal.
 */
package com.google.android.gms.common;

import codec.ByteArrayHolder;
import codec.ByteCodec;

final class aq extends ByteArrayHolder {
   aq(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getBytes() {
      return ByteCodec.decode("");
   }
}
