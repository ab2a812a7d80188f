/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galdetec.saleassistant.adapter;

class EmptyHolder {
}
