/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galdetec.saleassistant.fragment.platform;

class PlatformPlaceholder {

}
