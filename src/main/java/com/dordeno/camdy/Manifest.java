/*
 * Permission name constants grouped in a nested permission class: two are prefixed with the
 * application id and one with a getui service prefix.
 */
package com.dordeno.camdy;

public final class Manifest {
  public static final class permission {
    public static final String DATACENTER="com.dordeno.camdy.permission.DATACENTER";
    public static final String MIPUSH_RECEIVE="com.dordeno.camdy.permission.MIPUSH_RECEIVE";
    public static final String camdy="getui.permission.GetuiService.com.dordeno.camdy";
  }
}
