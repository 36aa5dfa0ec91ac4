/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dordeno.camdy.page.personal.setting.location;

class PlaceHolder
{
}
