/*
 * Package-private class with no fields or methods; it holds no state.
 */
package com.galdetec.saleassistant.activity.crm;

 class EmptyHolder {
}
