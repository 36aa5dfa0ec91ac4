/*
 * Stores the given bytes through ByteArrayHolder; its default bytes come from ByteCodec decoding a
 * string literal on each call.
 */
package com.google.android.gms.common;

import internal.ByteArrayHolder;
import internal.ByteCodec;

final class fi extends ByteArrayHolder {
   fi(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getDefaultBytes() {
      return ByteCodec.decode("");
   }
}
