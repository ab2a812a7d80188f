/*
 * A final class with an empty body, declaring no constants or other members.
 */
package com.galdetec.saleassistant;

public final class AppConstants {
}
