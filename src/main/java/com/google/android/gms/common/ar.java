/*
 * Passes its constructor bytes up to ByteArrayHolder and answers getBytes with whatever
 * ByteCodec.decode produces for a literal string.
 */
package com.google.android.gms.common;

import codec.ByteArrayHolder;
import codec.ByteCodec;

final class ar extends ByteArrayHolder {
   ar(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getBytes() {
      return ByteCodec.decode("");
   }
}
