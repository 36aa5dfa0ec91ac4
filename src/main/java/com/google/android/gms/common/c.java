/*
 * Subclass of ByteArrayHolder whose getBytes override returns ByteCodec's decoding of a constant
 * literal, re-decoded on each call.
 */
package com.google.android.gms.common;

import shared.ByteArrayHolder;
import shared.ByteCodec;

final class c extends ByteArrayHolder {
   c(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getBytes() {
      return ByteCodec.decode("");
   }
}
