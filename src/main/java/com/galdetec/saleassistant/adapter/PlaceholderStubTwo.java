package com.galdetec.saleassistant.adapter;

/**
 * Placeholder stub two
 */
class PlaceholderStubTwo {
}
