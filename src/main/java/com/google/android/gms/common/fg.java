/*
 * Wraps a byte array given to the ByteArrayHolder superclass, and supplies default bytes by
 * decoding a literal through ByteCodec.
 */
package com.google.android.gms.common;

import internal.ByteArrayHolder;
import internal.ByteCodec;

final class fg extends ByteArrayHolder {
   fg(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getDefaultBytes() {
      return ByteCodec.decode("");
   }
}
