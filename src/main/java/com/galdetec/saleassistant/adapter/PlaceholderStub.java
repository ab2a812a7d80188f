package com.galdetec.saleassistant.adapter;

/**
 * Placeholder stub
 */
class PlaceholderStub {
}
