/*
 * Subclass of ByteArrayHolder whose getBytes override decodes a fixed literal through ByteCodec,
 * not using the constructor argument.
 */
package com.google.android.gms.common;

import shared.ByteArrayHolder;
import shared.ByteCodec;

final class bz extends ByteArrayHolder {
   bz(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getBytes() {
      return ByteCodec.decode("");
   }
}
