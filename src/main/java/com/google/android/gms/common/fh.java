/*
 * Passes its byte array to ByteArrayHolder and overrides the default bytes with the ByteCodec
 * decoding of a literal.
 */
package com.google.android.gms.common;

import internal.ByteArrayHolder;
import internal.ByteCodec;

final class fh extends ByteArrayHolder {
   fh(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected byte[] getDefaultBytes() {
      return ByteCodec.decode("");
   }
}
