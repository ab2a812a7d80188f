/*
 * Declares a package-private class that has no members at all.
 */
package com.galdetec.saleassistant.adapter;

class EmptyAdapterStub {
}
